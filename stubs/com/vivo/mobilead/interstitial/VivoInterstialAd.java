// Stand-in for the vivo ad SDK's interstitial ad: load() is ready while the device has a network
// and fails a second later without one; showAd() shows a plain dialog. A tap on it reports
// onAdClick and its dismissal onAdClosed. Callbacks come later on the main looper.
package com.vivo.mobilead.interstitial;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.vivo.mobilead.listener.IAdListener;
import com.vivo.mobilead.model.VivoAdError;

public class VivoInterstialAd {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Activity mActivity;
    private final IAdListener mListener;

    public VivoInterstialAd(Activity activity, String posId, IAdListener listener) {
        mActivity = activity;
        mListener = listener;
    }

    public void load() {
        NetworkInfo network = ((ConnectivityManager) mActivity.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (network == null || !network.isConnected()) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mListener.onAdFailed(new VivoAdError(-1, "no network"));
                }
            }, 1000);
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mListener.onAdReady();
            }
        });
    }

    public void showAd() {
        TextView content = new TextView(mActivity);
        content.setText("AD");
        content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onAdClick();
            }
        });
        AlertDialog dialog = new AlertDialog.Builder(mActivity).setView(content).create();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                mListener.onAdClosed();
            }
        });
        dialog.show();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mListener.onAdShow();
            }
        });
    }
}
