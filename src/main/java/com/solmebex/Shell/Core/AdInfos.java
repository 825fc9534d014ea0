/*
 * Plain mutable record of one ad position's settings and provider slot ids. Every string defaults
 * to empty and each int to 0, so a lookup miss still yields usable empty values.
 */
package com.solmebex.Shell.Core;

public class  AdInfos {
	public String m_PosId = "";	
	public String m_AdTp = "";	
	public String m_AdPtTp = "";	
	public String m_AdUiTp = "";//ui类型
	public String m_AdPara = "";
	//app sdk id
	public String m_QuanminId = "";//全民通id
	public String m_GuangId = "";//广点通id
	public String m_ChuanId = "";//穿山甲id
	public int sizeTp = 0;
	public int m_ed = 0;
	public String m_adErTp1 = "";
	public String m_adErTp2 = "";
	public String m_adErTp3 = "";
}
