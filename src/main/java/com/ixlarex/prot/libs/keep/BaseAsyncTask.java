package com.ixlarex.prot.libs.keep;

import android.os.AsyncTask;

/**
 * Base of the SDK's background tasks: doInBackground runs on the executor TaskManager hands in,
 * onPostExecute on the main thread.
 */
public abstract class BaseAsyncTask extends AsyncTask<String, Integer, Boolean> {
}
