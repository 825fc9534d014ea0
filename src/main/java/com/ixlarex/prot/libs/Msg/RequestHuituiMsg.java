package com.ixlarex.prot.libs.Msg;

/**
 * 获取互推信息 (3004)
 */
public class RequestHuituiMsg extends RequestMessageBase
{
	public RequestHuituiMsg() { super("3004"); }
}
