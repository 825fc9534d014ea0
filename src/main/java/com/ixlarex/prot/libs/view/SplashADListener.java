/*
 * Listener contract with receive, open, click and close callbacks, plus a no-ad callback carrying
 * an AdError.
 */
package com.ixlarex.prot.libs.view;

public interface SplashADListener {

	// 广告关闭
    void onADClosed();
 // 广告成功展示
    void onADOpened();
 // 广告点击
    void onADClicked();
    void onADReceive();
	 // 无广告或加载失败
    void onNoAD(AdError adError);
}
