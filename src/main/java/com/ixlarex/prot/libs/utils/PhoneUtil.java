/*
 * Returns true only when a path can be both read and written. A path that does not exist gives
 * false.
 */
package com.ixlarex.prot.libs.utils;

import java.io.File;

public class PhoneUtil {
	/**
	 * 路径是否可读写
	 * @param path
	 * @return
	 */
	public static boolean isCanRW(String path) {
		File file = new File(path);
		return file.canRead() && file.canWrite();
	}
}
