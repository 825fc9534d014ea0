/*
 * Sets up the process on start: stores the application in the static mConetext, then initializes
 * the vivo union SDK, the vivo ad manager and CoreMain in that order, all before any activity is
 * created.
 */
package com.valtebex.hcrzzwz.vivo;

import android.content.Context;
import android.support.multidex.MultiDexApplication;

import com.solmebex.Shell.Core.CoreMain;
import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.unionsdk.open.VivoUnionSDK;

public class MyApplication extends MultiDexApplication {
    public static Context mConetext;

    @Override
    public void onCreate() {
        super.onCreate();
        mConetext = this;
        VivoUnionSDK.initSdk(this, "YOUR_VIVO_APP_ID", false);
        VivoAdManager.getInstance().init(this, "YOUR_VIVO_AD_MEDIA_ID");
        initSdk();
    }

    public void initSdk() {
        CoreMain.init(this, "C22_VIVO_201904220936", "C22");
    }

}
