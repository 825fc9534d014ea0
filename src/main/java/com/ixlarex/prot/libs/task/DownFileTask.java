package com.ixlarex.prot.libs.task;

import com.ixlarex.prot.libs.base.AdOptInfoManager;
import com.ixlarex.prot.libs.config.GlobalConst;
import com.ixlarex.prot.libs.entity.AdInfo;
import com.ixlarex.prot.libs.utils.CryptoManager;
import com.ixlarex.prot.libs.utils.OpenUtil;

import java.io.File;

/**
 * Fetches the command parameter of a clicked ad (OpenUtil.getCmdPara) into
 * mResRootPath + MD5(parameter) + suffix, the name the views' click checks with hasRes. Counts the
 * download start (9), done (4) or failure (10), and on success opens the installer.
 */
public class DownFileTask extends BaseTask {

	public String m_AdId;
	private AdInfo mAdInfo;
	private String mSuffix;

	public DownFileTask(AdInfo adInfo, String suffix) {
		mAdInfo = adInfo;
		mSuffix = suffix;
	}

	@Override
	protected void onPreExecute() {
		AdOptInfoManager.getInstance().countAdOptNum(9, mAdInfo.mId);
	}

	@Override
	protected Boolean doInBackground(String... params) {
		String url = OpenUtil.getCmdPara(mAdInfo);
		if (url == null || url.length() <= 0) {
			return false;
		}
		return download(url, new File(GlobalConst.mResRootPath + CryptoManager.getMD5(url) + mSuffix));
	}

	@Override
	protected void onPostExecute(Boolean result) {
		if (result) {
			AdOptInfoManager.getInstance().countAdOptNum(4, mAdInfo.mId);
			OpenUtil.openInstall(mAdInfo);
		} else {
			AdOptInfoManager.getInstance().countAdOptNum(10, mAdInfo.mId);
		}
	}
}
