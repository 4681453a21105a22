/*
 * Owns a single MediaRecorder behind a lazily created singleton and tracks whether it is
 * recording. startRecordAndFile builds the recorder if none exists, then prepares and starts it
 * and returns a status code. close, reached through stopRecordAndFile, stops, resets, releases and
 * nulls it. The output path is stored through AudioFileTools.setAMRFilePath and read back for
 * setOutputFile and the file size.
 */
package com.alsalio.normandie.biz.voice.recordAudio;

import android.media.MediaRecorder;
import android.util.Log;

import java.io.File;
import java.io.IOException;

/**
 * 录音的管理类，提供 开始、结束 、获取音量、录音文件大小
 */
public class RecordManager {


    private static RecordManager mInstance = null;

    private RecordManager() {

    }

    /**
     * Being synchronized means concurrent first calls share one instance.
     */
    public static synchronized RecordManager getInstance() {
        if (mInstance == null) {
            mInstance = new RecordManager();

        }
        return mInstance;
    }

    private MediaRecorder mMediaRecorder;

    private boolean isRecord = false;

    /**
     * 开始录音并保存到本地
     *
     * @param absoluFileName 完整的文件路径
     */
    public int startRecordAndFile(String absoluFileName) {
        // Returns 1001 when storage is absent, 1002 while already recording, 1000 on a successful
        // start and 1003 on failure.
        if (AudioFileTools.isSdcardExit()) {
            if (isRecord) {
                return 1002;
            } else {
                try {
                    // A recorder from a failed start is released, so the next call creates a
                    // new one and applies absoluFileName.
                    if (mMediaRecorder == null) {
                        createMediaRecord(absoluFileName);
                    }
                    mMediaRecorder.prepare();
                    mMediaRecorder.start();
                    isRecord = true;
                    return 1000;
                } catch (Exception e) {
                    e.printStackTrace();
                    if (mMediaRecorder != null) {
                        mMediaRecorder.release();
                        mMediaRecorder = null;
                    }
                }
                return 1003;
            }
        } else {
            return 1001;
        }
    }

    /**
     * 结束录音
     */
    public void stopRecordAndFile() {
        close();
    }

    /**
     * 获取录音文件大小
     */
    public long getRecordFileSize() {
        // Reads the size of whatever path was last stored through setAMRFilePath.
        return AudioFileTools.getFileSize(AudioFileTools.getAMRFilePath());
    }

    private void createMediaRecord(String absoluFileName) {
        // MediaRecorder needs source, then format, then encoder, all before the output file is set
        // and prepare is called.
        mMediaRecorder = new MediaRecorder();
        //从麦克风源进行录音
        mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        //默认输出格式
        mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
        //默认音频编码格式
        mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT);

        // The file is created in advance, and a creation failure is only logged.
        File file = new File(AudioFileTools.setAMRFilePath(absoluFileName));
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        //输出文件的绝对路径
        mMediaRecorder.setOutputFile(AudioFileTools.getAMRFilePath());

    }

    private void close() {
        try {
            if (mMediaRecorder != null) {
                Log.i("LGC", "mMediaRecorder.stop()");
                mMediaRecorder.setOnErrorListener(null);
                mMediaRecorder.setPreviewDisplay(null);
                // The flag is cleared before stop, so the next start is allowed even when stop
                // throws.
                isRecord = false;
                try {
                    // stop throws when too little was recorded, such as stopping right after
                    // start. The inner catch lets reset and release still run.
                    mMediaRecorder.stop();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mMediaRecorder.reset();
                mMediaRecorder.release();
                mMediaRecorder = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取音频振幅，可以根据此数值做出图形化的变化
     */
    public double getAmplitude() {
        if (mMediaRecorder != null) {
            // getMaxAmplitude reports the peak since the last call, up to 32767. For example, 5400
            // gives 2.0 and the maximum gives about 12.1.
            return (mMediaRecorder.getMaxAmplitude() / 2700.0);
        } else {
            return 0;
        }
    }
}
