package com.ixlarex.prot.libs.entity;

/**
 * 互推广实体
 * <br>
 */
public class HutuiInfo {


    /**
     * [id]字符串	互推广标识Id
     */
    public String mId;

    /**
     * [icon]字符串	图标
     */
    public String mIcon;

    /**
     * [iconMd5]字符串	图标的MD5
     */
    public String mIconMD5;

    /**
     * [appName]字符串	互推广名称
     */
    public String mAppName;

    /**
     * [starNum]字符串	互推广星级
     */
    public String mStarNum;

    /**
     * [description]字符串	描述
     */
    public String mDescription;

    /**
     * [downUrl]字符串	下载地址
     */
    public String mDownUrl;

    /**
     * [downMd5]字符串	MD5校验
     */
    public String mDownMD5;

    /**
     * [cmdInfos] Object	命令信息
     */
    public CmdInfo mCmdInfos;

    /**
     * Video address and its MD5 check value, paired the same way as mDownUrl and mDownMD5 above.
     * Keep the two in step.
     */
    public String mVideoUrl;
    public String mVideoMD5;
}
