/*
 * Answer to the ad-list request. setByJsonStr decodes Data once and fills three public lists (ads,
 * ad sources and operate key/value pairs) plus the UI ad limit. Callers then read the lists
 * directly and the limit through getUiAdMaxNum.
 */
package com.ixlarex.prot.libs.Msg;

import com.ixlarex.prot.libs.entity.AdInfo;
import com.ixlarex.prot.libs.entity.AdSource;
import com.ixlarex.prot.libs.entity.Operate;
import com.ixlarex.prot.libs.utils.JsonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResponseAdListMsg extends ResponseMessageBase
{
	public ResponseAdListMsg()
	{
		mAdLists = new ArrayList<AdInfo>();
		mAdSources = new ArrayList<AdSource>();
		mOperateLists = new ArrayList<Operate>();
		m_UiAdMaxNum = 10;
	}

	/**
	 * Data holds "adList" (ads as AdInfo.setByJsonString reads them), "adSource" (id, name,
	 * priority), "operate" (key, value) and "uiAdMaxNum". A missing list stays empty, a missing
	 * uiAdMaxNum keeps 10. Null entries are skipped.
	 */
	@Override
	public void setByJsonStr(String str)
	{
		// Must come first, since getData returns the Data string that the base parse stored.
		super.setByJsonStr(str);
		// A JSONException, such as adList not being an array or an entry not being an object,
		// stops parsing at that point. Entries added before it stay, so the lists can end up
		// partly filled.
		try
		{
			JSONObject jb = JsonUtils.decodeJson(getData());
			// The current value is passed as the default, so an absent key leaves the limit as it
			// was.
			m_UiAdMaxNum = getIntJson(jb,"uiAdMaxNum",m_UiAdMaxNum);
			JSONArray adLst = jb.has("adList") ? jb.getJSONArray("adList") : new JSONArray();
			for(int i = 0; i < adLst.length(); i++)
			{
				// isNull is true for JSON null entries, so they are skipped without getJSONObject
				// throwing.
				if(!adLst.isNull(i))
					mAdLists.add(AdInfo.setByJsonString(adLst.getJSONObject(i).toString()));
			}
			JSONArray srcLst = jb.has("adSource") ? jb.getJSONArray("adSource") : new JSONArray();
			for(int i = 0; i < srcLst.length(); i++)
			{
				if(!srcLst.isNull(i))
				{
					JSONObject item = srcLst.getJSONObject(i);
					AdSource source = new AdSource();
					// A missing id or priority becomes 0, and a missing name becomes "".
					source.mId = getIntJson(item,"id",0);
					source.mName = getStringJson(item,"name","");
					source.mPriority = getIntJson(item,"priority",0);
					mAdSources.add(source);
				}
			}
			JSONArray optLst = jb.has("operate") ? jb.getJSONArray("operate") : new JSONArray();
			for(int i = 0; i < optLst.length(); i++)
			{
				if(!optLst.isNull(i))
				{
					JSONObject item = optLst.getJSONObject(i);
					Operate operate = new Operate();
					operate.mOperateKey = getStringJson(item,"key","");
					// Operate values are read as ints; a missing value becomes 0 and a missing key
					// becomes "".
					operate.mOperateValue = getIntJson(item,"value",0);
					mOperateLists.add(operate);
				}
			}
		}
		catch(JSONException e)
		{
			e.printStackTrace();
		}
	}

	public int getUiAdMaxNum() { return m_UiAdMaxNum; }

	/**
	 * These lists are public and never cleared here, so a second setByJsonStr on the same object
	 * appends to what the first one added.
	 */
	public ArrayList<AdInfo> mAdLists;
	public ArrayList<AdSource> mAdSources;
	public ArrayList<Operate> mOperateLists;
	private int m_UiAdMaxNum;
}
