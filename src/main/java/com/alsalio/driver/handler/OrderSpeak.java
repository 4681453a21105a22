/*
 * Plays a new-order alert: a ringtone from the app assets, then text-to-speech through the Speech
 * base class, plus vibration patterns. speak and readTextWithRing save the current ring-stream
 * volume into normalVolumn and raise the stream to maximum. stop, which the speech-finished
 * callback also calls, halts the player, vibrator and speech and restores that saved volume.
 * destory releases the player and is meant to be the last call.
 */
package com.alsalio.driver.handler;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Vibrator;

import com.alsalio.driver.R;
import com.alsalio.speech.Speech;

import java.io.IOException;

public class OrderSpeak extends Speech {
    int ringCount;

    /**
     * Alternating off/on durations in milliseconds, starting with a 0 ms delay: three on-pulses of
     * 600, 600 and 1100 ms separated by 300 ms gaps, then a 900 ms pause, the group repeated four
     * times.
     */
    long[] viberatorPattern = {
            0, 600, 300, 600, 300, 1100, 900, 600, 300, 600, 300, 1100, 900,
            600, 300, 600, 300, 1100, 900, 600, 300, 600, 300, 1100, 900};

    /**
     * -2 marks that no volume has been saved; getStreamVolume never returns below 0, so stop
     * restores only after speak or readTextWithRing has run.
     */
    private int normalVolumn = -2;

    MediaPlayer mp;
    Context mContext;
    Vibrator viberator;

    public OrderSpeak(Context context) {
        super(context);
        // When speech finishes, the callback calls stop, which restores the ring volume raised
        // before speaking.
        init(context, new ISpeech() {

            @Override
            public void speechFinished() {
                stop();
            }
        }, context.getString(R.string.tts_app_id), context.getString(R.string.tts_api_key), context.getString(R.string.tts_secret_key));
        mp = new MediaPlayer();

        mContext = context;

        viberator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
    }

    public void viberatorPattern(int repete) {
        viberator.cancel();
        // repete is the pattern index at which vibration repeats, or -1 to play it once;
        // cancelling first makes a new pattern replace any running one.
        viberator.vibrate(viberatorPattern, repete);
    }

    public void cancelViberator() {
        viberator.cancel();
    }

    public void stop() {
        if (mp != null && mp.isPlaying()) mp.stop();
        viberator.cancel();
        cancel();
        ringCount = 0;
        if (normalVolumn > -2) {
            AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
            audioManager.setStreamVolume(AudioManager.STREAM_RING, normalVolumn, 0);
        }
    }

    /** 释放资源*/
    public void destory() {
        if (mp != null) mp.release();
        mp = null;
        viberator = null;
        // The player and vibrator fields are nulled here, so stop, playFile and the vibrator
        // methods must not be called afterwards.
        onDestory();
    }

    public void playFile(String fileName, MediaPlayer.OnCompletionListener listener) {
        try {
            // A running clip is stopped and the player reset before the new file is set, since
            // setDataSource needs the reset state.
            if (mp.isPlaying()) {
                mp.stop();
            }
            if (!mp.isPlaying()) {
                mp.reset();
                mp.setDataSource(fileName);
                mp.setOnCompletionListener(listener);
                mp.prepare();
                mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mp.start();
                    }
                });
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void speak(String text) {
        AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        // The volume is saved before it is raised so that stop can put it back.
        normalVolumn = audioManager.getStreamVolume(AudioManager.STREAM_RING);
        audioManager.setStreamVolume(AudioManager.STREAM_RING, audioManager.getStreamMaxVolume(AudioManager.STREAM_RING), 0);
        super.speak(text);
    }

    public void readTextWithRing(final String text) {
        AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        normalVolumn = audioManager.getStreamVolume(AudioManager.STREAM_RING);
        audioManager.setStreamVolume(AudioManager.STREAM_RING, audioManager.getStreamMaxVolume(AudioManager.STREAM_RING), 0);

        // Any clip or speech in progress is cut off before the new alert so the two never overlap.
        if (mp.isPlaying()) {
            mp.stop();
        }
        cancel();
        try {
            // A null text skips the ringtone and calls the registered speech callback at once.
            if (text == null) {
                if (iSpeech != null) {
                    iSpeech.speechFinished();
                }
            } else {
                mp.reset();
                // Playing on the ring stream ties the ringtone to the volume just raised to
                // maximum.
                mp.setAudioStreamType(AudioManager.STREAM_RING);
                AssetFileDescriptor afd = mContext.getAssets().openFd("neworder.mp3");
                mp.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                // The descriptor can be closed once setDataSource has taken its file descriptor,
                // offset and length.
                afd.close();
                mp.prepare();
                // Speech starts only when the ringtone completes, so the driver hears the tone
                // first and then the text.
                mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        speak(text, 0);
                    }
                });
                mp.start();
            }

        } catch (IllegalStateException | IOException e) {
            e.printStackTrace();
        }

    }
}
