/*
 * Upload of ad counters under action 5001. Device and app values go into the body as plain
 * strings, and setOptAdInfos adds the counter records as one JSON array under optAdInfos.
 */
package com.ixlarex.prot.libs.Msg;

import com.ixlarex.prot.libs.data.AdOptInfo;

import org.json.JSONArray;

import java.util.ArrayList;

/**
 * 上传广告操作统计 (5001)
 */
public class RequestUpAdOptsMsg extends RequestMessageBase
{
	public RequestUpAdOptsMsg() { super("5001"); }

	public void setPhone_resolution(String val) { putData("phoneResolution", val); }
	public void setChannelId(String val) { putData("channelId", val); }
	public void setImei(String val) { putData("imei", val); }
	public void setImsi(String val) { putData("imsi", val); }
	public void setIccid(String val) { putData("iccid", val); }
	public void setSdcid(String val) { putData("sdcid", val); }
	public void setAppKey(String val) { putData("appKey", val); }

	/**
	 * Each counter record goes as the string its toJsonString gives.
	 */
	public void setOptAdInfos(ArrayList<AdOptInfo> list)
	{
		// The array holds JSON text rather than nested objects, so a reader must parse each entry
		// again, as the protocol test does with new JSONObject(opts.getString(0)).
		JSONArray array = new JSONArray();
		// An empty list still sends an empty array, while a null list throws a
		// NullPointerException at size().
		for(int i = 0; i < list.size(); i++)
		{
			array.put(list.get(i).toJsonString());
		}
		putData("optAdInfos", array);
	}
}
