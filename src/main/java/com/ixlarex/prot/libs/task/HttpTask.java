package com.ixlarex.prot.libs.task;

import com.ixlarex.prot.libs.Msg.RequestMessageBase;
import com.ixlarex.prot.libs.Msg.ResponseMessageBase;
import com.ixlarex.prot.libs.config.GlobalConst;
import com.ixlarex.prot.libs.net.NetManager;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Posts one request's JSON to the ad server (GlobalConst.SERVER_URL) and hands the answer to
 * NetManager on the main thread. A failed exchange hands nothing on.
 */
public class HttpTask extends BaseTask {

	private RequestMessageBase mRequest;
	private String mResponse = null;

	public HttpTask(RequestMessageBase request) {
		mRequest = request;
	}

	@Override
	protected Boolean doInBackground(String... params) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(GlobalConst.SERVER_URL).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
			OutputStream out = conn.getOutputStream();
			out.write(mRequest.toJsonStr().getBytes("UTF-8"));
			out.close();
			ByteArrayOutputStream data = new ByteArrayOutputStream();
			copy(conn.getInputStream(), data);
			mResponse = data.toString("UTF-8");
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

	@Override
	protected void onPostExecute(Boolean result) {
		if (result) {
			NetManager.getInstance().ReceiveMsg(ResponseMessageBase.getResponseByStr(mResponse));
		}
	}
}
