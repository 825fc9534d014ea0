// Stand-in for the vivo ad SDK's listener of interstitial and banner ads.
package com.vivo.mobilead.listener;

import com.vivo.mobilead.model.VivoAdError;

public interface IAdListener {
    void onAdShow();

    void onAdFailed(VivoAdError vivoAdError);

    void onAdClick();

    void onAdReady();

    void onAdClosed();
}
