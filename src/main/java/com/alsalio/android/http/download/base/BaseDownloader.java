package com.alsalio.android.http.download.base;

public interface BaseDownloader {

	void download(String url);

}
