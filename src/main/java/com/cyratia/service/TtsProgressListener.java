/*
 * Raises the audio stream volume for spoken announcements and restores it afterwards. When the
 * utterance "tts_text1_id" starts, the volume goes to 95% of the stream maximum. When
 * "tts_text2_id" finishes, savedVolume is restored and the TextToSpeech engine is shut down and
 * cleared, so the service must speak them in that order. Errors are logged, and the coded variant
 * also lists every available voice.
 */
package com.cyratia.service;

import android.speech.tts.UtteranceProgressListener;
import android.speech.tts.Voice;

class TtsProgressListener extends UtteranceProgressListener {
    final TtsInitListener owner;
    int ttsVolume;


    TtsProgressListener(TtsInitListener owner) {
        this.owner = owner;
        // Computed once; for example, a maximum of 15 gives (int) 14.25 = 14.
        ttsVolume = (int) (owner.service.audioManager.getStreamMaxVolume(owner.service.streamType) * 0.95f);
    }


    @Override
    public void onDone(String id) {
        if (id.equals("tts_text2_id")) {
            owner.service.audioManager.setStreamVolume(owner.service.streamType, owner.service.savedVolume, 0);
            owner.service.tts.shutdown();
            // Cleared so the service finds no engine after shutdown.
            owner.service.tts = null;
        }
    }


    @Override
    public void onError(String id) {
        owner.service.log("TEXTOSPEECH ERROR: id = " + id);
    }


    @Override
    public void onStart(String id) {
        if (id.equals("tts_text1_id")) {
            owner.service.audioManager.setStreamVolume(owner.service.streamType, ttsVolume, 0);
        }
    }


    @Override
    public void onError(String id, int code) {
        owner.service.log("");
        owner.service.log("TEXTOSPEECH ERROR: id = "+id+" code = "+code);
        owner.service.log_timestamped("Available Voices");

        for (Voice voice : owner.service.tts.getVoices()) {
            String name = voice.getName();
            owner.service.log(name);
        }
        owner.service.log("");
    }
}
