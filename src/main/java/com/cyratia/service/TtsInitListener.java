package com.cyratia.service;

import android.speech.tts.TextToSpeech;

import java.util.HashMap;
import java.util.Locale;

/**
 * Speaks the two texts of DataService.speak once the engine is ready: the service language picks
 * the locale, and a TtsProgressListener raises the volume for the first text and restores it
 * after the second one (or after a short silence when there is no second text).
 */
class TtsInitListener implements TextToSpeech.OnInitListener {
	final DataService service;
	final String txt;
	final String txt2;


	TtsInitListener( DataService service, String txt, String txt2 ) {
		this.service = service;
		this.txt = txt;
		this.txt2 = txt2;
	}


	@Override
	public void onInit(int status) {
		// On failure nothing is spoken and no progress listener is set.
		if (status != TextToSpeech.SUCCESS ) {
			service.log ("");
			service.log( "TextToSpeech: Initialization failed." );
			return;
		}
		Locale locale;
		if( service.language.equals( "Deutsch" ))
			locale = Locale.GERMAN;
		else {
			locale = Locale.ENGLISH;
			// The slower rate 0.6 applies only to English; German keeps the engine's current rate.
			service.tts.setSpeechRate( 0.6f );
		}
		int result = service.tts.setLanguage( locale );
		if (result != TextToSpeech.LANG_MISSING_DATA
				&& result != TextToSpeech.LANG_NOT_SUPPORTED) {
			// The listener is installed before the null check, so it is set even when there is no
			// text.
			service.tts.setOnUtteranceProgressListener( new TtsProgressListener( this ) );
			if( txt == null ) return;
			HashMap<String, String> hm = new HashMap<String,String>();
			// Distinct utterance ids let TtsProgressListener tell the first text from the second.
			hm.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "tts_text1_id");
			service.tts.speak( txt, TextToSpeech.QUEUE_ADD, hm );
			HashMap<String, String> hm2 = new HashMap<String,String>();
			hm2.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "tts_text2_id");
			if( txt2 != null ) {
				service.tts.speak( txt2, TextToSpeech.QUEUE_ADD, hm2 );
			} else {
				// 100 ms of silence carries the second id, so a second utterance end is still
				// reported.
				service.tts.playSilence( 100, TextToSpeech.QUEUE_ADD, hm2 );
			}
			return;
		}
		service.log( "tts: Language not supported" );
	}
}
