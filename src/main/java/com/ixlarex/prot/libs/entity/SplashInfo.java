package com.ixlarex.prot.libs.entity;

/**
 * 开屏广告实体
 * <br>
 */
public class SplashInfo {

    /**
     * [adImage]字符串 广告图片
     */
    public String mAdImage;

    /**
     * [adImageMd5]字符串 广告图片MD5
     */
    public String mAdImageMD5;

    /**
     * [showTimes]整数 显示次数
     */
    public int mShowTimes;

    /**
     * [delayTimes]整数 延迟时间
     */
    public int mDelayTimes;

    /**
     * 命令Info
     */
    public CmdInfo mCmdInfo;
}
