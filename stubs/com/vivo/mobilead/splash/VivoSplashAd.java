// Stand-in for the vivo ad SDK's splash ad: a plain full-screen view over the activity.
// It reports onADPresent once shown; a tap reports onADClicked and then onADDismissed, and the
// fetch timeout dismisses it too. Callbacks come later on the main looper.
package com.vivo.mobilead.splash;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vivo.ad.splash.SplashADListener;

public class VivoSplashAd {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final ViewGroup mDecorView;
    private final TextView mView;
    private final SplashADListener mListener;

    public VivoSplashAd(Activity activity, String posId, SplashADListener listener, SplashAdParams params) {
        mListener = listener;
        mDecorView = (ViewGroup) activity.getWindow().getDecorView();
        mView = new TextView(activity);
        mView.setText("AD");
        mView.setTextColor(Color.WHITE);
        mView.setBackgroundColor(Color.rgb(0x1a, 0x3a, 0x6e));
        mView.setGravity(Gravity.CENTER);
        mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onADClicked();
                dismiss();
            }
        });
        mDecorView.addView(mView, new ViewGroup.LayoutParams(-1, -1));
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mListener.onADPresent();
            }
        });
        mHandler.postDelayed(mTimeout, params.getFetchTimeout());
    }

    private final Runnable mTimeout = new Runnable() {
        @Override
        public void run() {
            dismiss();
        }
    };

    private void dismiss() {
        mHandler.removeCallbacks(mTimeout);
        mListener.onADDismissed();
    }

    public void removeSplashView() {
        mDecorView.removeView(mView);
    }
}
