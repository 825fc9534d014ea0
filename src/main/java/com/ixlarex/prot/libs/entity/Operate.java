package com.ixlarex.prot.libs.entity;

/**
 * 运营配置实体<br>
 * <br>
 */
public class Operate {

    /**
     * [key]字符串	运营关键字
     */
    public String mOperateKey;

    /**
     * [value]整数	运营控制字段
     */
    public int mOperateValue;
}
