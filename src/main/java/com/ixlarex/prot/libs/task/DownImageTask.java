package com.ixlarex.prot.libs.task;

import com.ixlarex.prot.libs.config.GlobalConst;
import com.ixlarex.prot.libs.entity.AdInfo;
import com.ixlarex.prot.libs.utils.CryptoManager;
import com.ixlarex.prot.libs.view.LoadAdListener;

import java.io.File;
import java.util.ArrayList;

/**
 * Fetches the files of an ad's info for its type into GlobalConst.mResRootPath, each named by the
 * MD5 of its URL (the name ResManager.hasRes and getBitmapById look up). Empty URLs are skipped.
 * The listener, which may be null, hears loadSuccess or, when any fetch fails, loadFail.
 */
public class DownImageTask extends BaseTask {

	private AdInfo mAdInfo;
	private LoadAdListener mListener;

	public DownImageTask(AdInfo adInfo, LoadAdListener listener) {
		mAdInfo = adInfo;
		mListener = listener;
	}

	private ArrayList<String> getUrls() {
		ArrayList<String> urls = new ArrayList<String>();
		if (mAdInfo.mAdType == 1 && mAdInfo.mSplashInfo != null) {
			urls.add(mAdInfo.mSplashInfo.mAdImage);
		} else if (mAdInfo.mAdType == 2 && mAdInfo.mInterstitialInfo != null) {
			urls.add(mAdInfo.mInterstitialInfo.mAdImage);
		} else if (mAdInfo.mAdType == 3 && mAdInfo.mBannerInfo != null) {
			urls.add(mAdInfo.mBannerInfo.mIcon);
			urls.add(mAdInfo.mBannerInfo.mAdImage);
		} else if (mAdInfo.mAdType == 4 && mAdInfo.mRewardInfo != null) {
			urls.add(mAdInfo.mRewardInfo.mVideoUrl);
			urls.add(mAdInfo.mRewardInfo.mIcon);
			urls.add(mAdInfo.mRewardInfo.mAdImage);
		} else if (mAdInfo.mAdType == 5 && mAdInfo.mNativeInfo != null) {
			urls.add(mAdInfo.mNativeInfo.mIcon);
			urls.add(mAdInfo.mNativeInfo.mAdImage);
		}
		return urls;
	}

	@Override
	protected Boolean doInBackground(String... params) {
		boolean result = true;
		for (String url : getUrls()) {
			if (url != null && url.length() > 0) {
				result &= download(url, new File(GlobalConst.mResRootPath + CryptoManager.getMD5(url)));
			}
		}
		return result;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		if (mListener != null) {
			if (result) {
				mListener.loadSuccess();
			} else {
				mListener.loadFail();
			}
		}
	}
}
