package com.ixlarex.prot.libs.utils;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonUtils {
	/**
	 * 解码Json
	 * @param source
	 * @return
	 */
	public static JSONObject decodeJson(String source)
	{
		try
		{
			return new JSONObject(source);			
		}
		catch(Throwable e)
		{
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 编码Json
	 * @param shellMessage
	 * @return
	 */
	public static String encodeJson(JSONObject shellMessage)
	{
		return shellMessage.toString();
	}

	/**
	 * 解码Json
	 * @param source
	 * @return
	 */
	public static JSONArray decodeJsonArray(String source)
	{
		try
		{
			return new JSONArray(source);			
		}
		catch(Throwable e)
		{
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 编码Json
	 * @param array
	 * @return
	 */
	public static String encodeJson(JSONArray array)
	{
		return array.toString();
	}
}
