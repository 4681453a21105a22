package com.alsalio.speech;

import android.content.Context;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import java.util.Locale;

/**
 * Reads text aloud through the system text-to-speech engine and reports the end of each reading
 * to the ISpeech callback.
 */
public class Speech {

    private static final String UTTERANCE_ID = "kd_speech";

    /**
     * Told when a reading has finished.
     */
    public interface ISpeech {
        void speechFinished();
    }

    protected ISpeech iSpeech;

    private Context mContext;

    private TextToSpeech mTts;

    private boolean mReady;

    /**
     * Text asked for before the engine was ready; read once it is.
     */
    private String mPendingText;

    private int mPendingQueueMode;

    public Speech(Context context) {
        mContext = context;
    }

    /**
     * The app id and keys identify the app to a hosted engine; the system engine needs none.
     */
    public void init(Context context, ISpeech speech, String appId, String apiKey, String secretKey) {
        if (context != null) {
            mContext = context;
        }
        iSpeech = speech;
        mTts = new TextToSpeech(mContext, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status != TextToSpeech.SUCCESS || mTts == null) {
                    return;
                }
                mTts.setLanguage(Locale.CHINESE);
                mReady = true;
                if (mPendingText != null) {
                    String text = mPendingText;
                    mPendingText = null;
                    speak(text, mPendingQueueMode);
                }
            }
        });
        mTts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
            @Override
            public void onStart(String utteranceId) {
            }

            @Override
            public void onDone(String utteranceId) {
                if (iSpeech != null) {
                    iSpeech.speechFinished();
                }
            }

            @Override
            public void onError(String utteranceId) {
                if (iSpeech != null) {
                    iSpeech.speechFinished();
                }
            }
        });
    }

    public void speak(String text) {
        speak(text, TextToSpeech.QUEUE_FLUSH);
    }

    /**
     * queueMode is TextToSpeech.QUEUE_FLUSH (0, drop what is being read) or QUEUE_ADD (1).
     */
    public void speak(String text, int queueMode) {
        if (text == null || mTts == null) {
            return;
        }
        if (!mReady) {
            mPendingText = text;
            mPendingQueueMode = queueMode;
            return;
        }
        mTts.speak(text, queueMode, null, UTTERANCE_ID);
    }

    public boolean isSpeaking() {
        return mTts != null && mTts.isSpeaking();
    }

    public void cancel() {
        mPendingText = null;
        if (mTts != null) {
            mTts.stop();
        }
    }

    public void onDestory() {
        mPendingText = null;
        mReady = false;
        if (mTts != null) {
            mTts.shutdown();
            mTts = null;
        }
    }
}
