package com.ixlarex.prot.libs.view;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.VideoView;

import com.ixlarex.prot.libs.base.AdOptInfoManager;

/**
 * Plays a reward ad's video, which RewardVideoAd.show names in the intent. The listener hears
 * onADOpened when it starts and onADClosed when it ends or is left, then the activity finishes.
 */
public class VideoActivity extends Activity {

    public static final String EXTRA_VIDEO_PATH = "videoPath";
    public static final String EXTRA_AD_ID = "adId";

    // Set by RewardVideoAd.show before it starts this activity.
    static InterstitialADListener mListener;

    private String mAdId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAdId = getIntent().getStringExtra(EXTRA_AD_ID);
        VideoView videoView = new VideoView(this);
        setContentView(videoView);
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                close();
            }
        });
        videoView.setVideoPath(getIntent().getStringExtra(EXTRA_VIDEO_PATH));
        videoView.start();
        if (mListener != null) {
            mListener.onADOpened();
        }
        AdOptInfoManager.getInstance().countAdOptNum(2, mAdId);
    }

    @Override
    public void onBackPressed() {
        close();
    }

    private void close() {
        if (mListener != null) {
            mListener.onADClosed();
        }
        AdOptInfoManager.getInstance().countAdOptNum(7, mAdId);
        finish();
    }
}
