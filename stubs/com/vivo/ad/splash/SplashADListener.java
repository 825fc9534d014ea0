// Stand-in for the vivo ad SDK's splash listener.
package com.vivo.ad.splash;

import com.vivo.ad.model.AdError;

public interface SplashADListener {
    void onADDismissed();

    void onADPresent();

    void onADClicked();

    void onNoAD(AdError adError);
}
