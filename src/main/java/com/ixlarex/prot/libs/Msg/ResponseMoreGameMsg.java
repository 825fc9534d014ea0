/*
 * Decodes the Data part of a "more games" response into MoreGameInfo entries. The base class
 * parses the header first, then the nested moreGames array is read item by item, and each string
 * field defaults to "" when it is absent, null or empty.
 */
package com.ixlarex.prot.libs.Msg;

import com.ixlarex.prot.libs.entity.MoreGameInfo;
import com.ixlarex.prot.libs.utils.JsonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResponseMoreGameMsg extends ResponseMessageBase
{
	public ResponseMoreGameMsg() { mMoreGameInfos = new ArrayList<MoreGameInfo>(); }

	@Override
	public void setByJsonStr(String str)
	{
		// Must run first, because getData() returns the nested JSON string only after the header
		// has been parsed.
		super.setByJsonStr(str);
		try
		{
			JSONObject jb = JsonUtils.decodeJson(getData());
			if(jb.has("moreGames"))
			{
				JSONArray mgLst = jb.getJSONArray("moreGames");
				int i = 0;
				for(i = 0; i < mgLst.length(); i++)
				{
					if(!mgLst.isNull(i))
					{
						// A per-item catch skips an element that is not an object without losing
						// the items already added or the ones after it.
						try
						{
							JSONObject item = mgLst.getJSONObject(i);
							MoreGameInfo mgInfo = new MoreGameInfo();
							mgInfo.mId = getStringJson(item,"id","");
							mgInfo.mIcon = getStringJson(item,"icon","");
							mgInfo.mIconMD5 = getStringJson(item,"iconMd5","");
							mgInfo.mAppName = getStringJson(item,"appName","");
							mgInfo.mDownUrl = getStringJson(item,"downUrl","");
							mgInfo.mDownMD5 = getStringJson(item,"downMd5","");
							mgInfo.mStarNum = getStringJson(item,"starNum","");
							mgInfo.mDescription = getStringJson(item,"description","");
							mMoreGameInfos.add(mgInfo);
						}
						catch(Throwable e) {}
					}
				}
			}
		}
		catch(JSONException e)
		{
			e.printStackTrace();
		}
	}
	/**
	 * Created once in the constructor; setByJsonStr only appends to it.
	 */
	public ArrayList<MoreGameInfo> mMoreGameInfos;
}
