package com.solmebex.AdThdMul.proto;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.FrameLayout;

import com.solmebex.Shell.Core.AdInfos;
import com.solmebex.Shell.Core.Const;
import com.solmebex.Shell.Core.CoreMain;
import com.ixlarex.prot.libs.base.AdManager;
import com.ixlarex.prot.libs.entity.AdInfo;
import com.ixlarex.prot.libs.view.AdError;
import com.ixlarex.prot.libs.view.BannerADListener;
import com.ixlarex.prot.libs.view.BannerView;
import com.ixlarex.prot.libs.view.InterstitialADListener;
import com.ixlarex.prot.libs.view.InterstitialAd;
import com.ixlarex.prot.libs.view.RewardVideoAd;
import com.ixlarex.prot.libs.view.SplashADListener;
import com.ixlarex.prot.libs.view.SplashAd;

/**
 * Singleton wrapper around the ixlarex SDK for splash, interstitial, banner and reward ads. It
 * holds only one interstitial and one reward ad at a time.
 */
public class QuanminLaunchService {
	// 单例
	private static QuanminLaunchService m_this;		
	// tag日志
	private static final String TAG = "qm";

	private QuanminLaunchService() { }

	// 单例
	public static synchronized QuanminLaunchService getInstance() {
		if (m_this == null)
			m_this = new QuanminLaunchService();
		return m_this;
	}
	// 初始化
	public void init() { }
	/**
	 * Hands an ad event to the caller's callback: what -1 no ad, 1 opened, 2 clicked, 3 closed,
	 * with arg1 = 1.
	 */
	private static void sendCallBack(Handler.Callback pCallBack, int what) {
		if (pCallBack != null) {
			try {
				Message msg = new Message(); msg.what = what;
				msg.arg1 = 1; pCallBack.handleMessage(msg);
			} catch (Throwable e1) {}
		}
	}
	// 显示开屏
	public void showOpenAd(AdInfos adinfo,final Handler.Callback pCallBack) {
		// Every SDK view needs the current Activity, so nothing loads before CoreMain.setActivity
		// has been called.
		if (CoreMain.getActivity() == null) return;
		String appId = adinfo.m_QuanminId;
		// 优先使用后台下发的广告位id
		AdInfo thdApp = AdManager.getInstance().getAdInfo(Const.AD_SOURCE_QM, Const.AD_TYPE_SPLASH);
		// A splash slot id served by AdManager overrides the local m_QuanminId.
		if (thdApp != null)
			appId = thdApp.mAdId;
		SplashAd splashAd = new SplashAd(CoreMain.getActivity(), appId);
		// Events reach pCallBack with the interstitial's what codes.
		splashAd.setAdListener(new SplashADListener() {

			@Override
			public void onADReceive() {
				Log.d(TAG, "onADReceive s");
			}

			@Override
			public void onNoAD(AdError adError) {
				Log.d(TAG, "onNoAD s" + adError.getErrorMsg());
				sendCallBack(pCallBack, -1);
			}

			@Override
			public void onADOpened() {
				Log.d(TAG, "onADOpened s");
				sendCallBack(pCallBack, 1);
			}

			@Override
			public void onADClicked() {
				Log.d(TAG, "onADClicked s");
				sendCallBack(pCallBack, 2);
			}

			@Override
			public void onADClosed() {
				Log.d(TAG, "onADClosed s");
				sendCallBack(pCallBack, 3);
			}

		});
		splashAd.loadAd();
	}
	
	/**
	 * 全屏广告	
	 */
	InterstitialAd interstitialAd = null;
	/**
	 * Returns true only when a loaded interstitial can show. Otherwise it starts a new load, so
	 * polling this method also refills the cache.
	 */
	public boolean isReadyToShowIstAd() {
		try {
			if (interstitialAd != null && interstitialAd.canShow())
				return true;
			else
				CoreMain.cacheAd();
		} catch (Throwable e) {}
		return false;
	}

	/**
	 * Replaces any earlier interstitial. Events go to whichever callback showIstAd stored last,
	 * with arg1 = 1 on every message.
	 */
	public void cacheIstAd(AdInfos adinfo) {
		if (CoreMain.getActivity() == null) return;
		String appId = adinfo.m_QuanminId;
		// 优先使用后台下发的广告位id
		AdInfo thdApp = AdManager.getInstance().getAdInfo(Const.AD_SOURCE_QM, Const.AD_TYPE_INTERSTITIAL);
		if (thdApp != null)
			appId = thdApp.mAdId;
		final InterstitialAd ad = new InterstitialAd(CoreMain.getActivity(),appId);
		interstitialAd = ad;
		interstitialAd.setAdListener(new InterstitialADListener() {
			@Override
			public void onADReceive() {
			}
			// A failed load drops the ad, unless a later call has replaced it, so isReadyToShowIstAd
			// reports false and loads again. The callback gets what = -1.
			@Override public void onNoAD(AdError adError) {
				if (interstitialAd == ad) interstitialAd = null;
				if (m_istCallBack != null) {
					try {
						Message msg = new Message(); msg.what = -1;
						msg.arg1 = 1; m_istCallBack.handleMessage(msg);
					} catch (Throwable e1) {}
				} }
			// what codes sent to m_istCallBack: -1 no ad, 1 opened, 2 clicked, 3 closed.
			@Override
			public void onADOpened() {
				if (m_istCallBack != null) {
					try {
						Message msg = new Message(); msg.what = 1;
						msg.arg1 = 1; m_istCallBack.handleMessage(msg);
					} catch (Throwable e1) {}
				}
			}
			@Override
			public void onADClicked() {
				if (m_istCallBack != null) {
					try {
						Message msg = new Message(); msg.what = 2;
						msg.arg1 = 1; m_istCallBack.handleMessage(msg);
					} catch (Throwable e1) {}
				}
			}
			@Override
			public void onADClosed() {
				// After close the ad is discarded and the next one starts loading, before the
				// caller hears what = 3.
				if (interstitialAd == ad) interstitialAd = null;
				CoreMain.cacheAd();
				try {
					Message msg = new Message(); msg.what = 3;
					msg.arg1 = 1; m_istCallBack.handleMessage(msg);
				} catch (Throwable e1) { }
			} });
		
        interstitialAd.loadAd();
	}
	
	private Handler.Callback m_istCallBack = null;
	/**
	 * The callback is stored even if no ad is ready, so the next interstitial's events still reach
	 * it.
	 */
	public void showIstAd(Handler.Callback pCallBack) {
		try {
			m_istCallBack = pCallBack;
			if (interstitialAd != null) {
				if (interstitialAd.canShow())
					interstitialAd.show();
	        }
		} catch (Throwable e) {e.printStackTrace();}
	}
	
	/**
	 * The served banner slot id is used when there is one. The banner is added to bView before
	 * loadAd, so the container shows it as soon as it fills.
	 */
	public void showBanner(AdInfos adinfo,FrameLayout bView) {
		String appId = adinfo.m_QuanminId;
		// 优先使用后台下发的广告位id
		AdInfo thdApp = AdManager.getInstance().getAdInfo(Const.AD_SOURCE_QM, Const.AD_TYPE_BANNER);
		if (thdApp != null) appId = thdApp.mAdId;
		// 创建Banner广告组件
		final BannerView bv = new BannerView(CoreMain.getActivity(), appId, new BannerADListener() {
			@Override
			public void onNoAD(AdError adError) {
				Log.d(TAG, "onNoAD b "+adError.getErrorMsg());
			}
			@Override
			public void onADReceive() {
				Log.d(TAG, "onADReceive b");
			}
			@Override
			public void onADExposure(){
				Log.d(TAG, "onADExposure b");
			}
			@Override
			public void onADClosed() {
				Log.d(TAG, "onADClosed b");
			}
			@Override
			public void onADClicked() {
				Log.d(TAG, "onADClicked b");
			}
		});
		// 将广告组件添加到您的容器中 
		bView.addView(bv);
		// 启动广告组件
		bv.loadAd();
	}

	/**
	 * 激励视频广告
	 */
	RewardVideoAd rewardVideoAd = null;
	private Handler.Callback m_rewardCallBack = null;

	public boolean isReadyToShowRewardAd() {
		return rewardVideoAd != null && rewardVideoAd.isReady();
	}

	/**
	 * Replaces any earlier reward ad. The served reward slot id is used when there is one. Events
	 * go to the callback showRewardAd stored last; a failed load or a close drops the ad, unless a
	 * later call has replaced it.
	 */
	public void cacheRewardAd() {
		if (CoreMain.getActivity() == null) return;
		String appId = "";
		// 优先使用后台下发的广告位id
		AdInfo rewardApp = AdManager.getInstance().getAdInfo(Const.AD_SOURCE_QM, Const.AD_TYPE_REWARD);
		if (rewardApp != null)
			appId = rewardApp.mAdId;
		final RewardVideoAd ad = new RewardVideoAd(CoreMain.getActivity(), appId);
		rewardVideoAd = ad;
		rewardVideoAd.setAdListener(new InterstitialADListener() {
			@Override
			public void onADReceive() {
			}
			@Override
			public void onNoAD(AdError adError) {
				if (rewardVideoAd == ad) rewardVideoAd = null;
				sendCallBack(m_rewardCallBack, -1);
			}
			@Override
			public void onADOpened() {
				sendCallBack(m_rewardCallBack, 1);
			}
			@Override
			public void onADClicked() {
				sendCallBack(m_rewardCallBack, 2);
			}
			@Override
			public void onADClosed() {
				if (rewardVideoAd == ad) rewardVideoAd = null;
				sendCallBack(m_rewardCallBack, 3);
			}
		});
		rewardVideoAd.load();
	}

	public void showRewardAd(Handler.Callback pCallBack) {
		m_rewardCallBack = pCallBack;
		if (isReadyToShowRewardAd())
			rewardVideoAd.show();
	}
}
