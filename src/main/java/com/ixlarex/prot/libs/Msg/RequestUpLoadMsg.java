/*
 * Upload of device info under action 4001, built entirely in the constructor from GlobalConst's
 * static fields. Those fields must therefore be set before a message is made, and any that is
 * still null is left out of the body.
 */
package com.ixlarex.prot.libs.Msg;

import com.ixlarex.prot.libs.config.GlobalConst;

/**
 * 上传设备信息 (4001), filled from what GlobalConst.initData collected.
 */
public class RequestUpLoadMsg extends RequestMessageBase
{
	public RequestUpLoadMsg()
	{
		super("4001");
		putData("brand", GlobalConst.m_Phone_brand);
		putData("model", GlobalConst.m_Phone_type);
		putData("manufacturer", GlobalConst.m_Manufacturer);
		putData("resolution", GlobalConst.m_Phone_resolution);
		putData("memory", GlobalConst.m_Phone_memary);
		putData("osVersion", GlobalConst.m_Os_version);
		putData("androidId", GlobalConst.m_AndroidId);
		putData("packageName", GlobalConst.m_PackageName);
		putData("softName", GlobalConst.m_Phone_softname);
		putData("softVersion", GlobalConst.m_phone_softversion);
		putData("sdkVersion", GlobalConst.m_sdk_version);
		// channelId and appKey come from the app's constants rather than from the device.
		putData("channelId", GlobalConst.APPCHNNELID);
		putData("appKey", GlobalConst.APPKEYNAME);
	}
}
