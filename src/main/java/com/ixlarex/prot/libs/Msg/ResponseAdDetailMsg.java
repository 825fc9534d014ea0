/*
 * Answer to the ad-detail request. Once the base class has read the envelope, Data is parsed into
 * one AdInfo. Each getter then reads straight through to a field of that AdInfo, including the
 * per-type info objects.
 */
package com.ixlarex.prot.libs.Msg;

import com.ixlarex.prot.libs.entity.AdInfo;
import com.ixlarex.prot.libs.entity.BannerInfo;
import com.ixlarex.prot.libs.entity.InterstitialInfo;
import com.ixlarex.prot.libs.entity.NativeInfo;
import com.ixlarex.prot.libs.entity.RewardInfo;
import com.ixlarex.prot.libs.entity.SplashInfo;

public class ResponseAdDetailMsg extends ResponseMessageBase
{
	/**
	 * Starts with an empty AdInfo, so the getters return its defaults and do not throw if they are
	 * called before setByJsonStr.
	 */
	public ResponseAdDetailMsg() { m_AdInfo = new AdInfo(); }

	/**
	 * Data is one ad with its nested info, in the JSON that AdInfo.setByJsonString reads.
	 */
	@Override
	public void setByJsonStr(String str)
	{
		// This must run first, because getData returns what the base parse stored.
		super.setByJsonStr(str);
		// Replaces the initial AdInfo outright, so after this call every getter reflects only the
		// parsed ad.
		m_AdInfo = AdInfo.setByJsonString(getData());
	}

	public String getId() { return m_AdInfo.mId; }
	public String getAdId() { return m_AdInfo.mAdId; }
	public int getAdSource() { return m_AdInfo.mAdSource; }
	/**
	 * getAdTp reads mAdType.
	 */
	public int getAdTp() { return m_AdInfo.mAdType; }
	public String getAdPackageName() { return m_AdInfo.mAdPackageName; }
	public SplashInfo getSplashInfo() { return m_AdInfo.mSplashInfo; }
	public InterstitialInfo getInterstitialInfo() { return m_AdInfo.mInterstitialInfo; }
	public BannerInfo getBannerInfo() { return m_AdInfo.mBannerInfo; }
	public RewardInfo getRewardInfo() { return m_AdInfo.mRewardInfo; }
	public NativeInfo getNativeInfo() { return m_AdInfo.mNativeInfo; }

	private AdInfo m_AdInfo;
}
