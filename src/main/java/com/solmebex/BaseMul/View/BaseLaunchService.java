/*
 * Singleton that reads ad extras from a start intent into a fresh AdInfos. It copies position,
 * type, UI type, the three error types and the integer ed, and catches and prints any failure.
 */
package com.solmebex.BaseMul.View;

import android.content.Intent;

import com.solmebex.Shell.Core.AdInfos;

public class BaseLaunchService {
	// 单例
	private static BaseLaunchService m_this;		

	private BaseLaunchService() { }

	public static synchronized BaseLaunchService getInstance() {
		if (m_this == null)
			m_this = new BaseLaunchService();
		return m_this;
	}
	
	public void onStartCommand(Intent intent) {
		try {
			// Missing keys fall back to empty strings, and to 0 for ed. An intent with no extras
			// makes getExtras return null, and the resulting exception is caught and printed
			// below.
			String m_PosId = intent.getExtras().getString("posid", "");
			String m_AdTp = intent.getExtras().getString("tp", "");
			String m_AdUiTp = intent.getExtras().getString("uitp", "");
			intent.getExtras().getString("para", "");
			String m_adErTp1 = intent.getExtras().getString("ertp1", "");
			String m_adErTp2 = intent.getExtras().getString("ertp2", "");
			String m_adErTp3 = intent.getExtras().getString("ertp3", "");
			int m_ed = intent.getExtras().getInt("ed", 0);
			AdInfos adInfo = new AdInfos();
			adInfo.m_PosId = m_PosId;
			adInfo.m_AdTp = m_AdTp;
			adInfo.m_AdUiTp = m_AdUiTp;
			adInfo.m_ed = m_ed;
			adInfo.m_adErTp1 = m_adErTp1;
			adInfo.m_adErTp2 = m_adErTp2;
			adInfo.m_adErTp3 = m_adErTp3;
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
}
