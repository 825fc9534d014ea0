package com.ixlarex.prot.libs.view;

/**
 * Error handed to the onNoAD callbacks: a code and a message.
 */
public class AdError {
	private int mErrorCode;
	private String mErrorMsg;

	public AdError(int errorCode, String errorMsg) {
		mErrorCode = errorCode;
		mErrorMsg = errorMsg;
	}

	public String getErrorMsg() {
		return mErrorMsg;
	}
}
