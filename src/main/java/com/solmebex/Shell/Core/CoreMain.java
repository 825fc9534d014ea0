/*
 * Static hub between the host app and the provider router. init stores the application context and
 * SDK channel settings once, and reruns the scale and router setup on each call. setAdInInfo fills
 * a per-position table, and getAdInfo copies a position's ids into a fresh AdInfos for every show
 * or cache call. The show methods do nothing until setCanShow(true), and QuanminLaunchService
 * needs setActivity first. It calls back into cacheAd so interstitials reload after a close or
 * failed check.
 */
package com.solmebex.Shell.Core;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.solmebex.AdThdMul.proto.ThdLaunchService;
import com.ixlarex.prot.libs.base.AdManager;
import com.ixlarex.prot.libs.config.GlobalConst;
import com.jalmebex.ad.mul.lib.R;

import java.util.HashMap;

public class CoreMain {
	// 是否已经初始化
	public static boolean m_isInit = false;
	// 上下文
	private static Context m_Context = null;
	// 当前Activity
	private static Activity mActivity = null;
	// 是否可以显示广告
	private static boolean isCanShow = false;
	// 是否有更多游戏
	private static boolean isMoreGame = false;
	// 是否有推荐游戏
	private static boolean isRecommendGame = false;
	// 是否已经缓存广告
	private static boolean m_isCacheAd = false;

	/**
	 * Holds the value from the last setAdSource call, and stays 0 until then.
	 */
	private static int adSource;

	//穿山甲激励广告流量分组id
	public static String mChuanRewardId;
	//穿山甲激励广告方向
	public static int mChuanRewardOrientation;
	// 插屏广告标识符
	public static int m_istAdInd = 2;




	/**
	 * Gates showOpenAd, both banner methods, showInsertnAd and showRewardAd. Caching and readiness
	 * checks ignore it.
	 */
	public static void setCanShow(boolean pBool) { isCanShow = pBool; }

	public static boolean getCanShow() { return isCanShow; }

	public static void setNeedMoreGame(boolean pBool) { isMoreGame = pBool; }

	public static boolean getNeedMoreGame() { return isMoreGame; }

	public static void setNeedRecommendGame(boolean pBool) { isRecommendGame = pBool; }

	public static boolean getNeedRecommendGame() { return isRecommendGame; }

	public static int  getOperateByKey(String key) {return AdManager.getInstance().getOperateKey(key); }

	/**
	 * Maps source 0 to type 0, 1 to 5 and 2 to 6; any other source leaves the router's type
	 * unchanged. Only type 0 reaches a provider, so sources 1 and 2 turn every ad call into a
	 * no-op.
	 */
	public static void setAdSource(){
		adSource = AdManager.getInstance().getAdSource();
		if (adSource == Const.AD_SOURCE_QM){
			ThdLaunchService.getInstance().setAdType(0);
		}else if (adSource == Const.AD_SOURCE_GDT){
			ThdLaunchService.getInstance().setAdType(5);
		}else if (adSource == Const.AD_SOURCE_CSJ){
			ThdLaunchService.getInstance().setAdType(6);
		}
	}

	public static int getAdSource(){
		return adSource;
	}

	public static Context getContext() {
		return m_Context;
	}

	public static void setActivity(Activity mActivity) {
		CoreMain.mActivity = mActivity;
	}

	public static Activity getActivity() {
		return CoreMain.mActivity;
	}

	public static float m_scale = 1.0f;

	/**
	 * Because of the m_isInit guard only the first call stores the context and channel settings.
	 * Later calls still recompute m_scale and reinitialise the router.
	 */
	public synchronized static void init(Context context, String adChannelId, String adKeyName) {
		try {
			if (!m_isInit) {
				m_isInit = true;
				// The application context is kept so the static field does not hold the caller's
				// activity.
				m_Context = context.getApplicationContext();
				try {
					GlobalConst.APPCHNNELID = adChannelId;
					GlobalConst.APPKEYNAME = adKeyName;
				} catch (Throwable e) { }
				// 系统
				try { CoreReceiver.InitS(m_Context); } catch (Throwable e) {}
			}
			try {
				// Scale is relative to a density of 3.5. For example, scaledDensity 3.5 gives 1.0
				// and 2.625 gives 0.75.
				m_scale = context.getResources().getDisplayMetrics().scaledDensity / 3.5f;
			} catch (Throwable e) { e.printStackTrace(); }
		} catch (Throwable e) { }
		// Runs on every call, even if the steps above threw.
		ThdLaunchService.getInstance().Init();
	}


	/**
	 * 用来缓存插屏广告
	 */
	public static void cacheIstAd() {
		// Uses m_istAdInd, the last position given to showInsertnAd (2 until then), so the cached
		// interstitial takes that position's ids.
		AdInfos adinfo = CoreMain.getAdInfo(CoreMain.m_istAdInd, "", "", "");
		ThdLaunchService.getInstance().cacheIstAd(adinfo);
	}

	/**
	 * Keyed by position id, written only by setAdInInfo and read through getEvAd.
	 */
	public static HashMap<Integer, AdInfos> m_ThdAdList = new HashMap<Integer, AdInfos>();

	// 读取事件广告
	public static AdInfos getEvAd(int pPosId, int pdParama) {
		try {
			// Only pdParama 1 consults the table. Any other value, or an unknown position, yields
			// a new empty AdInfos whose ids are all empty strings.
			if (pdParama == 1) {
				if (m_ThdAdList.get(pPosId) != null) {
					return m_ThdAdList.get(pPosId);
				}
			}
		} catch (Throwable e) {
		}
		return new AdInfos();
	}

	/**
	 * Picks type 1, 2 or 3 at random, weighted by m_InNaMul. The type equal to pAdNaTp is
	 * excluded, and unless pAdNaTp is "0" each remaining weight gets +1. Example: pAdNaTp "1" with
	 * weights 2→3 and 3→0 gives inB=4 and inC=1, total 5; rolls 1–4 return 2 and roll 5 returns 3.
	 * A zero total returns 0.
	 */
	private static int getInnaTp(String pAdNaTp) {
		int inA = 0;
		int inB = 0;
		int inC = 0;
		int inTp = 0;
		if (!pAdNaTp.equals("1")) {
			inA = m_InNaMul.get(1) + (pAdNaTp.equals("0") ? 0 : 1);
			inTp = inTp + inA;
		}
		if (!pAdNaTp.equals("2")) {
			inB = m_InNaMul.get(2) + (pAdNaTp.equals("0") ? 0 : 1);
			inTp = inTp + inB;
		}
		if (!pAdNaTp.equals("3")) {
			inC = m_InNaMul.get(3) + (pAdNaTp.equals("0") ? 0 : 1);
			inTp = inTp + inC;
		}
		if (inTp > 0) {
			// Math.random is in [0,1), so the roll runs from 1 to inTp inclusive.
			inTp = (int) (Math.random() * inTp) + 1;
			if (inTp <= inA) {
				return 1;
			} else if (inTp <= inA + inB) {
				return 2;
			} else if (inTp <= inA + inB + inC) {
				return 3;
			}
		} return 0;
	}

	/**
	 * Weights keyed 1 to 3 that getInnaTp reads.
	 */
	private static HashMap<Integer, Integer> m_InNaMul = new HashMap<Integer, Integer>();

	/**
	 * Records a position only when aPla_Name is "1". A new position gets a new entry, and an
	 * existing one is updated in place with m_AdPtTp kept. aMekerId becomes m_QuanminId,
	 * aGuangType m_GuangId and aChuanType m_ChuanId. Any exception, such as a null aPla_Name, is
	 * swallowed and nothing changes.
	 */
	public static void setAdInInfo(int aPosId, String aPla_Name, String aMulEd, String aAdUiTp, String aGuangType, String aChuanType, String aMekerId) {
		try {
			if (aPla_Name.equals("1")) {
				if (m_ThdAdList.get(aPosId) == null) {
					AdInfos adinfo = new AdInfos();
					adinfo.m_AdPtTp = aPla_Name;
					adinfo.m_PosId = aPosId + "";
					adinfo.m_AdTp = aMulEd;
					adinfo.m_AdUiTp = aAdUiTp;
					adinfo.m_QuanminId = aMekerId;
					adinfo.m_GuangId = aGuangType;
					adinfo.m_ChuanId = aChuanType;
					m_ThdAdList.put(aPosId, adinfo);
				} else {
					m_ThdAdList.get(aPosId).m_PosId = aPosId + "";
					m_ThdAdList.get(aPosId).m_AdTp = aMulEd;
					m_ThdAdList.get(aPosId).m_AdUiTp = aAdUiTp;
					m_ThdAdList.get(aPosId).m_QuanminId = aMekerId;
					m_ThdAdList.get(aPosId).m_GuangId = aGuangType;
					m_ThdAdList.get(aPosId).m_ChuanId = aChuanType;
				}
			}
		} catch (Throwable e) {
		}

	}


	//构建广告容器布局
	private static RelativeLayout ProAd(int pType, int pNumb, Object m_this) {
		RelativeLayout rLayout = new RelativeLayout(m_Context);
		rLayout.setBackgroundColor(Color.WHITE);
		rLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		// Only type 1 gets a nested full-width child layout; any other type returns the bare white
		// container.
		if (pType == 1) {
			RelativeLayout m_nLayout = new RelativeLayout(m_Context);
			m_nLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			rLayout.addView(m_nLayout);
		}
		return rLayout;
	}

	/**
	 * 缓存插屏广告
	 */
	public static void cacheAd() {
		// QuanminLaunchService calls this when an interstitial is not ready or has closed, so a
		// fresh one loads for the position in m_istAdInd.
		cacheIstAd();
	}

	public static boolean isCacheAd() {
		if (ThdLaunchService.getInstance().isReadyToShowIstAd()) {
			return true;
		}
		return false;
	}

	//显示开屏广告
	public static void showOpenAd(int pPosId, Handler.Callback pCallBack) {
		// Nothing happens, and the callback gets no message, until setCanShow(true).
		if (!CoreMain.getCanShow()) return;
		AdInfos adinfo = CoreMain.getAdInfo(pPosId, "", "", "");
		ThdLaunchService.getInstance().showOpenAd(adinfo, pCallBack);
	}

	//显示Banner广告
	public static void showUnityBannerAd(int pPosId, FrameLayout bView, int width, int height) {
		if (!CoreMain.getCanShow()) return;
		AdInfos adinfo = CoreMain.getAdInfo(pPosId, "", "", "");
		// The banner sits in an inflated frame pinned bottom-centre, full width and wrap height.
		// The frame is added to bView before the provider fills it. A frame left by an
		// earlier call is removed first, so repeated calls keep one banner.
		View oldLayout = bView.findViewWithTag(R.layout.ad_fbbanner1);
		if (oldLayout != null) bView.removeView(oldLayout);
		FrameLayout bLayout = (FrameLayout) LayoutInflater.from(CoreMain.getContext()).inflate(R.layout.ad_fbbanner1,null);
		bLayout.setTag(R.layout.ad_fbbanner1);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.BOTTOM | Gravity.CENTER;
		bLayout.setLayoutParams(params);
		bView.addView(bLayout);
		ThdLaunchService.getInstance().showBannerAd(adinfo, null, bLayout, width, height);
	}

	public static void showUnityBannerAd(int pPosId, FrameLayout bView) {
		// Defaults the requested size to 600 by 100.
		showUnityBannerAd(pPosId, bView, 600, 100);
	}


	//显示插屏广告
	public static void showInsertnAd(int pPosId, Handler.Callback pCallBack) {
		if (!CoreMain.getCanShow()) return;
		// Stored before the readiness check, so the next interstitial cache uses this position
		// even when nothing shows now.
		CoreMain.m_istAdInd = pPosId;
		// When not ready, the provider's readiness check starts a new load, but pCallBack is not
		// stored and gets no message, so a later call must retry.
		if (ThdLaunchService.getInstance().isReadyToShowIstAd()) {
			ThdLaunchService.getInstance().showIstAd(pCallBack);
		}
	}

	//获取广告配置
	private static AdInfos getAdInfo(int pPosId, String pMulESId, String pGuangId, String pChuanId) {
		// Returns a new object on each call, so the table entry is never shared. m_AdTp and
		// m_AdPtTp are forced to "1", and m_PosId stays empty.
		AdInfos adinfo = new AdInfos();
		AdInfos config = CoreMain.getEvAd(pPosId, 1);
		adinfo.m_AdUiTp = config.m_AdUiTp;
		adinfo.m_AdTp = "1";
		adinfo.m_QuanminId = config.m_QuanminId;
		adinfo.m_GuangId = config.m_GuangId;
		adinfo.m_ChuanId = config.m_ChuanId;
		adinfo.m_AdPtTp = "1";
		return adinfo;
	}


	public static String getAdAppId() {
		return ThdLaunchService.getInstance().getAdAppId();
	}

	/**
	 * 设置穿山甲激励广告id和方向
	 * @param adSlotId 流量分组id
	 * @param orientation 广告方向
	 */
	public static void setChuanRewardId(String adSlotId, int orientation){
		mChuanRewardId = adSlotId;
		mChuanRewardOrientation = orientation;
	}

	/**
	 * 缓存激励视频广告
	 */
	public static void cacheRewardAd() {
		// The provider takes its reward slot id from AdManager alone, not from the position table.
		ThdLaunchService.getInstance().cacheRewardAd();
	}

	/**
	 * 激励视频广告是否已经缓存好
	 * @return 是否可以播放
	 */
	public static boolean isCacheRewardAd() {
		if (ThdLaunchService.getInstance().isReadyToShowRewardAd()) {
			return true;
		}
		return false;
	}

	/**
	 * 播放奖励广告
	 */
    public static void showRewardAd(Handler.Callback pCallBack) {
		// Unlike showInsertnAd, a not-ready reward ad triggers an explicit cacheRewardAd here, and
		// the callback is told nothing.
		if (!CoreMain.getCanShow()) return;
		if (ThdLaunchService.getInstance().isReadyToShowRewardAd()) {
			ThdLaunchService.getInstance().showRewardAd(pCallBack);
		} else {
			CoreMain.cacheRewardAd();
		}
	}



}
