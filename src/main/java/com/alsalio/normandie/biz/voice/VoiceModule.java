/*
 * Plays a looping ring tone, vibrates, plays back local recordings, measures audio length and
 * starts or stops recordings through the RecordManager singleton. Two MediaPlayer fields are kept:
 * mp for the ring and recordPlayer for recordings. Each stop method releases and nulls its player,
 * and the next play call creates a new one. startTime is set when a recording starts and cleared
 * when it stops, and checkNoteRecordingTime measures elapsed time against it. The lifecycle hooks
 * do nothing.
 */
package com.alsalio.normandie.biz.voice;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.alsalio.normandie.AbsApplication;
import com.alsalio.normandie.biz.BaseModule;
import com.alsalio.normandie.biz.voice.recordAudio.RecordManager;
import com.alsalio.voice.ExtAudioRecorder;

import java.io.IOException;

public class VoiceModule extends BaseModule {
    /**
     * 最大录制时间，以毫秒为单位
     **/
    public static final long MAX_RECORD_TIME = 30 * 1000;
    public static final long MAX_NOTE_RECORD_TIME = 20 * 1000;


    private Vibrator viberator;
    private MediaPlayer mp;
    private MediaPlayer recordPlayer;

    private ExtAudioRecorder extAudioRecorder = null;
    /**
     * Holds 0 whenever no recording has been started through setAMRRecordStart.
     */
    private long startTime = 0;

    public boolean checkNoteRecordingTime() {
        // For example, a recording started at t and checked at t+20001 ms is over the 20000 ms
        // limit and returns true. A check at exactly t+20000 returns false.
        if (startTime != 0 && (System.currentTimeMillis() - startTime) > MAX_NOTE_RECORD_TIME) {
            return true;
        }
        return false;
    }

    public void stopRing() {
        // The player is released only while it is playing. Otherwise it stays until the next
        // playRingAlways releases it.
        if (mp != null && mp.isPlaying()) {
            mp.stop();
            mp.release();
            mp = null;
        }
    }


    public void playRingAlways() {
        TelephonyManager telephonyManager = (TelephonyManager) AbsApplication.app.getSystemService(Context.TELEPHONY_SERVICE);
        // The ring plays only when no call is active and the ringer mode is neither silent nor
        // vibrate.
        if (telephonyManager.getCallState() == TelephonyManager.CALL_STATE_IDLE) {
            final AudioManager audioManager = (AudioManager) AbsApplication.app.getSystemService(Context.AUDIO_SERVICE);
            if (audioManager.getRingerMode() != AudioManager.RINGER_MODE_SILENT && audioManager.getRingerMode() != AudioManager.RINGER_MODE_VIBRATE) {
                // Releases any earlier ring player first, so a previous loop stops before it is
                // replaced.
                if (mp != null) {
                    mp.release();
                }
                mp = new MediaPlayer();
                audioManager.setStreamVolume(AudioManager.STREAM_RING, audioManager.getStreamVolume(AudioManager.STREAM_RING), 0);
                if (mp.isPlaying()) {
                    mp.stop();
                }
                try {
                    mp.reset();
                    mp.setAudioStreamType(AudioManager.STREAM_RING);
                    final AssetFileDescriptor afd = AbsApplication.app.getAssets().openFd("neworder.mp3");
                    mp.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                    afd.close();
                    mp.prepare();
                    mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            // Restarting on completion makes the tone loop until stopRing is
                            // called.
                            mp.start();
                        }
                    });
                    mp.start();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void playVibratorWithTime(long time) {
        viberator = (Vibrator) AbsApplication.app.getSystemService(Context.VIBRATOR_SERVICE);
        viberator.vibrate(time);
    }

    /**
     * 播放本地录音
     *
     * @param filePath 录音地址
     */
    public void playLocalRecord(String filePath) {
        // A null or empty path is ignored.
        if (filePath == null || "".equals(filePath)) {
            return;
        }
        if (recordPlayer == null) {
            recordPlayer = new MediaPlayer();
        }
        try {
            if (recordPlayer.isPlaying()) {
                recordPlayer.stop();
            }
            // reset returns the player to the idle state, so setDataSource accepts a new file even
            // after an earlier one.
            recordPlayer.reset();
            if (!recordPlayer.isPlaying()) {
                recordPlayer.setDataSource(filePath);
                recordPlayer.prepare();
                recordPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        recordPlayer.start();
                    }
                });
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    //停止播放本地录音
    public void stopLocalRecord() {
        // Like stopRing, this releases the player only while it is playing.
        if (recordPlayer != null && recordPlayer.isPlaying()) {
            Log.i("LGC", "去停止");
            recordPlayer.stop();
            recordPlayer.release();
            recordPlayer = null;
        }
    }

    public boolean isLocalPlaying() {
        if (recordPlayer != null && recordPlayer.isPlaying()) {
            return true;
        }
        return false;
    }

    /***
     * 取消震动
     */
    public void cancelVibrator() {
        // Cancels only the vibrator obtained by the last playVibratorWithTime call.
        if (viberator != null) {
            viberator.cancel();
        }
    }

    /***
     * 获取音频文件的时长（秒）
     */
    public int getAudioTimeLength(Context context, String amrFilePath) {
        int res = 0;
        try {
            // create returns null when the file cannot be opened, which leaves the result at 0.
            MediaPlayer mp = MediaPlayer.create(context, Uri.parse(amrFilePath));
            if (mp != null) {
                int duration = mp.getDuration();
                mp.release();
                // Integer division truncates, so 2999 ms gives 2 seconds.
                res = duration / 1000;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    @Override
    public void becomeActive() {
    }

    @Override
    public void becomeUnActive() {
    }

    @Override
    public void becomeLogin() {
    }

    @Override
    public void becomLoginOut() {
    }

    /**
     * 记录AMR音频，系列方法
     *
     * @param absoluFileName AMR文件的绝对地址
     * @return 各种情况
     */
    public int setAMRRecordStart(String absoluFileName) {
        // startTime is set even when the start fails. RecordManager returns 1000 when recording
        // started, 1001 when storage is absent, 1002 when already recording and 1003 on failure.
        startTime = System.currentTimeMillis();
        return RecordManager.getInstance().startRecordAndFile(absoluFileName);
    }

    public void setAMRRecordStop() {
        RecordManager.getInstance().stopRecordAndFile();
        // Clearing startTime makes checkNoteRecordingTime return false until the next start.
        startTime = 0;
    }

    /**
     * AMR音频振幅值
     */
    public double getAMRRecordVolume() {
        return RecordManager.getInstance().getAmplitude();
    }
}
