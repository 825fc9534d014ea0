package com.ixlarex.prot.libs.entity;

/**
 * 命令实体
 * <br>
 */
public class CmdInfo {

    /**
     * [cmdType]整数 命令类型
     */
    public int mCmdType;

    /**
     * [setupType]整数 安装类型
     */
    public int mSetupType;

    /**
     * [openType]整数 打开类型
     */
    public int mOpenType;

    /**
     * [cmdPara]字符串 命令参数
     */
    public String mCmdPara;

    /**
     * [paraMd5]字符串 命令参数的MD5校验信息
     */
    public String mParaMD5;
}
