package com.ixlarex.prot.libs.entity;

/**
 * 原生广告实体
 * <br>
 */
public class NativeInfo {


    /**
     * [icon]字符串 图标
     */
    public String mIcon;

    /**
     * [iconMd5]字符串 图标的MD5
     */
    public String mIconMD5;

    /**
     * [adImage]字符串 广告图片
     */
    public String mAdImage;

    /**
     * [adImageMd5]字符串 广告图片的MD5
     */
    public String mAdImageMD5;

    /**
     * [title]字符串 标题
     */
    public String mTitle;

    /**
     * [content]字符串 内容
     */
    public String mContent;

    /**
     * 命令Info
     */
    public CmdInfo mCmdInfo;
}
