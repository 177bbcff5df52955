/*
 * Passes speech-result text to ResultsUtil.getAsrResult and returns its result unchanged.
 */
package com.telsabex.base.uitils;

import com.telsabex.base.speech.ResultsUtil;

public class JsonParser {

	public static String parseIatResult(String json) {
		return ResultsUtil.getAsrResult(json);
	}
}
