// Stand-in for iflytek RecognizerDialog: the words are typed instead of spoken and returned as one "iat" result.
package com.iflytek.cloud.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecognizerDialog {

	private final Context context;
	private RecognizerDialogListener listener;

	public RecognizerDialog(Context context, InitListener initListener) {
		this.context = context;
		if (initListener != null) {
			initListener.onInit(0);
		}
	}

	public void setListener(RecognizerDialogListener listener) {
		this.listener = listener;
	}

	/**
	 * Unlike the iflytek dialog, which captures and recognizes speech, this stub shows a text box
	 * and passes the typed words to onResult as one final result.
	 */
	public void show() {
		final EditText input = new EditText(context);
		input.setHint("请输入您要说的话");
		new AlertDialog.Builder(context).setTitle("语音输入").setView(input)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						String text = input.getText().toString().trim();
						if (listener == null) {
							return;
						}
						if (text.length() == 0) {
							listener.onError(new SpeechError("您好像没有说话哦"));
						} else {
							listener.onResult(new RecognizerResult(toIat(text)), true);
						}
					}
				}).setNegativeButton("取消", null).show();
	}

	private static String toIat(String text) {
		try {
			JSONObject cw = new JSONObject().put("w", text);
			JSONObject ws = new JSONObject().put("cw", new JSONArray().put(cw));
			return new JSONObject().put("sn", 1).put("ls", true).put("ws", new JSONArray().put(ws)).toString();
		} catch (JSONException e) {
			return "{}";
		}
	}
}
