/*
 * Prepares and launches a rewarded video ad for one placement id. load follows the interstitial
 * flow but works on the ad's reward info and checks for a resource keyed by the MD5 of the video
 * URL. It reuses a cached AdInfo only when its version is not older and sets hasLoaded after a
 * local hit or a NetManager success. show starts VideoActivity with the local video path and
 * passes the listener on through a static field.
 */
package com.ixlarex.prot.libs.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.solmebex.Shell.Core.CoreMain;
import com.ixlarex.prot.libs.base.AdInfoManager;
import com.ixlarex.prot.libs.base.AdManager;
import com.ixlarex.prot.libs.base.ResManager;
import com.ixlarex.prot.libs.config.GlobalConst;
import com.ixlarex.prot.libs.entity.AdInfo;
import com.ixlarex.prot.libs.net.NetManager;
import com.ixlarex.prot.libs.utils.CryptoManager;

public class RewardVideoAd {
	private boolean hasLoaded = false;
	private Activity mActivity;
	private String mPosId;
	AdInfo mAdInfo;
	/**
	 * Typed as InterstitialADListener, the same callback set the interstitial uses; show hands it
	 * to VideoActivity.
	 */
	private InterstitialADListener mListener;
	/**
	 * Any message, whatever its what value, becomes onADReceive on the thread that constructed
	 * this object.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message osg) {
			if (mListener!=null) {
				mListener.onADReceive();
			}
		};
	};
	
	/**
	 * 激励视频
	 * @param activity
	 * @param posID
	 */
	public RewardVideoAd(Activity activity, String posID) {
		mActivity = activity;
		mPosId = posID;
	}
	
	public boolean isReady() {
		return hasLoaded;
	}
		
	public void setAdListener(InterstitialADListener listener) {
		mListener = listener;
	}
	
	public void load() {
		if (CoreMain.m_isInit) {
			mAdInfo = AdManager.getInstance().getAdInfoByAdId(0, mPosId);
			if (mAdInfo==null) {
				if (mListener!=null) {
					mListener.onNoAD(new AdError(1, "无广告"));
				}
			}else if(mAdInfo.mRewardInfo==null){//未缓存,联网查询
				AdInfo cacheAdInfo = AdInfoManager.getInstance().getAdInfoCache(mAdInfo.mId);
				// Cached reward data is reused only when present and at least as new as the
				// current version; otherwise the detail is fetched.
				if (cacheAdInfo!=null&&cacheAdInfo.mRewardInfo!=null&&cacheAdInfo.mAdVersion>=mAdInfo.mAdVersion) {//无信息，有缓存，直接调用缓存	
					mAdInfo.mRewardInfo = cacheAdInfo.mRewardInfo;
					//判断是否有资源
					if (ResManager.getInstance().hasRes(CryptoManager.getMD5(mAdInfo.mRewardInfo.mVideoUrl))) {
						hasLoaded = true;
						if (mListener!=null) {
							mListener.onADReceive();
						}
					}else {
						// The same NetManager call the interstitial uses for its image, reached
						// here when the video resource is absent; failure calls onNoAD directly on
						// the callback thread.
						NetManager.getInstance().getAdImage(mAdInfo, new LoadAdListener() {
							
							@Override
							public void loadSuccess() {
								hasLoaded = true;
								mHandler.sendEmptyMessage(1);
							}
							
							@Override
							public void loadFail() {
								if (mListener!=null) {
									mListener.onNoAD(new AdError(-1, "广告资源加载失败"));
								}	
							}
						});
					}
	
				}else {//有信息，无缓存， 拉取询
					NetManager.getInstance().getAdDetail(mAdInfo, new LoadAdListener() {
						
						@Override
						public void loadSuccess() {
							hasLoaded = true;
							mHandler.sendEmptyMessage(1);
						}
						
						@Override
						public void loadFail() {
							if (mListener!=null) {
								mListener.onNoAD(new AdError(-1, "图片加载失败"));
							}
						}
					});
				}	
			}else {//有缓存信息，直接调用
				//判断是否有资源
				if (ResManager.getInstance().hasRes(CryptoManager.getMD5(mAdInfo.mRewardInfo.mVideoUrl))) {
					hasLoaded = true;
					if (mListener!=null) {
						mListener.onADReceive();
					}
				}else {
					NetManager.getInstance().getAdImage(mAdInfo, new LoadAdListener() {
						
						@Override
						public void loadSuccess() {
							hasLoaded = true;
							mHandler.sendEmptyMessage(1);
						}
						
						@Override
						public void loadFail() {
							if (mListener!=null) {
								mListener.onNoAD(new AdError(-1, "广告资源加载失败"));
							}
						}
					});
				}
			}
		}else {
			System.out.println("sdk未初始化");
		}
	}
	
	/**
	 * Launches VideoActivity from the activity passed to the constructor, with the path of the
	 * downloaded video and the ad's id. hasLoaded is not consulted here.
	 */
	public void show() {
		Intent intent = new Intent(mActivity, VideoActivity.class);
		// The path is the resource root plus the MD5 of the video URL, the same key load checked
		// with hasRes.
		intent.putExtra(VideoActivity.EXTRA_VIDEO_PATH, GlobalConst.mResRootPath + CryptoManager.getMD5(mAdInfo.mRewardInfo.mVideoUrl));
		intent.putExtra(VideoActivity.EXTRA_AD_ID, mAdInfo.mId);
		// A static field, so a later show from another instance replaces the listener
		// VideoActivity reports to.
		VideoActivity.mListener = mListener;
		mActivity.startActivity(intent);
	}
	
	
}
