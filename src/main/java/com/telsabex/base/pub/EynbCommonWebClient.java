/*
 * Keeps at most one visible ProgressDialog per client: a page start shows one unless one is
 * already up, and a page finish dismisses it. A redirect chain that starts several loads therefore
 * shows a single dialog. Errors raise a separate alert with its own OK button.
 */
package com.telsabex.base.pub;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 通用 WebViewClient：链接在本 WebView 内打开，加载时显示进度框，出错时提示
 */
public class EynbCommonWebClient extends WebViewClient {
	private Activity activity;
	private ProgressDialog loadingBar;

	public EynbCommonWebClient(Activity activity, String url) {
		this.activity = activity;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		// A new dialog is created only when none is showing, so back-to-back page starts reuse the
		// visible one.
		if (loadingBar == null || !loadingBar.isShowing()) {
			loadingBar = ProgressDialog.show(activity, null, "正在加载…");
			// The dialog can be cancelled with back; a later page finish then finds it not showing
			// and skips the dismiss.
			loadingBar.setCancelable(true);
		}
		super.onPageStarted(view, url, favicon);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Loading the address here and returning true keeps navigation inside this WebView instead
		// of handing it to another app.
		view.loadUrl(url);
		return true;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		if (loadingBar != null && loadingBar.isShowing()) {
			loadingBar.dismiss();
		}
		super.onPageFinished(view, url);
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		// Each call builds a new alert; the progress dialog is left for onPageFinished to close.
		final AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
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
