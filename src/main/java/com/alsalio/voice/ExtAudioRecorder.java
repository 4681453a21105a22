package com.alsalio.voice;

/**
 * Voice recorder slot of VoiceModule; recording itself runs through VoiceModule's RecordManager.
 */
public class ExtAudioRecorder {
}
