// Stand-in for iflytek SpeechUtility: there is no cloud service to register with.
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {

	public static void createUtility(Context context, String params) {
	}
}
