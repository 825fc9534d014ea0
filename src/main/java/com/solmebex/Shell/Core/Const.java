package com.solmebex.Shell.Core;

/**
 * 常量类
 */
public class Const {
    /**
     * 广告来源定义
     */
    // 加推
    public static final int AD_SOURCE_QM = 0;
    // 广点通
    public static final int AD_SOURCE_GDT = 1;
    // 穿山甲
    public static final int AD_SOURCE_CSJ = 2;


    /**
     * 广告类型定义
     */
    // 开屏
    public static final int AD_TYPE_SPLASH = 1;
    // 插屏
    public static final int AD_TYPE_INTERSTITIAL = 2;
    // BANNER
    public static final int AD_TYPE_BANNER = 3;
    // 奖励
    public static final int AD_TYPE_REWARD = 4;
    // 原生
    public static final int AD_TYPE_NATIVE = 5;



}
