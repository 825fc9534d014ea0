/*
 * Singleton router that forwards each ad request to the provider selected by the static type
 * m_ThdTp. Only type 0 has a provider here, and it forwards to QuanminLaunchService. For every
 * other type the void calls do nothing and both readiness checks return false. The type starts at
 * 5, so nothing is cached or shown until setAdType(0) runs, which CoreMain.setAdSource does when
 * AdManager reports source 0.
 */
package com.solmebex.AdThdMul.proto;

import android.os.Handler;
import android.widget.FrameLayout;

import com.solmebex.Shell.Core.AdInfos;

public class ThdLaunchService {
	// 单例
	private static ThdLaunchService m_this;		

	private ThdLaunchService() { }

	public static synchronized ThdLaunchService getInstance() {
		if (m_this == null)
			m_this = new ThdLaunchService();
		return m_this;
	}
	// 当前广告平台类型，0 为全民通
	private static int m_ThdTp = 5;
	/**
	 * The type is static, so one setting applies to every caller of the singleton.
	 */
	public void setAdType(int pAdTp) {
		m_ThdTp = pAdTp;
	}
	/**
	 * 初始化函数 
	 */
	public void Init() {
		//全民通初始化
		QuanminLaunchService.getInstance().init();
	}
	
	/**
	 * 开屏广告入口
	 */
	public void showOpenAd(AdInfos adinfo,Handler.Callback callback) {
		if (m_ThdTp == 0) {
			//全民通呼叫
			QuanminLaunchService.getInstance().showOpenAd(adinfo, callback);
		}
	}
	
	/**
	 * 横幅广告入口
	 */	
	public void showBannerAd(AdInfos adinfo,Handler.Callback callback) { showBannerAd(adinfo, callback, null,600, 120); }	
	public void showBannerAd(AdInfos adinfo,Handler.Callback callback,FrameLayout bView,int width, int height) {
		if (m_ThdTp == 0) {
			//全民通呼叫
			QuanminLaunchService.getInstance().showBanner(adinfo, bView);
		}
	}
	
	/**
	 * 准备插屏广告
	 */	
	public void cacheIstAd(AdInfos adinfo) {
		if (m_ThdTp == 0) {
			//全民通呼叫
			QuanminLaunchService.getInstance().cacheIstAd(adinfo);
		}
	}
	
	/**
	 * 插屏广告是否准备好
	 */	
	public boolean isReadyToShowIstAd() {
		// Any type other than 0 reports not ready, so CoreMain never reaches showIstAd for it.
		if (m_ThdTp == 0) {
			//全民通呼叫
			return QuanminLaunchService.getInstance().isReadyToShowIstAd();
		}
		return false;
	}
	
	/**
	 * 展示插屏广告
	 */	
	public void showIstAd(Handler.Callback callback) {
		if (m_ThdTp == 0) {
			//全民通呼叫
			QuanminLaunchService.getInstance().showIstAd(callback);
		}
	}
	
	/**
	 * 激励视频广告准备
	 */
	public void cacheRewardAd() {
		if (m_ThdTp == 0) {
			//全民通呼叫
			QuanminLaunchService.getInstance().cacheRewardAd();
		}
	}
	
	/**
	 * 激励视频广告展示
	 */
	public void showRewardAd(Handler.Callback callback) {
		if (m_ThdTp == 0) {
			//全民通呼叫
			QuanminLaunchService.getInstance().showRewardAd(callback);
		}
	}
	
	/**
	 * 激励视频广告是否准备好
	 */	
	public boolean isReadyToShowRewardAd() {
		if (m_ThdTp == 0) {
			//全民通呼叫
			return QuanminLaunchService.getInstance().isReadyToShowRewardAd();
		}
		return false;
	}
	/**
	 * 获取广告appid
	 */
	public String getAdAppId() {
		// Empty for every provider type, including 0.
		return "";
	}
}
