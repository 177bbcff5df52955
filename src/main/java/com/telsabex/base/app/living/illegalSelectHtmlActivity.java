/*
 * Opens a server-hosted HTML page in a WebView with JavaScript enabled and caching off. The page
 * receives the app's token and app UUID as JSON, encrypted into one query parameter. The nested
 * client shows a cancelable progress dialog while each page loads. It keeps server URLs inside the
 * WebView and shows an alert on load errors. Resume, pause and destroy are passed on to the
 * WebView so it follows the activity's lifecycle.
 */
package com.telsabex.base.app.living;

import com.telsabex.base.pub.EynbDefineHeader;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.telsabex.base.BaseAcitivity;
import com.telsabex.base.MainApplication;
import com.telsabex.base.R;
import com.telsabex.base.uitils.Encrypt;

import java.text.MessageFormat;

import org.json.JSONObject;

public class illegalSelectHtmlActivity extends BaseAcitivity {

	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.eynb_common_web_detail);
		webView = (WebView) findViewById(R.id.webView1);
		WebSettings setting = webView.getSettings();
		setting.setJavaScriptEnabled(true);
		setting.setCacheMode(WebSettings.LOAD_NO_CACHE);
		setTitle("违章查询");
		try {
			JSONObject object = new JSONObject();
			object.put("token", MainApplication.MY_TOKEN);
			object.put("appuuid", MainApplication.APPUID);
			// The encrypted JSON fills the second MessageFormat slot, so the page gets both
			// credentials as the single para value after the server base URI.
			String url = MessageFormat.format("{0}/appHtml/ens/Illegal.html?para={1}", EynbDefineHeader.SERVERURI, Encrypt.encrypt(object.toString(), "YOUR_KEY"));
			webView.loadUrl(url);
		} catch (Exception e) {
		}

		webView.setWebViewClient(new MyWebViewClient());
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

	protected class MyWebViewClient extends WebViewClient {
		private ProgressDialog loadingBar;

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// Dismissing the previous dialog first keeps redirects and link hops from stacking
			// several progress dialogs on screen.
			if (loadingBar != null) loadingBar.dismiss();
			loadingBar = ProgressDialog.show(illegalSelectHtmlActivity.this, null, "正在加载…");
			loadingBar.setCancelable(true);
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning true for every URL means no link leaves the app. URLs under the server
			// base are loaded here, and any other URL is simply not followed.
			if (url.startsWith(EynbDefineHeader.SERVERURI)) {
				view.loadUrl(url);
			}
			return true;
		}

		@Override
		public void onPageFinished(WebView view, java.lang.String url) {
			if (loadingBar.isShowing()) {
				loadingBar.dismiss();
			}
			super.onPageFinished(view, url);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			// The alert has a single OK button that only closes it, leaving the WebView on
			// whatever it last showed.
			final AlertDialog alertDialog = new AlertDialog.Builder(illegalSelectHtmlActivity.this).create();
			alertDialog.setTitle("提示");
			alertDialog.setMessage("没成功，努力再试");
			alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					alertDialog.dismiss();
				}
			});
			alertDialog.show();
		};
	}
}
