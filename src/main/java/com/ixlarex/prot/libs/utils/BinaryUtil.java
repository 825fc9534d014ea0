/*
 * Computes the raw 16-byte MD5 of a byte array. Any failure is rethrown as an unchecked
 * RuntimeException, so callers need no checked-exception handling.
 */
package com.ixlarex.prot.libs.utils;

import java.security.MessageDigest;

public class BinaryUtil {
	/**
	 * 计算数据的MD5，返回原始的16字节
	 * @param data
	 * @return
	 */
	public static byte[] calculateMd5(byte[] data) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.update(data);
			return md.digest();
		} catch (Throwable e) {
			throw new RuntimeException(e);
		}
	}
}
