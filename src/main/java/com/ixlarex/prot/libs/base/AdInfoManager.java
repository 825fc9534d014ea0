/*
 * Keeps a map of AdInfo keyed by mId that persists through DataManager. It is loaded on the first
 * getInstance and written back after every add or delete. It takes its Context from AdManager, so
 * AdManager must hold a context before first use.
 */
package com.ixlarex.prot.libs.base;

import com.ixlarex.prot.libs.data.DataManager;
import com.ixlarex.prot.libs.entity.AdInfo;

import java.util.HashMap;

public class AdInfoManager
{
	private AdInfoManager() {}

	public static synchronized AdInfoManager getInstance()
	{
		if(m_this == null)
		{
			m_this = new AdInfoManager();
			m_this.init();
		}
		return m_this;
	}

	public void init()
	{
		if(m_adMap == null)
		{
			readData();
			// readData can leave the map null, so an empty map keeps later get, put and remove
			// calls valid.
			if(m_adMap == null)
				m_adMap = new HashMap<String, AdInfo>();
		}
	}

	public void saveData()
	{
		try
		{
			// A failed write is swallowed; the in-memory map stays current even if storage does
			// not.
			DataManager.getInstance().writeAdList(AdManager.getInstance().getContext(),this.m_adMap);
		}
		catch(Throwable e) {}
	}

	public void readData()
	{		
		m_adMap = DataManager.getInstance().readAdList(AdManager.getInstance().getContext());
	}

	public AdInfo getAdInfoCache(String Id)
	{
		return m_adMap.get(Id);
	}

	public void addInfo(AdInfo info)
	{
		try
		{
			// Every add, including the replacement of an existing id, counts as a "get" event
			// (optType 1) for that ad.
			AdOptInfoManager.getInstance().countAdOptNum(1, info.mId);
			Object o = m_adMap.get(info.mId);
			if(o == null)
			{
				m_adMap.put(info.mId, info);
				saveData();
			}
			else
			{
				m_adMap.remove(info.mId);
				m_adMap.put(info.mId, info);
				saveData();
			}
		}
		catch(Throwable e) {}
	}
	
	public void deleteAdInfo(String Id)
	{
		m_adMap.remove(Id);
		saveData();
	}

	public static AdInfoManager m_this = null;
	public HashMap<String, AdInfo> m_adMap = null;
}
