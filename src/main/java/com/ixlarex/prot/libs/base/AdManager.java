/*
 * Runs the ad runtime as a singleton. Init stores the context, initializes the network, task and
 * config modules, and schedules four repeating jobs that fetch ad lists, upload info and operation
 * statistics, and record day changes. Ads arriving through updateAdLists are split into three
 * lists by mAdSource (0, 1, 2), and each lookup searches the list for the given source.
 * getAdSource picks a source id at random, weighted by priority. Operate key/value pairs,
 * more-game entries and hutui info are held for other code to query.
 */
package com.ixlarex.prot.libs.base;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.format.Time;

import com.solmebex.Shell.Core.CoreMain;
import com.ixlarex.prot.libs.config.GlobalConst;
import com.ixlarex.prot.libs.data.DataManager;
import com.ixlarex.prot.libs.entity.AdInfo;
import com.ixlarex.prot.libs.entity.AdSource;
import com.ixlarex.prot.libs.entity.HutuiInfo;
import com.ixlarex.prot.libs.entity.MoreGameInfo;
import com.ixlarex.prot.libs.entity.Operate;
import com.ixlarex.prot.libs.net.NetManager;
import com.ixlarex.prot.libs.task.TaskManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

public class AdManager
{
	private AdManager() { }

	public static synchronized AdManager getInstance()
	{
		if(m_this == null)
		{
			m_this = new AdManager();
		}
		return m_this;
	}

	/**
	 * m_isInit is set only after every step succeeds, so if any step throws, a later call runs the
	 * whole sequence again and recreates the lists.
	 */
	public void Init(Context context)
	{
		if(m_isInit)
			return;
		try
		{
			// Replacing the lists discards any ads added before Init.
			m_QMLists = new ArrayList<AdInfo>();
			m_GDTLists = new ArrayList<AdInfo>();
			m_CSJLists = new ArrayList<AdInfo>();
			m_baseService = context;
			NetManager.getInstance().init(context);
			TaskManager.getInstance().init();
			GlobalConst.initData(context);
			liftLogic();
			// Times are seconds (addTimeTask multiplies by 1000). Info upload runs every 3 hours
			// and the ad list every hour, both at once. The day check starts after 30 minutes and
			// then runs hourly. The statistics upload starts after 10 minutes and then runs every
			// 30 minutes.
			addTimeTask(m_AdUpInfo,0,1*60*60*3);
			addTimeTask(m_AdListloop,0,1*60*60);
			addTimeTask(m_LiftLoop,1*60*30,1*60*60);
			addTimeTask(m_OptAcloop,1*60*10,1*60*30);
			m_isInit = true;
		}
		catch(Throwable e) { e.printStackTrace(); }
	}

	/**
	 * Only the context is cleared here: the scheduled jobs keep running and m_isInit stays true,
	 * so a later Init returns at once without setting a context again.
	 */
	public void Exit(Context context)
	{
		if(!m_isInit)
			return;
		m_baseService = null;
	}

	public void CallEvent(Intent intent)
	{
		try
		{
			Handler mm = new Handler(Looper.getMainLooper());
			mm.post(new Runnable()
			{
				public void run()
				{
				}
			});
		}
		catch(Throwable e)
		{
		}
	}

	public void setContext(Context value)
	{
		m_baseService = value;
	}
	public Context getContext() { return m_baseService; }

	/**
	 * new Handler() binds to the calling thread's Looper, so Init must run on a thread that has
	 * one. The wrapper reschedules itself after each run, even when runAble threw. For example,
	 * nTime 600 and dTime 1800 give a first run after 10 minutes and then one run every 30
	 * minutes.
	 */
	private void addTimeTask(final Runnable runAble,long nTime,final long dTime)
	{
		final Handler tmpHandler = new Handler();
		tmpHandler.postDelayed(new Runnable()
		{
			public void run()
			{
				try
				{
					runAble.run();
				}
				catch(Throwable e) {}
					
				tmpHandler.postDelayed(this, dTime*1000);
			}
		}, nTime*1000);
	}

	/**
	 * After updating the stored day, also saves m_showUiAdTimes under the day show time.
	 */
	private Runnable m_LiftLoop = new Runnable()
	{
		@Override
		public void run()
		{
			try
			{
				liftLogic();
				DataManager.setDayShowTime(m_baseService,m_showUiAdTimes);
			}
			catch(Throwable e) {}
		}
	};

	private Runnable m_AdUpInfo = new Runnable()
	{
		@Override
		public void run()
		{
			NetManager.getInstance().upInfo();
		}
	};
	private Runnable m_AdListloop = new Runnable()
	{
		@Override
		public void run()
		{
			NetManager.getInstance().getAdList();
		}
	};
	
	private Runnable m_OptAcloop = new Runnable()
	{
		@Override
		public void run()
		{
			try
			{
				NetManager.getInstance().upAdOptInfo();
			}
			catch(Throwable e) {}
		}
	};

	/**
	 * Compares only the day of the month (1–31) with the stored value and writes today's day only
	 * when the two differ.
	 */
	private void liftLogic()
	{
		Time now = new Time();
		now.setToNow();
		if(DataManager.getDayTime(m_baseService) != now.monthDay)
		{
			DataManager.setDayTime(m_baseService,now.monthDay);
		}
	}
	
	private HutuiInfo mHutuiInfo = null;
	public void updateHutuiInfo(HutuiInfo mHutuiInfo)
	{
		this.mHutuiInfo = mHutuiInfo;
	}
	public HutuiInfo getHutuiInfo()
	{
		return mHutuiInfo;
	}

	private ArrayList<MoreGameInfo> mMoreGameInfos = new ArrayList<MoreGameInfo>();
	/**
	 * Appends and never clears, so calling it again with the same entries adds them again.
	 */
	public void updateMoreGameInfos(ArrayList<MoreGameInfo> MoreGameInfos)
	{
		if(MoreGameInfos != null)
		{
			try
			{
				for(int i = 0; i < MoreGameInfos.size(); i++)
				{
					MoreGameInfo tmpInfo = MoreGameInfos.get(i);
					mMoreGameInfos.add(tmpInfo);
				}
			}
			catch(Throwable e) {}
		}
	}
	public ArrayList<MoreGameInfo> getMoreGameInfos()
	{
		return mMoreGameInfos;
	}
	
	
	/**
	 * per is 0–99 and is compared against the running sum of priorities. For example, priorities
	 * 30, 50 and 20 map per 0–29 to the first source, 30–79 to the second and 80–99 to the third.
	 * With an empty list, or when the priorities sum to at most per, the result is 0.
	 */
	public int getAdSource()
	{
		int ret = 0;
		Random random = new Random();
		int per = random.nextInt(100);
		int curPer = 0;
		for(int i = 0; i < mAdSources.size(); i++)
		{
			curPer += mAdSources.get(i).mPriority;
			if(per < curPer)
			{
				ret = mAdSources.get(i).mId;
				break;
			}
		}
		return ret;
	}
	
	/**
	 * Appends the sources and then calls CoreMain.setAdSource, even when the argument is null.
	 */
	public void updateAdSources(ArrayList<AdSource> AdSources)
	{
		if(AdSources != null)
		{
			try
			{
				for(int i = 0; i < AdSources.size(); i++)
				{
					AdSource tmpInfo = AdSources.get(i);
					mAdSources.add(tmpInfo);
				}
			}
			catch(Throwable e) { e.printStackTrace(); }
		}
		CoreMain.setAdSource();
	}
	
	public void updateAdLists(ArrayList<AdInfo> AdInfos)
	{
		if(AdInfos != null)
		{
			try
			{
				for(int i = 0; i < AdInfos.size(); i++)
				{
					AdInfo tmpInfo = AdInfos.get(i);
					addAd(tmpInfo);
				}
			}catch(Throwable e){}
		}
	}
	
	/**
	 * Ads whose mAdSource is not 0, 1 or 2 are dropped without notice.
	 */
	public void addAd(AdInfo info)
	{
		if(info.mAdSource == 0)
		{
			addAd(m_QMLists,info);
		}
		else if(info.mAdSource == 1)
		{
			addAd(m_GDTLists,info);
		}
		else if(info.mAdSource == 2)
		{
			addAd(m_CSJLists,info);
		}		
	}
	
	/**
	 * Deduplicates by mId: when an entry with the same mId exists, the new info is ignored and the
	 * older object stays. A null mId throws inside the try, so that info is not added.
	 */
	public void addAd(ArrayList<AdInfo> list,AdInfo info)
	{
		boolean bExist = false;
		try
		{
			for(int i = 0; i < list.size(); i++)
			{
				AdInfo tmpInfo = list.get(i);
				if(info.mId.equals(tmpInfo.mId))
				{
					bExist = true;
				}
			}
			if(!bExist)
			{
				list.add(info);
			}
		}catch(Throwable e){}
	}
	
	/**
	 * Returns the first ad of the requested type, then shuffles that list, so repeated calls can
	 * return different ads of the same type. An unknown source gives null.
	 */
	public AdInfo getAdInfo(int mAdSource,int mAdType)
	{
		AdInfo ret = null;
		if(mAdSource == 0)
		{
			ret = getAdInfo(m_QMLists,mAdType);
			Collections.shuffle(m_QMLists);
		}
		else if(mAdSource == 1)
		{
			ret = getAdInfo(m_GDTLists,mAdType);
			Collections.shuffle(m_GDTLists);
		}
		else if(mAdSource == 2)
		{
			ret = getAdInfo(m_CSJLists,mAdType);
			Collections.shuffle(m_CSJLists);
		}
		return ret;
	}
	
	public AdInfo getAdInfo(ArrayList<AdInfo> list,int mAdType)
	{
		AdInfo ret = null;
		for(int i = 0; i < list.size(); i++)
		{
			AdInfo tmpInfo = list.get(i);
			if(mAdType == tmpInfo.mAdType)
			{
				ret = list.get(i);
				break;
			}
		}
		return ret;
	}
	
	/**
	 * Unlike the type and mAdId lookups, this one does not shuffle, so list order is kept.
	 */
	public AdInfo getAdInfo(int mAdSource,String mId)
	{
		AdInfo ret = null;
		if(mAdSource == 0)
		{
			ret = getAdInfo(m_QMLists,mId);
		}
		else if(mAdSource == 1)
		{
			ret = getAdInfo(m_GDTLists,mId);
		}
		else if(mAdSource == 2)
		{
			ret = getAdInfo(m_CSJLists,mId);
		}
		return ret;
	}
	
	private AdInfo getAdInfo(ArrayList<AdInfo> list,String mId)
	{
		AdInfo ret = null;
		for(int i = 0; i < list.size(); i++)
		{
			AdInfo tmpInfo = list.get(i);
			if(mId.equals(tmpInfo.mId))
			{
				ret = list.get(i);
				break;
			}
		}
		return ret;
	}
	
	/**
	 * Matches on mAdId rather than mId, then shuffles the searched list just like the lookup by
	 * type.
	 */
	public AdInfo getAdInfoByAdId(int mAdSource,String mAdId)
	{
		AdInfo ret = null;
		if(mAdSource == 0)
		{
			ret = getAdInfoByAdId(m_QMLists,mAdId);
			Collections.shuffle(m_QMLists);
		}
		else if(mAdSource == 1)
		{
			ret = getAdInfoByAdId(m_GDTLists,mAdId);
			Collections.shuffle(m_GDTLists);
		}
		else if(mAdSource == 2)
		{
			ret = getAdInfoByAdId(m_CSJLists,mAdId);
			Collections.shuffle(m_CSJLists);
		}
		return ret;
	}
	
	private AdInfo getAdInfoByAdId(ArrayList<AdInfo> list,String mAdId)
	{
		AdInfo ret = null;
		for(int i = 0; i < list.size(); i++)
		{
			AdInfo tmpInfo = list.get(i);
			if(mAdId.equals(tmpInfo.mAdId))
			{
				ret = list.get(i);
				break;
			}
		}
		return ret;
	}
	
	/**
	 * Searches only the source-0 list, so ads from sources 1 and 2 are never matched by package
	 * name.
	 */
	public AdInfo getAdInfoByPackageName(String mPackageName)
	{
		AdInfo ret = null;
		if(mPackageName != null)
		{
			for(int i = 0; i < m_QMLists.size(); i++)
			{
				AdInfo tmpInfo = m_QMLists.get(i);
				if(mPackageName.equals(tmpInfo.mAdPackageName))
				{
					ret = m_QMLists.get(i);
					break;
				}
			}
		}
		return ret;
	}
	
	private ArrayList<Operate> mOperates = new ArrayList<Operate>();
	/**
	 * Appends; for a key added twice, getOperateKey returns the value added first.
	 */
	public void setOperate(ArrayList<Operate> mOperates)
	{
		if(mOperates != null && mOperates.size() > 0)
		{
			for(int i = 0; i < mOperates.size(); i++)
			{
				Operate tmpInfo = mOperates.get(i);
				this.mOperates.add(tmpInfo);
			}
		}
	}
	
	/**
	 * A null key or no match gives 0, which cannot be told apart from a stored value of 0.
	 */
	public int getOperateKey(String key)
	{
		int ret = 0;
		if(key != null)
		{
			for(int i = 0; i < mOperates.size(); i++)
			{
				Operate tmpInfo =  mOperates.get(i);
				if(key.equals(tmpInfo.mOperateKey))
				{
					ret = tmpInfo.mOperateValue;
					break;
				}
			}
		}
		return ret;
	}

	private boolean m_isInit = false;
	private Context m_baseService = null;
	private static AdManager m_this = null;
	public int m_showUiAdTimes = 0;
	public int m_showUiAdTimesMax = 10;
	private ArrayList<AdSource> mAdSources = new ArrayList<AdSource>();
	
	//渠道数据
	private ArrayList<AdInfo> m_QMLists = new ArrayList<AdInfo>();
	private ArrayList<AdInfo> m_GDTLists = new ArrayList<AdInfo>();
	private ArrayList<AdInfo> m_CSJLists = new ArrayList<AdInfo>();
}
