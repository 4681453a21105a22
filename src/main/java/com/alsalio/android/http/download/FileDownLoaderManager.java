/*
 * Hands file downloads to the shared AsyncHttpClient through one lazily created instance; the
 * second null check under the class lock stops two threads that both saw null from each creating
 * one. Each download runs inside a lock on that instance, sets a 30-second timeout and writes to
 * the given filename.
 */
package com.alsalio.android.http.download;

import android.util.Log;

import com.koushikdutta.async.http.AsyncHttpClient;
import com.koushikdutta.async.http.ResponseCacheMiddleware;

import java.io.File;
import java.io.IOException;

/**
 * 文件下载
 */
public class FileDownLoaderManager {
	
	private static FileDownLoaderManager singleton;

    public static FileDownLoaderManager getInstance() {
        if (singleton == null) {
            synchronized (FileDownLoaderManager.class) {
                if (singleton == null) {
                    singleton = new FileDownLoaderManager();
                }
            }
        }
        
        return singleton;
    }
    
    public void downloadFile(String url, String filename, AsyncHttpClient.FileCallback callback) {
    	synchronized (this) {
			FileDownload download = new FileDownload(url);
			Log.i("LGC", "URL=" + url);
			download.setTimeout(30 * 1000);
			try {
				File file = new File(filename);
				// Registers a response cache in the target file's folder, capped at 1024 × 1024 ×
				// 1024 = 1073741824 bytes. An IOException here is only printed, and the download
				// still starts.
				ResponseCacheMiddleware.addCache(AsyncHttpClient.getDefaultInstance(), file.getParentFile(), 1024 * 1024 * 1024);
			} catch (IOException e) {
				e.printStackTrace();
			}
			
			AsyncHttpClient.getDefaultInstance().executeFile(download, filename, callback);
		}
    }

}
