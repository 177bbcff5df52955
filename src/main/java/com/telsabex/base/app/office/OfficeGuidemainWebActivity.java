/*
 * Shows a guide page in a WebView, with three buttons that open its child pages in
 * ReleaseHtmlActivity. onCreate reads the extras written by the adapter, turns on JavaScript,
 * database, DOM storage and geolocation with caching off, then loads detailUrl. Links inside the
 * page load in the same WebView. A progress dialog covers each page load, and an alert reports
 * load errors. The WebView is resumed, paused and destroyed along with the activity.
 */
package com.telsabex.base.app.office;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.telsabex.base.BaseAcitivity;
import com.telsabex.base.R;
import com.telsabex.base.app.work.ReleaseHtmlActivity;

public class OfficeGuidemainWebActivity extends BaseAcitivity implements
		View.OnClickListener {
	String title;
	String web2;
	String web3;
	String web4;
	private WebView webView;
	private Button bt_guideweb_more1,bt_guideweb_more2,bt_guideweb_more3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.eynb_guide_web);
		webView = (WebView) findViewById(R.id.webView1);
		bt_guideweb_more1 = (Button) findViewById(R.id.bt_guideweb_more1);
		bt_guideweb_more1.setOnClickListener(this);
		bt_guideweb_more2 = (Button) findViewById(R.id.bt_guideweb_more2);
		bt_guideweb_more2.setOnClickListener(this);
		bt_guideweb_more3 = (Button) findViewById(R.id.bt_guideweb_more3);
		bt_guideweb_more3.setOnClickListener(this);
		WebSettings setting = webView.getSettings();    
	    setting.setJavaScriptEnabled(true); 
		setting.setCacheMode(WebSettings.LOAD_NO_CACHE); 
		// 设置后退时是加载缓存还是刷新（LOAD_NO_CACHE）
		title = getIntent().getStringExtra("title");
		setTitle(title);
		web2=getIntent().getStringExtra("web2");
		web3=getIntent().getStringExtra("web3");
		web4=getIntent().getStringExtra("web4");
		setting.setDatabaseEnabled(true);
		// Geolocation permissions are kept in the app-private "database" directory.
		String dir = this.getApplicationContext()
			.getDir("database", Context.MODE_PRIVATE).getPath();
		setting.setGeolocationEnabled(true);                      
		setting.setGeolocationDatabasePath(dir);
		setting.setDomStorageEnabled(true); 
		webView.loadUrl(getIntent().getStringExtra("detailUrl"));
		webView.setWebViewClient(new MyWebViewClient());
		webView.setWebChromeClient(new GeoClient());
	}
	 
	class GeoClient extends WebChromeClient {
	      @Override
	      public void onGeolocationPermissionsShowPrompt(String origin,
	              GeolocationPermissions.Callback callback) {
	          super.onGeolocationPermissionsShowPrompt(origin, callback);
	          // 只给本指南所在服务器的页面定位，链到的其他站点不给
	          Uri from = Uri.parse(origin), page = Uri.parse(getIntent().getStringExtra("detailUrl"));
	          callback.invoke(origin, from.getScheme() != null && from.getScheme().equals(page.getScheme())
	                  && from.getAuthority() != null && from.getAuthority().equals(page.getAuthority()), false);
	      }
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
			// Closes any earlier dialog first, so redirects during one load do not stack several
			// dialogs.
			if (loadingBar != null) loadingBar.dismiss();
			loadingBar = ProgressDialog.show(OfficeGuidemainWebActivity.this,
					null, "正在加载…");
			// Cancelable, so the back key can close the dialog while a page is still loading.
			loadingBar.setCancelable(true);
			super.onPageStarted(view, url, favicon);
		}
		
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Loading the link here and returning true keeps navigation in this WebView instead of
			// handing it to another app.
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
			// A new alert is built for every error callback.
			final AlertDialog alertDialog = new AlertDialog.Builder(
					OfficeGuidemainWebActivity.this).create();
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

	@Override
	public void onClick(View v) {
		// The first button opens web2, the second web3 and the third web4. An entry with fewer
		// children passes a null URL.
		Intent intent = new Intent(OfficeGuidemainWebActivity.this,ReleaseHtmlActivity.class);
		intent.putExtra("title", "办事指南");
		switch (v.getId()) {
		case R.id.bt_guideweb_more1:
			intent.putExtra("detailUrl", web2);
			startActivity(intent);
			break;
		case R.id.bt_guideweb_more2:
			intent.putExtra("detailUrl", web3);
			startActivity(intent);
			break;
		case R.id.bt_guideweb_more3:
			intent.putExtra("detailUrl", web4);
			startActivity(intent);
			break;

		default:
			break;
		}
		
	}

}
