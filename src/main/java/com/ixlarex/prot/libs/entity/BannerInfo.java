package com.ixlarex.prot.libs.entity;

/**
 * 横幅广告实体
 * <br>
 */
public class BannerInfo {

    /**
     * [viewType]整数 横幅样式
     */
    public int mViewType;

    /**
     * [icon]字符串 图标
     */
    public String mIcon;

    /**
     * [iconMd5]字符串 图标MD5
     */
    public String mIconMD5;

    /**
     * [title]字符串 标题
     */
    public String mTitle;

    /**
     * [content]字符串 内容
     */
    public String mContent;

    /**
     * [adImage]字符串 广告图片
     */
    public String mAdImage;

    /**
     * [adImageMd5]字符串 广告图片MD5
     */
    public String mAdImageMD5;

    /**
     * 命令Info
     */
    public CmdInfo mCmdInfo;
}
