/*
 * Plain GET request whose inherited request(filename, callback) writes the response to a file.
 */
package com.alsalio.android.http.download;

import com.alsalio.android.http.base.BaseHttpGet;

public class FileDownload extends BaseHttpGet {

	public FileDownload(String url) {
		super(url);
	}

}
