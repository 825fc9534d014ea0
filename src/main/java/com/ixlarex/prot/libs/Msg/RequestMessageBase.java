package com.ixlarex.prot.libs.Msg;

import com.ixlarex.prot.libs.utils.JsonUtils;

import org.json.JSONObject;

/**
 * A request is the same envelope as a response: ActionId, MsgId, Sign and Data, where Data holds
 * the body as a JSON string. Subclasses fill the body through putData.
 */
public class RequestMessageBase
{
	public RequestMessageBase(String actionId)
	{
		m_HActionId = actionId;
		m_HMsgId    = "" + System.currentTimeMillis();
		m_HData     = new JSONObject();
	}

	/**
	 * Null values are dropped by JSONObject.put, so the key is left out.
	 */
	protected void putData(String key,Object val)
	{
		try
		{
			m_HData.put(key, val);
		}
		catch(Throwable e) { e.printStackTrace(); }
	}

	public String toJsonStr()
	{
		JSONObject jb = new JSONObject();
		try
		{
			jb.put("ActionId", m_HActionId);
			jb.put("MsgId", m_HMsgId);
			jb.put("Sign", "");
			jb.put("Data", JsonUtils.encodeJson(m_HData));
		}
		catch(Throwable e) { e.printStackTrace(); }
		return JsonUtils.encodeJson(jb);
	}

	private String m_HActionId;
	private String m_HMsgId;
	private JSONObject m_HData;
}
