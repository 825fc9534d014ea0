/*
 * Empty class with no fields or methods, so it has no behaviour.
 */
package com.solmebex.AdThdMul.proto;

public class ChuanLaunchService {
}
