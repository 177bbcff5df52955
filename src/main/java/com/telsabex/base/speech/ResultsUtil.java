/*
 * Turns a speech recognition result in JSON into plain text by concatenating the first candidate
 * word of every entry in its "ws" array.
 */
package com.telsabex.base.speech;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class ResultsUtil {
	//解析返回结果。
	public static String getAsrResult(String resStr) {
		String sJSON = resStr;
		String content = "";
		JSONTokener tokener = new JSONTokener(sJSON);// 解析字符串。
		JSONObject joResult = null;
		try {
			// An unparseable string leaves joResult null, and the method returns the empty string.
			joResult = new JSONObject(tokener);// 获取JSONObject
		} catch (JSONException e1) {
		}
		try {

			if (null != joResult) {
				JSONObject contents;
				try {
					// The words may be wrapped in a "cnt" object; when that key is missing, the
					// whole string is parsed again and used as the words container.
					contents = joResult.getJSONObject("cnt");
				} catch (Exception e) {
					contents = new JSONObject(new JSONTokener(sJSON));
				}
				JSONArray jaWords = contents.getJSONArray("ws");// 获取识别的内容。
				for (int i = 0; i < jaWords.length(); i++) {
					JSONArray jaCandidateWord = jaWords.getJSONObject(i)
							.getJSONArray("cw");
					if (jaCandidateWord.length() > 0) {
						// 只取了第一个词
						JSONObject joCWord = jaCandidateWord.getJSONObject(0);
						// E.g. ws [{cw:[{w:"ab"}]},{cw:[{w:"c"}]}] yields "abc"; entries with an
						// empty cw add nothing.
						content += joCWord.getString("w");// 提取识别内容。
					}
				}
			}
		} catch (JSONException e) {
			// A missing key stops the loop here, but the words gathered so far are still returned.
			e.printStackTrace();
		}
		return content;
	}
}
