/*
 * Reports external storage as usable only when its state equals MEDIA_MOUNTED, so storage mounted
 * read-only counts as unavailable.
 */
package com.ixlarex.prot.libs.utils;

import android.os.Environment;

public class SDcardUtil {
	/**
	 * 外部存储是否已挂载
	 * @return
	 */
	public static boolean isSDAvailable() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}
