package com.ixlarex.prot.libs.task;

import com.ixlarex.prot.libs.Msg.RequestMessageBase;
import com.ixlarex.prot.libs.Msg.ResponseMessageBase;
import com.ixlarex.prot.libs.config.GlobalConst;
import com.ixlarex.prot.libs.net.NetManager;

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
		try {
			byte[] data = fetch(GlobalConst.SERVER_URL, mRequest.toJsonStr().getBytes("UTF-8"));
			if (data != null) {
				mResponse = new String(data, "UTF-8");
				return true;
			}
		} catch (Throwable e) {
			e.printStackTrace();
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
