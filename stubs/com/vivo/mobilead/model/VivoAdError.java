// Stand-in for the vivo ad SDK's error.
package com.vivo.mobilead.model;

public class VivoAdError {
    public int mErrorCode;
    public String mErrorMsg;

    public VivoAdError(int errorCode, String errorMsg) {
        mErrorCode = errorCode;
        mErrorMsg = errorMsg;
    }
}
