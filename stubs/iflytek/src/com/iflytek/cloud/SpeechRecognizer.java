// Stand-in for iflytek SpeechRecognizer: keeps its parameters; recognition is done by ui.RecognizerDialog.
package com.iflytek.cloud;

import android.content.Context;

import java.util.HashMap;

public class SpeechRecognizer {

	private final HashMap<String, String> params = new HashMap<String, String>();

	public static SpeechRecognizer createRecognizer(Context context, InitListener listener) {
		if (listener != null) {
			listener.onInit(0);
		}
		return new SpeechRecognizer();
	}

	public void setParameter(String key, String value) {
		params.put(key, value);
	}

	public void destroy() {
		params.clear();
	}
}
