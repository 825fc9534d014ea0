/*
 * Request for one ad's details under action 3002, naming the ad by its id and its adId.
 */
package com.ixlarex.prot.libs.Msg;

/**
 * 获取广告详情 (3002)
 */
public class RequestAdDetailMsg extends RequestMessageBase
{
	public RequestAdDetailMsg() { super("3002"); }

	public void setId(String val) { putData("id", val); }
	public void setAdId(String val) { putData("adId", val); }
}
