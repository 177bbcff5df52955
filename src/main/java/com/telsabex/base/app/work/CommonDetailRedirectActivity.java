/*
 * Hosts a single WebView whose pause, resume and destruction follow the activity's lifecycle.
 * Those callbacks use the view that onCreate assigns, so onCreate must complete first. Subclasses
 * choose their page by filling the intent extras before calling super.onCreate.
 */
package com.telsabex.base.app.work;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.telsabex.base.BaseAcitivity;
import com.telsabex.base.R;
import com.telsabex.base.pub.EynbCommonWebClient;

/**
 * 通用网页详情：extra "title" 为标题，"detailUrl" 为页面地址；下载链接交给浏览器
 */
public class CommonDetailRedirectActivity extends BaseAcitivity {

	private WebView webView;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.eynb_common_web_detail);
		setTitle(getIntent().getStringExtra("title"));
		String url = getIntent().getStringExtra("detailUrl");
		webView = (WebView) findViewById(R.id.webView1);
		WebSettings setting = webView.getSettings();
		setting.setJavaScriptEnabled(true);
		setting.setDomStorageEnabled(true);
		webView.setWebViewClient(new EynbCommonWebClient(this, url));
		webView.setDownloadListener(new DownloadListener() {
			@Override
			public void onDownloadStart(String url, String userAgent,
					String contentDisposition, String mimetype, long contentLength) {
				// Each download address is sent out as an ACTION_VIEW intent instead of being
				// fetched inside the WebView.
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			}
		});
		// Loading starts only after the client is set, so the start and finish callbacks of the
		// first page reach it.
		webView.loadUrl(url);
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
		// The view is destroyed after super.onDestroy and must not be touched afterwards.
		webView.destroy();
	}
}
