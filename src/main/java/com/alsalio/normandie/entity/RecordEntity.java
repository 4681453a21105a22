package com.alsalio.normandie.entity;

import android.media.MediaPlayer;

import com.alsalio.android.http.download.DownLoaderCallBack;
import com.alsalio.android.user.util.FileUtil;
import com.alsalio.android.user.util.LoadManager;

import java.io.File;
import java.io.Serializable;

/**
 * A voice recording of an order: the server url, the local copy once downloaded and its length in
 * seconds. downloadState is 1 once the local copy exists.
 */
public class RecordEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private String orderNumber;
    private String netUrl;
    private String locationUrl;
    private int length;
    private int downloadState;

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public String getNetUrl() {
        return netUrl;
    }

    public void setNetUrl(String netUrl) {
        this.netUrl = netUrl;
    }

    public String getLocationUrl() {
        return locationUrl;
    }

    public int getLength() {
        return length;
    }

    public int getDownloadState() {
        return downloadState;
    }

    /**
     * Downloads netUrl into the voice folder, named after the order number. On success locationUrl
     * points at the file, length holds its duration in seconds and downloadState becomes 1.
     */
    public void downLoadVoiceFile() {
        if (netUrl == null || netUrl.length() == 0) {
            return;
        }
        File dir = FileUtil.getDirector(FileUtil.Dir.VOICE);
        String name = orderNumber != null ? orderNumber : String.valueOf(netUrl.hashCode());
        String localPath = new File(dir, name).getAbsolutePath();
        LoadManager.getInstance().downLoadVoiceFile(netUrl, localPath, new DownLoaderCallBack() {
            @Override
            public void onCompleted(String localFilePath) {
                locationUrl = localFilePath;
                length = readLength(localFilePath);
                downloadState = 1;
            }

            @Override
            public void onException(Exception e) {
                e.printStackTrace();
            }
        });
    }

    private static int readLength(String filePath) {
        MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(filePath);
            player.prepare();
            return player.getDuration() / 1000;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        } finally {
            player.release();
        }
    }
}
