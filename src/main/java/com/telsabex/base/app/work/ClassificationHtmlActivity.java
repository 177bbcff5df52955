/*
 * Shows a detail web page, whose address arrives in the detailUrl extra, with JavaScript, DOM
 * storage and geolocation enabled, and offers a spinner of fee choices and a submit button. The
 * spinner stores the chosen fee id in typid. The button checks it and runs setDate, which sends
 * code, fee id and user data in an encrypted request to the OpenCancelOP endpoint. The reply is
 * reported by toast, and the screen finishes on success. The title, code and detailUrl extras come
 * from the launching intent. MyWebViewClient keeps navigation inside the WebView and shows a
 * progress dialog per page, and GeoClient grants location only to the detail page's origin.
 */
package com.telsabex.base.app.work;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.Toast;

import com.telsabex.base.BaseAcitivity;
import com.telsabex.base.MainApplication;
import com.telsabex.base.R;
import com.telsabex.base.pub.EynbDefineHeader;
import com.telsabex.base.uitils.Encrypt;
import com.telsabex.base.uitils.ToolsBox;

import java.text.MessageFormat;

import org.json.JSONObject;

public class ClassificationHtmlActivity extends BaseAcitivity {
	private WebView webView;
	String title, code;
	private Button btn_classification_web_req;
	String typid;
	private Spinner classification_web_sp1;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.eynb_classification_web);
		webView = (WebView) findViewById(R.id.webView1);
		btn_classification_web_req = (Button) findViewById(R.id.btn_classification_web_req);
		classification_web_sp1 = (Spinner) findViewById(R.id.classification_web_sp1);
		// Display names come from TIME_TYPE3_NAME; the parallel TIME_TYPE3_ID array is indexed by
		// the same position when an item is selected.
		setSpinner(classification_web_sp1, EynbDefineHeader.TIME_TYPE3_NAME);
		classification_web_sp1
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						// Takes the id at the selected position, so both arrays must have the same
						// order and length.
						typid = EynbDefineHeader.TIME_TYPE3_ID[classification_web_sp1
								.getSelectedItemPosition()];

					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}
				});
		btn_classification_web_req.setText("立即办理");
		WebSettings setting = webView.getSettings();
		setting.setJavaScriptEnabled(true);
		setting.setCacheMode(WebSettings.LOAD_NO_CACHE);
		title = getIntent().getStringExtra("title");
		code = getIntent().getStringExtra("code");
		setTitle(title);

		// 2.设置web数据库-----------------------------------------------------------------------------
		// 设置数据库缓存路径
		setting.setDatabaseEnabled(true);
		// The geolocation database lives under the app's private "database" directory.
		String dir = this.getApplicationContext()
				.getDir("database", Context.MODE_PRIVATE).getPath();
		setting.setGeolocationEnabled(true); 
		setting.setGeolocationDatabasePath(dir);

		// 4.使用localStorage则必须打开DomStorage

		setting.setDomStorageEnabled(true);
		webView.loadUrl(getIntent().getStringExtra("detailUrl"));
		webView.setWebViewClient(new MyWebViewClient());
		/* 解决定位显示不出答案问题 */
		// 定位
		webView.setWebChromeClient(new GeoClient());

		btn_classification_web_req.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// typid is assigned only by the spinner's selection listener, and "00" is treated
				// as no fee chosen.
				if (!typid.equals("00")) {
					new setDate().execute();
					Toast.makeText(ClassificationHtmlActivity.this, "正在办理，请稍后...",
							Toast.LENGTH_SHORT).show();
					// The button stays disabled until setDate's onPostExecute enables it again, so
					// a second submission cannot start while one is pending.
					btn_classification_web_req.setEnabled(false);
				} else {
					Toast.makeText(ClassificationHtmlActivity.this, "请选择资费标准",
							Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	// Spinner初始化
	public void setSpinner(Spinner pSpinner, String[] values) {
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				R.layout.eynb_myspinner_bg2, values);
		adapter.setDropDownViewResource(R.layout.eynb_myspinner_bg);
		pSpinner.setAdapter(adapter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		webView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		webView.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		webView.destroy();
	}

	class GeoClient extends WebChromeClient {
		@Override
		public void onGeolocationPermissionsShowPrompt(String origin,
				GeolocationPermissions.Callback callback) {
			super.onGeolocationPermissionsShowPrompt(origin, callback);
			// Permission is granted only when the prompting origin matches the detail URL's
			// scheme, host and port, and the false argument means the choice is not remembered.
			boolean allow = isSameOrigin(origin,
					getIntent().getStringExtra("detailUrl"));
			callback.invoke(origin, allow, false);
		}
	}

	private boolean isSameOrigin(String first, String second) {
		if (first == null || second == null) {
			return false;
		}
		Uri firstUri = Uri.parse(first);
		Uri secondUri = Uri.parse(second);
		return firstUri.getScheme() != null && firstUri.getScheme().equalsIgnoreCase(secondUri.getScheme())
				&& firstUri.getHost() != null && firstUri.getHost().equalsIgnoreCase(secondUri.getHost())
				&& firstUri.getPort() == secondUri.getPort();
	}

	protected class MyWebViewClient extends WebViewClient {
		private ProgressDialog loadingBar;

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// Any earlier dialog is dismissed first, so redirects and link clicks do not stack
			// several loading dialogs.
			if (loadingBar != null) {
				loadingBar.dismiss();
			}
			loadingBar = ProgressDialog.show(ClassificationHtmlActivity.this,
					null, "正在加载…");
			loadingBar.setCancelable(true);
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Loading the URL here and returning true keeps every followed link inside this
			// WebView instead of handing it to another app.
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			if (loadingBar.isShowing()) {
				loadingBar.dismiss();
			}
			super.onPageFinished(view, url);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			AlertDialog alertDialog = new AlertDialog.Builder(
					ClassificationHtmlActivity.this).create();
			alertDialog.setTitle("提示");
			alertDialog.setMessage("没成功，努力再试");
			alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					alertDialog.dismiss();
				}
			});
			alertDialog.show();
		}

	}

	/**
	 * Sends the order request in the background; hasData becomes false when the request returns
	 * null or anything throws, including a missing user info object.
	 */
	private class setDate extends AsyncTask<Void, Void, Void> {
		private boolean hasData = true;
		String strResult;

		@Override
		protected Void doInBackground(Void... params) {
			try {
				JSONObject object = new JSONObject();
				object.put("code", code);
				object.put("feeType", typid);// 资费标准
				// Operation type is fixed to 1 for this screen.
				object.put("type", 1);// 操作类型
				object.put("mobile", MainApplication.userinfo.getUname());
				object.put("token", MainApplication.MY_TOKEN);
				object.put("appuuid", MainApplication.APPUID);
				String para = Encrypt.encrypt(object.toString(), "CHANGEME");
				String url = MessageFormat.format("{0}/OpenCancelOP?para={1}",
						EynbDefineHeader.SERVERURI, para);
				strResult = ToolsBox.getRequest(url);
				if (strResult == null) {
					hasData = false;
				}
			} catch (Exception e) {
				hasData = false;
			}
			return null;
		}

		/**
		 * The button is enabled again in every outcome. Result 0 shows a success toast and closes
		 * the screen, any other result shows the server's message, and an unparsable reply gets
		 * its own toast.
		 */
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			btn_classification_web_req.setEnabled(true);
			if (hasData) {
				try {
					JSONObject jsonobj = new JSONObject(strResult);
					int returnresult = jsonobj.getInt("result");
					String returnsuccess = jsonobj.getString("message");
					if (returnresult == 0) {
						Toast.makeText(ClassificationHtmlActivity.this,
								"办理成功，请根据短信提示继续确认操作",
								Toast.LENGTH_SHORT).show();
						finish();
					} else {
						Toast.makeText(ClassificationHtmlActivity.this,
								returnsuccess, Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					Toast.makeText(ClassificationHtmlActivity.this,
							"办理失败，返回信息解析失败,", Toast.LENGTH_SHORT)
							.show();
				}

			} else {
				Toast.makeText(ClassificationHtmlActivity.this,
						"办理失败，请稍后再试", Toast.LENGTH_SHORT).show();

			}
		}
	}

}
