/*
 * Answer to the recommended-game request. setByJsonStr decodes Data and builds one HutuiInfo from
 * its hutuiInfo object, adding a CmdInfo when cmdInfos is present. mHutuiInfo stays null if the
 * object is absent or parsing fails.
 */
package com.ixlarex.prot.libs.Msg;

import com.ixlarex.prot.libs.entity.CmdInfo;
import com.ixlarex.prot.libs.entity.HutuiInfo;
import com.ixlarex.prot.libs.utils.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ResponseHutuiMsg extends ResponseMessageBase
{
	public ResponseHutuiMsg() { mHutuiInfo = null; }

	/**
	 * The recommended game is the "hutuiInfo" object of Data; without it mHutuiInfo stays null.
	 * Each absent field becomes "".
	 */
	@Override
	public void setByJsonStr(String str)
	{
		super.setByJsonStr(str);
		try
		{
			JSONObject jb = JsonUtils.decodeJson(getData());
			if(jb.has("hutuiInfo"))
			{
				// getJSONObject throws if hutuiInfo is not an object. mHutuiInfo is assigned only
				// at the end, so any exception here or below leaves it null rather than
				// half-filled.
				JSONObject item = jb.getJSONObject("hutuiInfo");
				HutuiInfo info = new HutuiInfo();
				info.mId = getStringJson(item,"id","");
				info.mIcon = getStringJson(item,"icon","");
				info.mIconMD5 = getStringJson(item,"iconMd5","");
				info.mAppName = getStringJson(item,"appName","");
				info.mStarNum = getStringJson(item,"starNum","");
				info.mDescription = getStringJson(item,"description","");
				info.mDownUrl = getStringJson(item,"downUrl","");
				info.mDownMD5 = getStringJson(item,"downMd5","");
				info.mVideoUrl = getStringJson(item,"videoUrl","");
				info.mVideoMD5 = getStringJson(item,"videoMd5","");
				// Without cmdInfos, mCmdInfos keeps whatever value HutuiInfo starts with.
				if(item.has("cmdInfos"))
				{
					JSONObject cmd = item.getJSONObject("cmdInfos");
					info.mCmdInfos = new CmdInfo();
					// The three type fields default to 1 rather than 0 when absent, while the two
					// strings default to "".
					info.mCmdInfos.mCmdType = getIntJson(cmd,"cmdType",1);
					info.mCmdInfos.mSetupType = getIntJson(cmd,"setupType",1);
					info.mCmdInfos.mOpenType = getIntJson(cmd,"openType",1);
					info.mCmdInfos.mCmdPara = getStringJson(cmd,"cmdPara","");
					info.mCmdInfos.mParaMD5 = getStringJson(cmd,"paraMd5","");
				}
				// Published only after every field is set, so readers never see a partly built
				// object.
				mHutuiInfo = info;
			}
		}
		catch(JSONException e)
		{
			e.printStackTrace();
		}
	}

	public HutuiInfo mHutuiInfo;
}
