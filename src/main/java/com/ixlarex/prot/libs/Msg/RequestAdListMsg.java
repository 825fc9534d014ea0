/*
 * Request for the ad list under action 3001. Each setter puts one device or app value into the
 * body under its own key, and a Java name such as setPhone_mac maps to a camelCase key such as
 * phoneMac.
 */
package com.ixlarex.prot.libs.Msg;

/**
 * 获取广告列表 (3001)
 */
public class RequestAdListMsg extends RequestMessageBase
{
	public RequestAdListMsg() { super("3001"); }

	public void setVersion(String val) { putData("version", val); }
	public void setImei(String val) { putData("imei", val); }
	public void setImsi(String val) { putData("imsi", val); }
	/**
	 * A setter called twice keeps only the later value, since JSONObject.put replaces an existing
	 * key.
	 */
	public void setPhone_mac(String val) { putData("phoneMac", val); }
	public void setPhone_softname(String val) { putData("phoneSoftname", val); }
	public void setIccid(String val) { putData("iccid", val); }
	public void setAppKey(String val) { putData("appKey", val); }
	public void setChannelId(String val) { putData("channelId", val); }
	public void setIfsystem(String val) { putData("ifsystem", val); }
	public void setIsRoot(String val) { putData("isRoot", val); }
	public void setNetworktype(String val) { putData("networkType", val); }
	public void setSdcid(String val) { putData("sdcid", val); }
}
