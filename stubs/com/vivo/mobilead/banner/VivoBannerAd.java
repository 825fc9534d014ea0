// Stand-in for the vivo ad SDK's banner ad: getAdView() returns a plain view with the word "AD"
// and reports onAdReady and onAdShow later on the main looper.
package com.vivo.mobilead.banner;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.vivo.mobilead.listener.IAdListener;

public class VivoBannerAd {
    private final Activity mActivity;
    private final IAdListener mListener;

    public VivoBannerAd(Activity activity, String posId, IAdListener listener) {
        mActivity = activity;
        mListener = listener;
    }

    public void setShowClose(boolean showClose) {
    }

    public void setRefresh(int seconds) {
    }

    public View getAdView() {
        TextView view = new TextView(mActivity);
        view.setText("AD");
        view.setTextColor(Color.BLACK);
        view.setBackgroundColor(Color.rgb(0xff, 0xd5, 0x4f));
        view.setGravity(Gravity.CENTER);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                mListener.onAdReady();
                mListener.onAdShow();
            }
        });
        return view;
    }
}
