package com.ixlarex.prot.libs.view;

public interface InterstitialADListener {

    /**
     * 插屏广告位信息有效
     */
    void onADReceive();

    /**
     * 广告点击
     */
    void onADClicked();

    /**
     * 页面展开
     */
    void onADOpened();

    /**
     * 页面关闭
     */
    void onADClosed();



    /**
     * 加载广告失败
     * 
     * @param error AdError 对象，封装了具体的错误码和错误信息。 <br>
     */
    void onNoAD(AdError error);

}
