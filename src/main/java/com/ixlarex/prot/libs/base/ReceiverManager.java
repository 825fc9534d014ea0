/*
 * Handles broadcast intents. When a package is installed, it looks up the source-0 ad with that
 * package name and counts an install success (optType 5) for that ad's mId, which AdOptInfoManager
 * then saves.
 */
package com.ixlarex.prot.libs.base;

import android.content.Context;
import android.content.Intent;

import com.ixlarex.prot.libs.entity.AdInfo;

public class ReceiverManager
{
	public static synchronized ReceiverManager getInstance()
	{
		if(m_this == null)
		{
			m_this = new ReceiverManager();
		}
		return m_this;
	}

	public static synchronized void deleteInstance()
	{
		if(m_this != null)
			m_this.stop();
	}

	public void stop()
	{
	}

	public void revReceiver(Context context, Intent intent)
	{
        // Other actions are ignored; installs of packages no ad refers to are not counted.
        if(Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction()))
        {
    		// data string is "package:<name>"
    		AdInfo adinfo = AdManager.getInstance().getAdInfoByPackageName(intent.getDataString().substring(8));
    		if(adinfo != null)
    		{
    			AdOptInfoManager.getInstance().countAdOptNum(5, adinfo.mId);
    		}
        }
	}

	public static ReceiverManager m_this = null;
	public Context m_Context = null;
}
