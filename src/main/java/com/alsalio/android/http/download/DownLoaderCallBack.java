package com.alsalio.android.http.download;

/**
 * Told the outcome of one file download: the local file written, or the failure.
 */
public abstract class DownLoaderCallBack {

	public abstract void onCompleted(String localFilePath);

	public abstract void onException(Exception e);

}
