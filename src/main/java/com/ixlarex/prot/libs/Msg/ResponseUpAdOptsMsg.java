/*
 * Reads the integer Status from the nested Data JSON of an ad-operation upload reply. Status stays
 * 0 when Data cannot be decoded or lacks the key.
 */
package com.ixlarex.prot.libs.Msg;

import com.ixlarex.prot.libs.utils.JsonUtils;

import org.json.JSONObject;

public class ResponseUpAdOptsMsg extends ResponseMessageBase
{
	public ResponseUpAdOptsMsg() { m_Status = 0; }

	@Override
	public void setByJsonStr(String str)
	{
		super.setByJsonStr(str);
		try
		{
			JSONObject jb = JsonUtils.decodeJson(getData());
			m_Status = jb.getInt("Status");
		}
		catch(Throwable e)
		{
			e.printStackTrace();
		}
	}

	public int m_Status;
}
