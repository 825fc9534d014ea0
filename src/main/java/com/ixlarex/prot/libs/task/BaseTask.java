package com.ixlarex.prot.libs.task;

import com.ixlarex.prot.libs.keep.BaseAsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public abstract class BaseTask extends BaseAsyncTask {

	public static final int TIMEOUT = 15 * 1000;

	/**
	 * Posts body as JSON when it is not null, else asks with a GET. Returns the answer, or null
	 * when the exchange fails.
	 */
	protected static byte[] fetch(String url, byte[] body) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			if (body != null) {
				conn.setDoOutput(true);
				conn.setRequestMethod("POST");
				conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
				OutputStream out = conn.getOutputStream();
				out.write(body);
				out.close();
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream data = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1) {
				data.write(buffer, 0, n);
			}
			in.close();
			return data.toByteArray();
		} catch (Throwable e) {
			e.printStackTrace();
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		return null;
	}

	/**
	 * Fetches url into file, creating its folder when missing. The file is written only once the
	 * whole answer has come, so a failed fetch leaves no file behind.
	 */
	protected static boolean download(String url, File file) {
		byte[] data = fetch(url, null);
		if (data == null) {
			return false;
		}
		try {
			file.getParentFile().mkdirs();
			OutputStream out = new FileOutputStream(file);
			out.write(data);
			out.close();
			return true;
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return false;
	}
}
