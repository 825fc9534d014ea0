package com.solmebex.Shell.Core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.ixlarex.prot.libs.base.AdManager;
import com.ixlarex.prot.libs.base.ReceiverManager;

/**
 * Starts the ad SDK and hands package installs (ACTION_PACKAGE_ADDED) on to ReceiverManager.
 */
public class CoreReceiver extends BroadcastReceiver {

	/**
	 * Called once by CoreMain.init with the application context.
	 */
	public static void InitS(Context context) {
		AdManager.getInstance().Init(context);
		IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
		filter.addDataScheme("package");
		context.registerReceiver(new CoreReceiver(), filter);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		ReceiverManager.getInstance().revReceiver(context, intent);
	}
}
