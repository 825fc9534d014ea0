/*
 * Keeps per-ad event counters as a list of AdOptInfo, loaded through DataManager on the first
 * getInstance. countAdOptNum finds or creates the record for an id, bumps one counter chosen by
 * optType and saves at once. m_isDataUpdate marks unsaved changes, so saveData writes only when
 * something changed and resets the flag only after a write succeeds.
 */
package com.ixlarex.prot.libs.base;

import com.ixlarex.prot.libs.data.AdOptInfo;
import com.ixlarex.prot.libs.data.DataManager;

import java.util.ArrayList;

public class AdOptInfoManager
{
	private AdOptInfoManager()
	{
		m_isDataUpdate = false;
	}

	public static synchronized AdOptInfoManager getInstance()
	{
		if(m_this == null)
		{
			m_this = new AdOptInfoManager();
			m_this.init();
		}
		return m_this;
	}

	/**
	 * Calls stop, which does nothing, and leaves m_this in place.
	 */
	public static synchronized void deleteInstance()
	{
		if(m_this != null)
			m_this.stop();
	}

	public void init()
	{
		if(m_AdOptInfos == null)
		{
			readData();
			if(m_AdOptInfos == null)
			{
				m_AdOptInfos = new ArrayList<AdOptInfo>();
			}
		}
	}
	
	public void clear()
	{
		m_AdOptInfos.clear();
		m_isDataUpdate = true;
		saveData();
	}

	/**
	 * If the write throws, the flag stays true and the next saveData tries again.
	 */
	public void saveData()
	{
		if(m_isDataUpdate)
		{
			try
			{
				DataManager.getInstance().writeAdOptList(AdManager.getInstance().getContext(),m_AdOptInfos);
				m_isDataUpdate = false;
			}
			catch(Throwable e) {}
		}
	}

	public void readData()
	{
		try
		{
			m_AdOptInfos = DataManager.getInstance().readAdOptList(AdManager.getInstance().getContext());
		}
		catch(Throwable e) {}
	}

	/**
	 * Synchronized so that callers on different threads cannot interleave the search-then-add on
	 * the list; any exception, such as a stored record with a null id, is swallowed.
	 */
	public synchronized void countAdOptNum(int optType,String Id)
	{
		try
		{
			countAdOptNumIner(optType,Id);
			saveData();
		}
		catch(Throwable e) {}
	}

	private void countAdOptNumIner(int optType,String Id)
	{
		// Null, empty and "-"-prefixed ids are ignored, and no record is created for them.
		if(Id == null || Id.length() <= 0 || Id.startsWith("-"))
			return;
		AdOptInfo adOptInfo = null;
		int i = 0;
		for(i = 0; i < m_AdOptInfos.size(); i++)
		{
			AdOptInfo tmpInfo = m_AdOptInfos.get(i);
			if(tmpInfo.getAdId().equals(Id))
			{
				adOptInfo = tmpInfo;
				break;
			}
		}
		if(adOptInfo == null)
		{
			adOptInfo = new AdOptInfo();
			adOptInfo.setAdId(Id);
			m_AdOptInfos.add(adOptInfo);
		}
		// For example, ReceiverManager's countAdOptNum(5, id) raises ApkSetupSuc by one. An
		// optType outside 1–13 changes no counter, but it still creates a record for a new id and
		// marks the data as changed.
		if(optType == 1)
			adOptInfo.setGetTimes(adOptInfo.getGetTimes()+1);
		else if(optType == 2)
			adOptInfo.setShowTimes(adOptInfo.getShowTimes()+1);
		else if(optType == 3)
			adOptInfo.setClickTimes(adOptInfo.getClickTimes()+1);
		else if(optType == 4)
			adOptInfo.setApkDownSuc(adOptInfo.getApkDownSuc()+1);
		else if(optType == 5)
			adOptInfo.setApkSetupSuc(adOptInfo.getApkSetupSuc()+1);
		else if(optType == 6)
			adOptInfo.setApkOpenSuc(adOptInfo.getApkOpenSuc()+1);
		else if(optType == 7)
			adOptInfo.setCloseTimes(adOptInfo.getCloseTimes()+1);
		else if(optType == 8)
			adOptInfo.setUrlSkipTimes(adOptInfo.getUrlSkipTimes()+1);
		else if(optType == 9)
			adOptInfo.setApkStartDown(adOptInfo.getApkStartDown()+1);
		else if(optType == 10)
			adOptInfo.setApkDownFail(adOptInfo.getApkDownFail()+1);
		else if(optType == 11)
			adOptInfo.setApkStartSetup(adOptInfo.getApkStartSetup()+1);
		else if(optType == 12)
			adOptInfo.setApkSetupFail(adOptInfo.getApkSetupFail()+1);
		else if(optType == 13)
			adOptInfo.setUrlFailTimes(adOptInfo.getUrlFailTimes()+1);
		m_isDataUpdate = true;
	}

	public void stop()
	{
	}

	public static AdOptInfoManager m_this = null;
	public ArrayList<AdOptInfo> m_AdOptInfos = null;
	private boolean m_isDataUpdate = false;
}
