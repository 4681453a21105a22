/*
 * Queues URL downloads in the system DownloadManager and tracks their ids. A completion broadcast
 * for a tracked id that has succeeded removes the id and passes the file's Uri to the listener.
 * register() must be called before completions are heard, and unRegister() releases the receiver.
 * calculate() polls the first tracked download for progress.
 */
package com.alsalio.android.http.download;

import android.annotation.TargetApi;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;

import com.alsalio.android.http.download.base.BaseDownloader;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class DefaultDownloader implements BaseDownloader {
	
	protected Context mContext;
	protected DownloaderReceiver mReceiver = new DownloaderReceiver();
	/**
	 * Ids from enqueue, in order; calculate always reads the first one.
	 */
	private List<Long> idList = new ArrayList<Long>();
	protected OnDownloadCompleteListener onDownloadCompleteListener;
	
	private DownloadManager dm;
	/**
	 * Updated only by calculate; percentage is the downloaded and total sizes in MB.
	 */
	public int progress = 0;
    public String percentage = "--/--";
    DecimalFormat df = new DecimalFormat(".##"); //保留两位小数位
	
	public DefaultDownloader(Context context) {
		mContext = context;
	}
	
	@TargetApi(9)
	@Override
	public void download(String url) {
		// The manager is fetched here, so calculate returns false and onReceive cannot query until
		// download has run once.
		dm = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
		DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
		idList.add(dm.enqueue(request));
	}
	
	public void setOnDownloadCompleteListener(OnDownloadCompleteListener onDownloadCompleteListener) {
		this.onDownloadCompleteListener = onDownloadCompleteListener;
	}

	public OnDownloadCompleteListener getOnDownloadCompleteListener() {
		return onDownloadCompleteListener;
	}

	@TargetApi(9)
	public void register() {
		IntentFilter intentFilter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
		if (mContext != null) {
			mContext.registerReceiver(mReceiver, intentFilter);
		}
	}
	
	public void unRegister() {
		if (mContext != null) {
			mContext.unregisterReceiver(mReceiver);
		}
	}
	
	public boolean hasId(long id) {
		return idList.contains(id);
	}
	
	/**
	 * A long argument cannot match remove(int), so it is boxed and removes the matching id value.
	 */
	public void removeId(long id) {
		idList.remove(id);
	}
	
	public DownloadManager getDownloadManager() {
		return dm;
	}
	
	/**
	 * Returns true only when the first download has not yet succeeded, after setting progress and
	 * percentage. For 5242880 of 10485760 bytes, progress is 50 and percentage "5MB/10MB". The
	 * ".##" pattern drops the leading zero, so 0.5 MB prints as ".5MB".
	 */
	public boolean calculate() {
		boolean flag = false;
        if (dm != null && idList != null && idList.size() != 0) {
				DownloadManager.Query query = new DownloadManager.Query();
				query.setFilterById(idList.get(0));
				Cursor cur = dm.query(query);
				cur.moveToFirst();
				double bytes_downloaded = cur.getDouble(cur.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
				double bytes_total = cur.getDouble(cur.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
				if (cur.getInt(cur.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_SUCCESSFUL) {
					
				} else {
					progress = (int) (bytes_downloaded*100 / bytes_total); // 下载进度百分比
		            double bytes_downloaded_mb = bytes_downloaded/(1024*1024); // 已经下载内容的大小,单位M
		            double bytes_total_mb = bytes_total/(1024*1024); // 总内容大小,单位M
		            percentage = df.format(bytes_downloaded_mb) + "MB/" + df.format(bytes_total_mb) + "MB";
					flag = true;
				}
				cur.close();
        }
        return flag;
	}
	
	/**
	 * Inner class so that it can read the outer dm field.
	 */
	public class DownloaderReceiver extends BroadcastReceiver {
		
		protected DefaultDownloader mContext;
		
		public DownloaderReceiver() {
			mContext = DefaultDownloader.this; //持有外部类实例
		}

	    @TargetApi(11)
	    public void onReceive(Context context, Intent intent) {
	    	if (intent.getAction().equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
		        // A broadcast without an id yields 0, which is only acted on if 0 was tracked.
		        long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
		        if (mContext.hasId(downloadId)) {
		            DownloadManager.Query query = new DownloadManager.Query();
		            // Filtering by successful status means a failed download keeps its id and the
		            // listener is not called.
		            query.setFilterById(downloadId).setFilterByStatus(DownloadManager.STATUS_SUCCESSFUL);
		            Cursor c = dm.query(query);
		            if (c.getCount() > 0) {
		            	mContext.removeId(downloadId);
		                OnDownloadCompleteListener onDownloadCompleteListener = mContext.getOnDownloadCompleteListener();
		                if (onDownloadCompleteListener != null) {
		                    Uri uri = dm.getUriForDownloadedFile(downloadId);
		                    onDownloadCompleteListener.onCompleted(uri);
		                }
		            }
		            c.close();
		        }
	    	}
	    }
	    
	}
	
	public interface OnDownloadCompleteListener {
		
		void onCompleted(Uri uri);
		
	}

}
