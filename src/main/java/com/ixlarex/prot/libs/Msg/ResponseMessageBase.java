/*
 * Turns a JSON response string into a message object. getResponseByStr reads ActionId and Result,
 * then picks a subclass by ActionId. That subclass's setByJsonStr first fills the six header
 * fields from the top-level keys here, then decodes the nested Data string itself. getIntJson and
 * getStringJson let subclasses read optional keys with a fallback value instead of throwing.
 */
package com.ixlarex.prot.libs.Msg;

import com.ixlarex.prot.libs.utils.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ResponseMessageBase
{
	public ResponseMessageBase() 
	{ 
		m_HResult = ""; 
		m_HMsgId  = ""; 
		m_HErrMsg = ""; 
		m_HActionId = ""; 
		m_HSign     = ""; 
		m_HData     = ""; 
	} 
	public String getResult() { return m_HResult; } 
	public void   setResult(String val) { m_HResult = val; } 
	public String getMsgId() { return m_HMsgId; } 
	public void   setMsgId(String val) { m_HMsgId = val; } 
	public String getErrMsg() { return m_HErrMsg; } 
	public void   setErrMsg(String val) { m_HErrMsg = val; } 
	public String getActionId() { return m_HActionId; } 
	public void   setActionId(String val) { m_HActionId = val; } 
	public String getSign() { return m_HSign; } 
	public void   setSign(String val) { m_HSign = val; } 
	public String getData() { return m_HData; } 
	public void   setData(String val) { m_HData = val; } 

	/**
	 * Returns null for a nonzero Result, for an ActionId outside the five handled ones, or when
	 * decoding throws (the error is printed, not rethrown). For example, Result 0 with ActionId
	 * "3003" yields a ResponseMoreGameMsg filled from the same string.
	 */
	public static ResponseMessageBase getResponseByStr(String str)
	{
		try
		{
			JSONObject jb = JsonUtils.decodeJson(str);
			String ActionId = jb.getString("ActionId");
			if(jb.getInt("Result") != 0)
				return null;
			if("3001".equals(ActionId))
			{
				ResponseAdListMsg rmsg = new ResponseAdListMsg();
				rmsg.setByJsonStr(str);
				return rmsg;
			}
			else if("3002".equals(ActionId))
			{
				ResponseAdDetailMsg rmsg = new ResponseAdDetailMsg();
				rmsg.setByJsonStr(str);
				return rmsg;
			}
			else if("3003".equals(ActionId))
			{
				ResponseMoreGameMsg rmsg = new ResponseMoreGameMsg();
				rmsg.setByJsonStr(str);
				return rmsg;
			}
			else if("3004".equals(ActionId))
			{
				ResponseHutuiMsg rmsg = new ResponseHutuiMsg();
				rmsg.setByJsonStr(str);
				return rmsg;
			}
			else if("5001".equals(ActionId))
			{
				ResponseUpAdOptsMsg rmsg = new ResponseUpAdOptsMsg();
				rmsg.setByJsonStr(str);
				return rmsg;
			}
		}
		catch(Throwable e)
		{
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Fields are assigned in order, and a missing key throws at that point. The fields after it
	 * keep their earlier values, so if "Sign" is absent, Sign and Data stay "" from the
	 * constructor while Result, MsgId, ErrMsg and ActionId are already set.
	 */
	protected void setByJsonStr(String str)
	{
		try
		{
			JSONObject jb = JsonUtils.decodeJson(str);
			m_HResult = jb.getString("Result");
			m_HMsgId = jb.getString("MsgId");
			m_HErrMsg = jb.getString("ErrMsg");
			m_HActionId = jb.getString("ActionId");
			m_HSign = jb.getString("Sign");
			m_HData = jb.getString("Data");
		}
		catch(JSONException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Returns defVal when the key is absent or holds JSON null. It also returns defVal when
	 * reading the value as an int fails, since that exception is printed and swallowed.
	 */
	protected int getIntJson(JSONObject jb,String key,int defVal)
	{
		int ret = defVal;
		try
		{
			if(jb.has(key) && !jb.isNull(key))
				ret = jb.getInt(key);
		}
		catch(Throwable e) { e.printStackTrace(); }
		return ret;
	}
	/**
	 * An empty string also falls back to defVal, so "" in the JSON never replaces a non-empty
	 * default.
	 */
	protected String getStringJson(JSONObject jb,String key,String defVal)
	{
		String ret = defVal;
		try
		{
			if(jb.has(key) && !jb.isNull(key))
				ret = jb.getString(key);
			if(ret == null || "".equals(ret))
				ret = defVal;
		}
		catch(Throwable e) { e.printStackTrace(); }
		return ret;
	}

	private String m_HResult;
	private String m_HMsgId;
	private String m_HErrMsg;
	private String m_HActionId;
	private String m_HSign;
	private String m_HData;
}
