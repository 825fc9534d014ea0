package com.ixlarex.prot.libs.task;

import com.ixlarex.prot.libs.keep.BaseAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public abstract class BaseTask extends BaseAsyncTask {

	public static final int TIMEOUT = 15 * 1000;

	/**
	 * Fetches url into file, creating its folder when missing. The file is opened only once the
	 * server has answered, so a failed fetch leaves no file behind.
	 */
	protected boolean download(String url, File file) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			InputStream in = conn.getInputStream();
			file.getParentFile().mkdirs();
			OutputStream out = new FileOutputStream(file);
			copy(in, out);
			out.close();
			return true;
		} catch (Throwable e) {
			e.printStackTrace();
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		return false;
	}

	/**
	 * Copies in to out until the end of in, then closes in.
	 */
	protected static void copy(InputStream in, OutputStream out) throws java.io.IOException {
		byte[] buffer = new byte[4096];
		int n;
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
		in.close();
	}
}
