/*
 * Callback pair through which NetManager requests report an ad fetch's success or failure.
 */
package com.ixlarex.prot.libs.view;

public interface LoadAdListener {
	void loadSuccess();
	void loadFail();
}
