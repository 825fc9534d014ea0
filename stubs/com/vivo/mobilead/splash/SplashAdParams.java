// Stand-in for the vivo ad SDK's splash parameters; only the fetch timeout is used.
package com.vivo.mobilead.splash;

/**
 * Keeps only the builder's fetch timeout; setTitle and setDesc ignore their arguments.
 */
public class SplashAdParams {
    private final int mFetchTimeout;

    private SplashAdParams(int fetchTimeout) {
        mFetchTimeout = fetchTimeout;
    }

    public int getFetchTimeout() {
        return mFetchTimeout;
    }

    public static class Builder {
        private int mFetchTimeout;

        public Builder setFetchTimeout(int fetchTimeout) {
            mFetchTimeout = fetchTimeout;
            return this;
        }

        public Builder setTitle(String title) {
            return this;
        }

        public Builder setDesc(String desc) {
            return this;
        }

        public SplashAdParams build() {
            return new SplashAdParams(mFetchTimeout);
        }
    }
}
