package com.ixlarex.prot.libs.entity;

/**
 * 激励广告实体
 * <br>
 */
public class RewardInfo {


    /**
     * [icon]字符串	图标
     */
    public String mIcon;

    /**
     * [iconMd5]字符串	图标的MD5
     */
    public String mIconMD5;

    /**
     * [adImage]字符串	广告图片
     */
    public String mAdImage;

    /**
     * [adImageMd5]字符串	广告图片的MD5
     */
    public String mAdImageMD5;

    /**
     * [title]字符串	标题
     */
    public String mTitle;

    /**
     * [content]字符串	内容
     */
    public String mContent;

    /**
     * [showTimes]整数	显示次数
     */
    public int mShowTimes;

    /**
     * [videoUrl]字符串	广告视频路径
     */
    public String mVideoUrl;

    /**
     * [videoMd5]字符串	广告视频的MD5
     */
    public String mVideoMd5;

    /**
     * Command settings from the nested cmdInfos object. AdInfo leaves this null when the reward
     * JSON has no cmdInfos key, so check before use.
     */
    public CmdInfo mCmdInfo;
}
