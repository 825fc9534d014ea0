package com.ixlarex.prot.libs.entity;

/**
 * 广告源实体<br>
 * <br>
 */
public class AdSource {

    /**
     * 广告源ID<br>
     */
    public int mId;

    /**
     * 广告源名称<br>
     */
    public String mName;

    /**
     * 广告源优先级<br>
     */
    public int mPriority;

}
