/*
 * Request for the recommended-game info under action 3004, sent with no body fields.
 */
package com.ixlarex.prot.libs.Msg;

/**
 * 获取互推信息 (3004)
 */
public class RequestHutuiMsg extends RequestMessageBase
{
	public RequestHutuiMsg() { super("3004"); }
}
