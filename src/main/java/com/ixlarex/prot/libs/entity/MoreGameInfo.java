package com.ixlarex.prot.libs.entity;

/**
 * 独家游戏实体
 * <br>
 */
public class MoreGameInfo {


    /**
     * [id]字符串	独家游戏标识Id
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
     * [appName]字符串	独家游戏名称
     */
    public String mAppName;

    /**
     * [starNum]字符串	独家游戏星级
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


}
