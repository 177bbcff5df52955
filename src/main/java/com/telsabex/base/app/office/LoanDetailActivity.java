/*
 * Shows one loan product's detail page, taken from the detailUrl extra, and offers a button that
 * submits an encrypted loan application. The title, bank id and product id arrive as intent extras
 * from the list row views. The user name comes from the app's shared user info, or is empty when
 * there is none. Pressing the button loads the application URL into the same WebView and hides the
 * button. The nested client shows a progress dialog per page, keeps every link in the WebView and
 * alerts on errors.
 */
package com.telsabex.base.app.office;

import com.telsabex.base.pub.EynbDefineHeader;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.telsabex.base.BaseAcitivity;
import com.telsabex.base.MainApplication;
import com.telsabex.base.R;
import com.telsabex.base.uitils.Encrypt;

import java.text.MessageFormat;

public class LoanDetailActivity extends BaseAcitivity
{
	private WebView webView;
	private Button bt_loan_req;
	/**
	 * bankid and pid hold the extras exactly as passed, possibly null, and are written as-is into
	 * the application request.
	 */
	private String bankid;
	private String pid;
	private String user;
	private String subClass="B";

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.eynb_loan_detail);
		webView = (WebView) findViewById(R.id.webView1);
		bt_loan_req=(Button)findViewById(R.id.bt_loan_req);
		WebSettings setting = webView.getSettings();
		setting.setJavaScriptEnabled(true);
		// LOAD_DEFAULT lets the WebView use cached copies of the detail page when they are still
		// valid.
		setting.setCacheMode(WebSettings.LOAD_DEFAULT);

		setTitle(getIntent().getStringExtra("title"));
		String url = getIntent().getStringExtra("detailUrl");
		bankid=getIntent().getStringExtra("I_BANK_ID");
		pid=getIntent().getStringExtra("I_P_ID");
		// A missing bank id or the "0" value means there is no bank to apply to, so the button is
		// hidden. Bank group rows always pass parent id "0", so opening a bank's own page never
		// shows the button.
		if(bankid==null||bankid.equals("0"))
		{
			bt_loan_req.setVisibility(View.GONE);
		}
		if(MainApplication.userinfo==null)
		{
			user="";
		}else
			user=MainApplication.userinfo.getUname();
		webView.loadUrl(url);
		webView.setWebViewClient(new MyWebViewClient());

		bt_loan_req.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				// The payload is built as key=value pairs in braces. Values are appended raw, so a
				// null bankid or pid becomes the text null.
				StringBuilder textpara=new StringBuilder();
				textpara.append("{\"I_BANK_ID\"=\"").append(bankid).append("\",");
				textpara.append("\"I_P_ID\"=\"").append(pid).append("\",");
				textpara.append("\"token\"=\"").append(MainApplication.MY_TOKEN).append("\",");
				textpara.append("\"appuuid\"=\"").append(MainApplication.APPUID).append("\",");
				textpara.append("\"user\"=\"").append(user).append("\"}");
				String para=Encrypt.encrypt(textpara.toString(), "YOUR_KEY");
				String url = MessageFormat.format("{0}/eynb/ebs/loan/application/interface/add?para={1}", EynbDefineHeader.SERVERURI, para);
				Log.d("LoanDetailActivity","loan application request sent");
				webView.loadUrl(url);
				// Hiding the button right after loading the request keeps the same screen from
				// sending a second application.
				bt_loan_req.setVisibility(View.GONE);
			}
		});
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		webView.onResume();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		webView.onPause();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		webView.destroy();
	}

	protected class MyWebViewClient extends WebViewClient
	{
		private ProgressDialog loadingBar;

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon)
		{
			if (loadingBar != null) loadingBar.dismiss();
			loadingBar = ProgressDialog.show(LoanDetailActivity.this, null, "正在加载…");
			loadingBar.setCancelable(true);
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url)
		{
			// Every URL is loaded in this WebView, and returning true keeps the system from
			// opening it elsewhere.
			view.loadUrl(url);
			return true;
		}
		
		@Override
		public void onPageFinished(WebView view, java.lang.String url)
		{
			if (loadingBar.isShowing())
			{
				loadingBar.dismiss();
			}
			super.onPageFinished(view, url);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
		{
			final AlertDialog alertDialog = new AlertDialog.Builder(LoanDetailActivity.this).create();
			alertDialog.setTitle("提示");
			alertDialog.setMessage("没成功，努力再试");
			alertDialog.setButton("OK", new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					alertDialog.dismiss();
				}
			});
			alertDialog.show();
		};
	}
}
