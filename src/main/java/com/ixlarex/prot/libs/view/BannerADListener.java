package com.ixlarex.prot.libs.view;

public interface BannerADListener {
	
    /**
     * banner广告位信息有效
     */
    void onADReceive();
    
    /**
     * 广告曝光
     */
    void onADExposure();

    /**
     * 广告点击
     */
    void onADClicked();

    /**
     * 关闭广告
     */
    void onADClosed();

    /**
     * 加载广告失败
     * 
     * @param error AdError 对象，封装了具体的错误码和错误信息。
     */
    void onNoAD(AdError error);

}
