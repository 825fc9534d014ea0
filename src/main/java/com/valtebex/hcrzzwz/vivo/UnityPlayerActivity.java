/*
 * Hosts the Unity player as the whole content view and adds vivo splash, interstitial and banner
 * ads plus the vivo exit dialog around it. showMyAd takes a numeric position string: 1 shows a
 * splash, and any other value shows a loaded interstitial or starts a new load. Ad outcomes go
 * back to Unity as UnitySendMessage("AndroidHelper", "AdCompleteCallback", "1"). The isInterstial
 * and isInterstialAsked flags are shared between showMyAd and the interstitial listener, and they
 * decide whether Unity hears of a show, click or failure. Lifecycle, key, touch and memory events
 * are passed on to the UnityPlayer.
 */
package com.valtebex.hcrzzwz.vivo;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.solmebex.Shell.Core.CoreMain;
import com.unity3d.player.UnityPlayer;
import com.vivo.ad.model.AdError;
import com.vivo.ad.splash.SplashADListener;
import com.vivo.mobilead.banner.VivoBannerAd;
import com.vivo.mobilead.interstitial.VivoInterstialAd;
import com.vivo.mobilead.listener.IAdListener;
import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.splash.SplashAdParams;
import com.vivo.mobilead.splash.VivoSplashAd;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoUnionSDK;

public class UnityPlayerActivity extends Activity {
    /**
     * The latest splash ad. Each fetchSplashAD replaces it, and the listener removes the view of
     * whatever ad this field holds when the callback runs.
     */
    VivoSplashAd SplashAdView = null;
    /**
     * Bottom container for the banner inside the Unity view. showBanner removes the old container
     * before adding a new one, so this code leaves at most one in place.
     */
    FrameLayout m_BannerView = null;
    /**
     * Set to this in onCreate. The delayed ad runnables use it as their context, so it must be
     * assigned before they run.
     */
    Activity m_Instance = null;
    /**
     * The interstitial currently loading or loaded. initInterstialAd replaces it on every call.
     */
    VivoInterstialAd mVivoInterstialAd = null;
    protected UnityPlayer mUnityPlayer;
    private VivoBannerAd mVivoBanner;
    private boolean m_isShowExit = false;

    @Override
    protected void onCreate(Bundle bundle) {
        // Window setup must come before super.onCreate and setContentView, because
        // requestWindowFeature(Window.FEATURE_NO_TITLE) throws once content is set. It also comes
        // before hideBottomUIMenu, whose getDecorView builds the window. Failures are ignored so
        // the game still starts.
        try {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            hideBottomUIMenu();
        } catch (Throwable ignored) {
        }
        super.onCreate(bundle);
        this.mUnityPlayer = new UnityPlayer(this);
        // The Unity player is created after super.onCreate and fills the window. requestFocus lets
        // key events reach it.
        setContentView(this.mUnityPlayer);
        this.mUnityPlayer.requestFocus();
        // This is assigned before the delayed tasks below are posted. The 3 s interstitial load
        // and showBanner's 10 s delay both read it.
        this.m_Instance = this;
        try {
            // The first interstitial load waits 3 s after create. showBanner posts its own 10 s
            // delay, so the banner appears later still.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        initInterstialAd("YOUR_INTERSTITIAL_POS_ID");
                    } catch (Throwable ignored) {
                    }
                }
            }, 3000L);
            showBanner();
        } catch (Throwable ignored) {
        }
    }

    /**
     * Runs on the UI thread whichever thread calls it, and waits up to 3000 ms to fetch a splash.
     * Dismissal and no-fill both remove the view and report "1", so Unity gets one completion
     * either way.
     */
    public void fetchSplashAD() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    SplashAdParams.Builder builder = new SplashAdParams.Builder();
                    builder.setFetchTimeout(3000);
                    builder.setTitle("火柴人蜘蛛侠王者");
                    builder.setDesc("快节奏IO竞技对抗手游");
                    UnityPlayerActivity.this.SplashAdView = new VivoSplashAd(UnityPlayerActivity.this.m_Instance, "YOUR_SPLASH_POS_ID", new SplashADListener() {
                        @Override
                        public void onADDismissed() {
                            UnityPlayerActivity.this.SplashAdView.removeSplashView();
                            UnityPlayer.UnitySendMessage("AndroidHelper", "AdCompleteCallback", "1");
                        }

                        @Override
                        public void onADPresent() {
                        }

                        @Override
                        public void onADClicked() {
                        }

                        @Override
                        public void onNoAD(AdError adError) {
                            UnityPlayerActivity.this.SplashAdView.removeSplashView();
                            UnityPlayer.UnitySendMessage("AndroidHelper", "AdCompleteCallback", "1");
                        }
                    }, builder.build());
                } catch (Exception e) {
                    // If construction throws, the field still holds any earlier splash, and only
                    // that one's view is removed. Unity gets no message on this path.
                    Log.e("----------", "error", e);
                    e.printStackTrace();
                    if (UnityPlayerActivity.this.SplashAdView != null) {
                        UnityPlayerActivity.this.SplashAdView.removeSplashView();
                    }
                }
            }
        });
    }

    /**
     * True between onAdReady and onAdShow. showMyAd shows the interstitial only while this is true
     * and the ad object is non-null.
     */
    boolean isInterstial = false;

    /**
     * Set by showMyAd when it starts a load, and cleared when a load is ready or fails. Unity hears
     * of a failed load only while this is true.
     */
    boolean isInterstialAsked = false;

    private void initInterstialAd(String adPosId) {
        // Each call replaces mVivoInterstialAd with a new ad and starts loading it. Close calls
        // this again at once and a failure 10 s later, so a fresh ad is always being loaded.
        this.mVivoInterstialAd = new VivoInterstialAd(this.m_Instance, adPosId, new IAdListener() {

            @Override
            public void onAdShow() {
                Log.d("vivo", "onAdShow");
                // Cleared on show, so the next showMyAd starts a new load instead of showing this
                // ad again.
                UnityPlayerActivity.this.isInterstial = false;
                // "needsure" decides when Unity hears the ad is done. At 0 that happens on show or
                // on the failure of a load that showMyAd started, at 1 only on a click.
                if (CoreMain.getOperateByKey("needsure") == 0) {
                    UnityPlayer.UnitySendMessage("AndroidHelper", "AdCompleteCallback", "1");
                }
            }

            @Override
            public void onAdClick() {
                Log.d("vivo", "onAdClick");
                if (CoreMain.getOperateByKey("needsure") == 1) {
                    UnityPlayer.UnitySendMessage("AndroidHelper", "AdCompleteCallback", "1");
                }
            }

            @Override
            public void onAdReady() {
                Log.d("vivo", "onAdReady");
                // A ready ad is only flagged here and is not shown. Clearing isInterstialAsked
                // means a failure of a later load is not reported to Unity.
                UnityPlayerActivity.this.isInterstial = true;
                UnityPlayerActivity.this.isInterstialAsked = false;
            }

            @Override
            public void onAdFailed(VivoAdError vivoAdError) {
                Log.d("vivo", "reason: " + vivoAdError);
                if (UnityPlayerActivity.this.isInterstialAsked && CoreMain.getOperateByKey("needsure") == 0) {
                    UnityPlayer.UnitySendMessage("AndroidHelper", "AdCompleteCallback", "1");
                }
                UnityPlayerActivity.this.isInterstialAsked = false;
                // The next load starts 10 s later, as the banner's does, so a failing network is
                // not asked again at once.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        initInterstialAd("YOUR_INTERSTITIAL_POS_ID");
                    }
                }, 10000L);
            }

            @Override
            public void onAdClosed() {
                Log.d("vivo", "onAdClosed");
                initInterstialAd("YOUR_INTERSTITIAL_POS_ID");
            }
        });
        // The load starts only after the listener is attached, so ready and failure callbacks
        // always reach this listener.
        this.mVivoInterstialAd.load();
    }

    private int posId = 0;

    /**
     * Integer.parseInt throws NumberFormatException for null or non-numeric input. For "3" with an
     * ad ready, the ad is shown. With no ad ready, isInterstialAsked is set and a new load starts.
     * That load does not show when ready, and Unity hears only of its failure, and only when
     * needsure is 0. For "2" or "4", a splash is fetched as well when doubleKP is 1.
     */
    public void showMyAd(String adPos) {
        Log.d("showMyAd", "showMyAd");
        int pos = Integer.parseInt(adPos);
        this.posId = pos;
        if (pos == 1) {
            fetchSplashAD();
            // Position 1 returns here, so it never touches the interstitial or the doubleKP check.
            return;
        }
        if (this.isInterstial && this.mVivoInterstialAd != null) {
            this.mVivoInterstialAd.showAd();
        } else {
            this.isInterstialAsked = true;
            initInterstialAd("YOUR_INTERSTITIAL_POS_ID");
        }
        // These positions reach this check after the interstitial branch, so the splash is
        // requested in addition to the interstitial.
        if (pos == 4 || pos == 2) {
            if (CoreMain.getOperateByKey("doubleKP") == 1) {
                fetchSplashAD();
            }
        }
    }

    /**
     * Everything runs 10 s later on the main looper, and any throwable is swallowed. A banner
     * failure calls showBanner again, which rebuilds the container after another 10 s. Failures
     * therefore retry every 10 s for as long as they continue.
     */
    public void showBanner() {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    if (UnityPlayerActivity.this.m_BannerView != null) {
                        // The previous container is removed first, so retries do not stack banners
                        // in the Unity view.
                        UnityPlayerActivity.this.mUnityPlayer.removeView(UnityPlayerActivity.this.m_BannerView);
                        UnityPlayerActivity.this.m_BannerView = null;
                    }
                    UnityPlayerActivity.this.m_BannerView = new FrameLayout(UnityPlayerActivity.this.m_Instance);
                    // Full width and 90 raw pixels high.
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 90);
                    layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                    UnityPlayerActivity.this.mUnityPlayer.addView(UnityPlayerActivity.this.m_BannerView, layoutParams);
                    UnityPlayerActivity.this.mVivoBanner = new VivoBannerAd(UnityPlayerActivity.this.m_Instance, "YOUR_BANNER_POS_ID", new IAdListener() {
                        @Override
                        public void onAdShow() {
                        }

                        @Override
                        public void onAdFailed(VivoAdError vivoAdError) {
                            Log.d("vivoBanner", vivoAdError.mErrorCode + vivoAdError.mErrorMsg);
                            UnityPlayerActivity.this.showBanner();
                        }

                        @Override
                        public void onAdClick() {
                        }

                        @Override
                        public void onAdReady() {
                        }

                        @Override
                        public void onAdClosed() {
                        }
                    });
                    UnityPlayerActivity.this.mVivoBanner.setShowClose(true);
                    // The SDK is given a refresh interval of 30 and shows a close button on the
                    // banner.
                    UnityPlayerActivity.this.mVivoBanner.setRefresh(30);
                    View adView = UnityPlayerActivity.this.mVivoBanner.getAdView();
                    // getAdView may return null. The empty container then stays attached until the
                    // next showBanner replaces it.
                    if (adView != null) {
                        UnityPlayerActivity.this.m_BannerView.addView(adView);
                    }
                } catch (Throwable ignored) {
                }
            }
        }, 10000L);
    }

    /**
     * Called from onCreate before super.onCreate. Below API 21 it changes nothing.
     */
    protected void hideBottomUIMenu() {
        try {
            Window window = getWindow();
            // On API 21 and later this clears the translucent-bar flags and lays content out
            // behind the status and navigation bars. The bars are then drawn transparent.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
                window.setNavigationBarColor(Color.TRANSPARENT);
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * Always returns false.
     */
    public boolean isCatchAd() {
        return false;
    }

    /**
     * Plays the vibration pattern through the system vibrator service. Calls fail without the
     * VIBRATE permission.
     */
    public void StartShock(long[] pattern, int repeat) {
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        // Plays the caller's pattern. With repeat = -1 it plays once; otherwise repeat is the
        // index in pattern to repeat from.
        vibrator.vibrate(pattern, repeat);
    }

    /**
     * Shows the vivo exit dialog. Only a confirm finishes the activity, and a cancel leaves the
     * game running.
     */
    public void doback() {
        VivoUnionSDK.exit(this, new VivoExitCallback() {
            @Override
            public void onExitConfirm() {
                UnityPlayerActivity.this.finish();
            }

            @Override
            public void onExitCancel() {
            }
        });
    }

    /**
     * Behaves the same as doback, with an extra log line.
     */
    public void Exit() {
        Log.d("Car", "Exit");
        VivoUnionSDK.exit(this, new VivoExitCallback() {
            @Override
            public void onExitConfirm() {
                UnityPlayerActivity.this.finish();
            }

            @Override
            public void onExitCancel() {
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Stores the new intent so getIntent returns the latest intent rather than the launching
        // one.
        setIntent(intent);
    }

    @Override
    protected void onDestroy() {
        // The Unity player quits before the activity's own teardown runs.
        this.mUnityPlayer.quit();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unity pauses after the activity has paused. On resume it restarts only after
        // super.onResume.
        this.mUnityPlayer.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.mUnityPlayer.resume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        this.mUnityPlayer.start();
    }

    @Override
    protected void onStop() {
        super.onStop();
        this.mUnityPlayer.stop();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        this.mUnityPlayer.lowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Only TRIM_MEMORY_RUNNING_CRITICAL is passed to Unity as low memory.
        if (level == TRIM_MEMORY_RUNNING_CRITICAL) {
            // Lower trim levels are not passed on.
            this.mUnityPlayer.lowMemory();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        this.mUnityPlayer.configurationChanged(configuration);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        this.mUnityPlayer.windowFocusChanged(hasFocus);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent keyEvent) {
        // ACTION_MULTIPLE events go straight to Unity. Other key events reach Unity through
        // onKeyDown and onKeyUp.
        if (keyEvent.getAction() == KeyEvent.ACTION_MULTIPLE) {
            return this.mUnityPlayer.injectEvent(keyEvent);
        }
        return super.dispatchKeyEvent(keyEvent);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent keyEvent) {
        // super is not called, so the activity's default key handling never runs. For example,
        // Back does not finish the activity unless Unity or doback does it.
        return this.mUnityPlayer.injectEvent(keyEvent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        return this.mUnityPlayer.injectEvent(keyEvent);
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // Touch events that no view consumed arrive here and go to Unity. Its return value reports
        // whether the event was handled.
        return this.mUnityPlayer.injectEvent(motionEvent);
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent motionEvent) {
        return this.mUnityPlayer.injectEvent(motionEvent);
    }
}
