/*
 * Shows a full-screen splash ad on top of an activity. loadAd finds the ad for the position id and
 * reuses a cached splash entry if its version is not older. When data is missing it fetches the
 * details or the image through NetManager, and those callbacks post MSG_SHOW to mHandler. show
 * puts an overlay in the window's decor view holding the image, a countdown label and an action
 * button. It then starts updateJump, which re-posts itself once a second until the countdown hits
 * zero and removes the overlay.
 */
package com.ixlarex.prot.libs.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solmebex.Shell.Core.CoreMain;
import com.ixlarex.prot.libs.base.AdInfoManager;
import com.ixlarex.prot.libs.base.AdManager;
import com.ixlarex.prot.libs.base.AdOptInfoManager;
import com.ixlarex.prot.libs.base.ResManager;
import com.ixlarex.prot.libs.config.PicConst;
import com.ixlarex.prot.libs.entity.AdInfo;
import com.ixlarex.prot.libs.net.NetManager;
import com.ixlarex.prot.libs.task.DownFileTask;
import com.ixlarex.prot.libs.task.TaskManager;
import com.ixlarex.prot.libs.utils.CryptoManager;
import com.ixlarex.prot.libs.utils.OpenUtil;
import com.ixlarex.prot.libs.utils.QMFileUtil;

/**
 * 开屏广告
 */
public class SplashAd {

    private Activity mActivity;
    private String mPosId;
    /**
     * Set by loadAd. show and clickAd read mSplashInfo from it directly, so loadAd has to run
     * first.
     */
    AdInfo mAdInfo;
    ViewGroup decorView;
    LinearLayout rootView;
    /**
     * Seconds left on the skip label. show resets it from mShowTimes with a floor of 3, and each
     * updateJump tick lowers it by one.
     */
    int countdown = 3;
    TextView jumpTitle;
    private SplashADListener mListener;
    /**
     * Set to true just before show runs or MSG_SHOW is posted, in every branch where the image is
     * ready.
     */
    boolean hasLoaded = false;

    public SplashAd(Activity activity, String posId) {
        mActivity = activity;
        mPosId = posId;
    }


    /**
     * Optional. Every callback site checks it for null, so the ad still loads and shows without a
     * listener.
     */
    public void setAdListener(SplashADListener listener) {
        mListener = listener;
    }

    public void loadAd() {
        // If the core is not initialised, only a console line is printed and no listener callback
        // fires.
        if (CoreMain.m_isInit) {
            // A null result means no ad is configured for this position, and the listener gets
            // error code 1.
            mAdInfo = AdManager.getInstance().getAdInfoByAdId(0, mPosId);
            if (mAdInfo == null) {
                if (mListener != null)
                    mListener.onNoAD(new AdError(1, "无广告"));
            } else {
                if (mAdInfo.mSplashInfo == null) {
                    AdInfo cacheInfo = AdInfoManager.getInstance().getAdInfoCache(mAdInfo.mId);
                    // A cache entry is used only if it has splash details and its mAdVersion is
                    // not older. For example, cached version 5 is used against a current 4 or 5,
                    // but against 6 the details are refetched with getAdDetail.
                    boolean isCache = cacheInfo != null && cacheInfo.mSplashInfo != null && cacheInfo.mAdVersion >= mAdInfo.mAdVersion;
                    if (isCache) {
                        mAdInfo.mSplashInfo = cacheInfo.mSplashInfo;
                        // Images are stored under the MD5 of mAdImage. The same key is used here,
                        // in the later branch, and for the bitmap lookup in show.
                        if (ResManager.getInstance().hasRes(CryptoManager.getMD5(mAdInfo.mSplashInfo.mAdImage))) {
                            hasLoaded = true;
                            show();
                        } else
                            NetManager.getInstance().getAdImage(mAdInfo, new LoadAdListener() {
                                @Override
                                public void loadSuccess() {
                                    // Success goes through mHandler instead of calling show
                                    // directly, so show runs on the thread whose looper the
                                    // handler is bound to.
                                    hasLoaded = true;
                                    mHandler.sendEmptyMessage(MSG_SHOW);
                                }

                                @Override
                                public void loadFail() {
                                    // On failure the listener gets onNoAD with code -1, and no
                                    // overlay is built.
                                    if (mListener != null)
                                        mListener.onNoAD(new AdError(-1, "广告图片加载失败"));
                                }
                            });
                    } else
                        NetManager.getInstance().getAdDetail(mAdInfo, new LoadAdListener() {
                            @Override
                            public void loadSuccess() {
                                hasLoaded = true;
                                mHandler.sendEmptyMessage(MSG_SHOW);
                            }

                            @Override
                            public void loadFail() {
                                if (mListener != null)
                                    mListener.onNoAD(new AdError(-1, "图片加载失败"));
                            }
                        });
                } else
                    if (ResManager.getInstance().hasRes(CryptoManager.getMD5(mAdInfo.mSplashInfo.mAdImage))) {
                        hasLoaded = true;
                        show();
                    } else
                        NetManager.getInstance().getAdImage(mAdInfo, new LoadAdListener() {
                            @Override
                            public void loadSuccess() {
                                hasLoaded = true;
                                mHandler.sendEmptyMessage(MSG_SHOW);
                            }

                            @Override
                            public void loadFail() {
                                if (mListener != null)
                                    mListener.onNoAD(new AdError(-1, "广告图片加载失败"));
                            }
                        });
            }
        } else
            System.out.println("sdk未初始化");
    }


    /**
     * What codes mHandler dispatches on: deferred show and one countdown tick.
     */
    private final static int MSG_SHOW = 1;
    private final static int MSG_UPDATE_JUMP = 2;


    /**
     * A Handler built with no looper binds to the looper of the thread that creates this SplashAd.
     * The deferred show and every countdown tick run there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SHOW:
                    show();
                    break;
                case MSG_UPDATE_JUMP:
                    updateJump();
                    break;
            }
        }
    };

    private void show() {
        // With no activity, the listener gets onNoAD. With no splash info, nothing is shown and no
        // callback fires.
        if (mActivity != null) {
            if (mAdInfo.mSplashInfo != null) {
                // Display time is mShowTimes seconds but never less than 3: 5 gives 5, while 2 or
                // 0 gives 3.
                if (mAdInfo.mSplashInfo.mShowTimes > 3)
                    countdown = mAdInfo.mSplashInfo.mShowTimes;
                else
                    countdown = 3;
                // Adding to the decor view puts the overlay above all of the activity's content
                // without touching its layout.
                decorView = (ViewGroup) mActivity.getWindow().getDecorView();
                rootView = new LinearLayout(mActivity);
                // The empty handler makes the overlay take taps, so views underneath receive none.
                rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 遮盖活动
                    }
                });

                // ARGB 0xbf000000 is black at alpha 191 of 255, about 75 percent opaque.
                rootView.setBackgroundColor((0xbf000000));
                LinearLayout.LayoutParams rootParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                rootParams.gravity = Gravity.CENTER;
                rootView.setLayoutParams(rootParams);

                decorView.addView(rootView);

                FrameLayout adLayout = new FrameLayout(mActivity);
                LinearLayout.LayoutParams adLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                adLayoutParams.gravity = Gravity.CENTER;
                adLayoutParams.setMargins(0, 0, 0, 0);
                rootView.addView(adLayout, adLayoutParams);

                ImageView imageView = new ImageView(mActivity);
                // Reads the bitmap under the same MD5 key whose presence loadAd checked with
                // hasRes.
                imageView.setImageBitmap(ResManager.getInstance().getBitmapById(CryptoManager.getMD5(mAdInfo.mSplashInfo.mAdImage)));
                // FIT_XY stretches the image to fill the screen and ignores its aspect ratio.
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                imageParams.gravity = Gravity.CENTER;
                adLayout.addView(imageView, imageParams);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener hears the click before clickAd counts it and runs the ad's
                        // command.
                        if (mListener != null)
                            mListener.onADClicked();
                        clickAd();
                    }
                });


                QMFileUtil.getDrawableByData(mActivity, PicConst.PIC_PNG1);
                ImageView skipBg = new ImageView(mActivity);
                skipBg.setScaleType(ImageView.ScaleType.CENTER);
                skipBg.setImageBitmap(QMFileUtil.getAssetsBitmap(mActivity, "qm_splash_skip_btn_bg.png"));
                FrameLayout.LayoutParams skipBgParams = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                skipBgParams.gravity = Gravity.RIGHT;
                skipBgParams.setMargins(0, 0, 200, 0);

                jumpTitle = new TextView(mActivity);
                // The label starts at the full countdown, for example "点击跳过5" when countdown is 5.
                jumpTitle.setText("点击跳过"+countdown);
                jumpTitle.setTextColor(Color.WHITE);
                jumpTitle.setGravity(Gravity.CENTER);
                jumpTitle.setBackgroundDrawable(QMFileUtil.getDrawableByAssets(mActivity, "qm_splash_skip_btn_bg.png"));
                FrameLayout.LayoutParams jumpParams = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                jumpParams.gravity = Gravity.RIGHT;
                // A fixed 75 by 25 dp label in the top right corner, 30 dp from the top and 20 dp
                // from the right edge.
                jumpParams.height = dip2px(mActivity, 25);
                jumpParams.width = dip2px(mActivity, 75);
                jumpParams.setMargins(0, dip2px(mActivity, 30), dip2px(mActivity, 20), 0);
                adLayout.addView(jumpTitle, jumpParams);
                jumpTitle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 停止倒计时，避免再次回调关闭
                        mHandler.removeMessages(MSG_UPDATE_JUMP);
                        if (mListener != null)
                            mListener.onADClosed();
                        // Removal happens after onADClosed, so the listener runs while the overlay
                        // is still attached.
                        decorView.removeView(rootView);
                        AdOptInfoManager.getInstance().countAdOptNum(7, mAdInfo.mId);
                    }
                });
                TextView actionButton = new TextView(mActivity);
                // The button has empty text, so only its background shows: the download image for
                // command type 1, otherwise the detail image.
                actionButton.setText("");
                actionButton.setTextColor(Color.WHITE);
                actionButton.setGravity(Gravity.CENTER);
                if (mAdInfo.mSplashInfo.mCmdInfo != null && mAdInfo.mSplashInfo.mCmdInfo.mCmdType == 1)
                    actionButton.setBackgroundDrawable(QMFileUtil.getDrawableByAssets(mActivity, "qm_ad_download_bg.png"));
                else
                    actionButton.setBackgroundDrawable(QMFileUtil.getDrawableByAssets(mActivity, "qm_ad_detail_bg.png"));
                FrameLayout.LayoutParams actionParams = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                actionParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                actionParams.height = dip2px(mActivity, 40);
                actionParams.width = dip2px(mActivity, 110);
                actionParams.setMargins(0, 0, 0, dip2px(mActivity, 50));
                adLayout.addView(actionButton, actionParams);
                // The first tick comes after one second. With countdown 3 the label reads 3, 2, 1,
                // 0, and the overlay goes at the third tick, about three seconds after show.
                mHandler.sendEmptyMessageDelayed(MSG_UPDATE_JUMP, 1000);
                if (mListener != null)
                    mListener.onADOpened();
                AdOptInfoManager.getInstance().countAdOptNum(2, mAdInfo.mId);

            }
        } else {
            if (mListener != null)
                mListener.onNoAD(new AdError(-1, "activity is null "));
        }
    }


    private void updateJump() {
        // Only the message queue drives this, so each tick follows the previous one by about one
        // second.
        countdown--;
        jumpTitle.setText("点击跳过" + countdown);
        if (countdown > 0)
            mHandler.sendEmptyMessageDelayed(MSG_UPDATE_JUMP, 1000);
        else {
            // The overlay is removed before onADClosed here, which is the reverse of the skip
            // path.
            decorView.removeView(rootView);
            if (mListener != null)
                mListener.onADClosed();
        }
    }

    /**
     * Rounds half up: 25 dp at density 2.75 gives 68.75 + 0.5 = 69.25, cast to 69 px.
     */
    public int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Screen width in pixels, taken from the display metrics.
     */
    private int getWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    private void clickAd() {
        // The click is counted first, so it is counted even when there is no command info.
        AdOptInfoManager.getInstance().countAdOptNum(3, mAdInfo.mId);
        if (mAdInfo.mSplashInfo.mCmdInfo != null) {
            if (mAdInfo.mSplashInfo.mCmdInfo.mCmdType == 1) {
                // 先检查是否有此资源，有则打开，没有则下载
                if (ResManager.getInstance().hasRes(CryptoManager.getMD5(mAdInfo.mSplashInfo.mCmdInfo.mCmdPara) + ".apk"))
                    OpenUtil.openInstall(mAdInfo);
                else {
                    DownFileTask task = new DownFileTask(mAdInfo, ".apk");
                    // The task carries mAdId in addition to mAdInfo.
                    task.m_AdId = mAdInfo.mAdId;
                    TaskManager.getInstance().addDownTask(task);
                }
            } else if (mAdInfo.mSplashInfo.mCmdInfo.mCmdType == 2)
                OpenUtil.openUrl(mActivity, mAdInfo.mSplashInfo.mCmdInfo.mCmdPara, mAdInfo.mId);
            else if (mAdInfo.mSplashInfo.mCmdInfo.mCmdType == 3)
                OpenUtil.openApp(mActivity, mAdInfo.mSplashInfo.mCmdInfo.mCmdPara, mAdInfo.mId);
        }
    }
}
