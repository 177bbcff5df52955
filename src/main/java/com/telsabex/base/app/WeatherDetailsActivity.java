/*
 * Shows a third-party weather page for the region name passed in the region extra. onCreate builds
 * the WebView, then getAreaId posts the name to the weather service on a background thread and
 * stores the returned area id in cityId. The worker reports through mHandler with code 0 for
 * success, 1 for an empty id and 2 for any failure. The handler, running on the main thread,
 * either loads the weather page for cityId or shows a toast and closes. Layout and view ids are
 * looked up by name through MResource rather than through R.
 */
package com.telsabex.base.app;

import com.telsabex.base.pub.EynbDefineHeader;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.cmcc.nqweather.util.LogUtil;
import com.cmcc.nqweather.util.MResource;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * 功能：第三方天气独立模块实现
 * 
 * 需求：
 * 
 * 	1、上游传入地区名，将地区名转化为areaid，再使用areaid进行后续操作
 * 	2、接口调用时，需要时间戳,authkey,appcode等参数
 * 	3、UI层由第三方提供，只提供url即可
 *
 */
public class WeatherDetailsActivity extends Activity {
	public static final String TAG = "MainActivity";
	private WebView mWebView = null;
	private ProgressBar mProgressBar = null;
	private String cityId = null;

	/**
	 * Created as a field on the main thread, so its messages run there and may touch views; the
	 * worker writes cityId before sending, and that is what case 0 reads.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// Uri.encode escapes the id so characters such as spaces cannot break the query
				// string.
				mWebView.loadUrl(EynbDefineHeader.WEATHER_PAGEURI + "/pages/weather.jsp?type=API&city="+Uri.encode(cityId));
				break;
			case 1:
				Toast.makeText(getApplicationContext(), "无法获取该城市天气信息", Toast.LENGTH_SHORT).show();
				finish();
				break;
			case 2:
				Toast.makeText(getApplicationContext(), "获取城市天气信息出错", Toast.LENGTH_SHORT).show();
				finish();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		String region=this.getIntent().getStringExtra("region");
		// A null or empty region ends the activity at once, before any layout or network work.
		if(TextUtils.isEmpty(region)){
			Toast.makeText(getApplicationContext(), "请传入城市名", Toast.LENGTH_SHORT).show();
			finish();
		}else{
			setContentView(MResource.getIdByName(getApplication(), "layout", "weather_main"));
			mWebView=(WebView) findViewById(MResource.getIdByName(getApplication(), "id", "weather_webview"));
			mProgressBar=(ProgressBar)findViewById(MResource.getIdByName(getApplicationContext(), "id", "weather_progress_bar"));
			findViewById(MResource.getIdByName(getApplicationContext(), "id", "weather_back_iv")).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					WeatherDetailsActivity.this.finish();
				}
			});
	        initWebView();
	        getAreaId(region);
		}
	}

	private void getAreaId(final String region) {
		new Thread() {
			@Override
			public void run() {
				super.run();
				HttpURLConnection conn = null;
				// The request body is a fixed JSON envelope with static app and auth fields; only
				// regionName varies, and JSONObject.quote escapes it so a name containing quotes
				// still yields valid JSON.
				try {
					// 地区名由上游传入
					String param = "{\"mobileReqHeader\":{\"appInfo\":{\"appCode\": \"html5\",\"verCode\": \"5\",\"platform\": \"pc\",\"verName\": \"V1.1.2\",\"userKey\": \"html5\",\"chnlCode\": \"html5\"},\"authInfo\": {\"timeStamp\": \"20140220101328\",\"authKey\": \"html5\"}},\"mobileReqBody\": {\"servReqInfo\": {\"intVer\": \"v1.0\",\"method\": \"/weather/areaId\"},\"parameter\": {\"regionName\":"
							+ JSONObject.quote(region)
							+"}}}";
					URL url = new URL(EynbDefineHeader.WEATHER_SERVICEURI + "/service");
					conn = (HttpURLConnection) url.openConnection();
					conn.setDoOutput(true);
					conn.setDoInput(true);
					conn.setRequestMethod("POST");
					conn.setUseCaches(false);
					conn.setRequestProperty("Accept-Charset", "utf-8");
					conn.setRequestProperty("Content-Type", "application/json");
					conn.connect();

					// The body is written and its stream closed before getInputStream, which
					// completes the request and waits for the reply.
					conn.getOutputStream().write(param.getBytes("utf-8"));
					conn.getOutputStream().flush();
					conn.getOutputStream().close();

					InputStream in = conn.getInputStream();
					BufferedReader br = new BufferedReader(new InputStreamReader(in,
							"utf-8"));
					// Only the first line of the reply is read, and an empty reply makes readLine
					// return null, so the next line throws and the catch sends code 2.
					String responseData = br.readLine();
					br.close();
					conn.disconnect();
					// The id arrives as a JSON string, so stripping quotes turns "12345" into
					// 12345.
					cityId = responseData.replaceAll("\"", "");
					if (!TextUtils.isEmpty(cityId)) {
						mHandler.sendEmptyMessage(0);
					} else {
						mHandler.sendEmptyMessage(1);
					}
					in.close();
					LogUtil.i(TAG, "getAreaId()-->cityId=" + cityId);
				} catch (Exception e) {
					e.printStackTrace();
					mHandler.sendEmptyMessage(2);
				} finally {
					if (conn != null) conn.disconnect();  // 出错时也释放连接和它的流
				}
			}
		}.start();

	}

	@SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
	private void initWebView() {
		WebSettings webSettings = mWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(true); 
		mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);  
		// setLayerType exists only from API 11, hence the version check and the NewApi
		// suppression.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
	    webSettings.setBuiltInZoomControls(true);  
	    webSettings.setDomStorageEnabled(true);  
	    webSettings.setJavaScriptCanOpenWindowsAutomatically(true); 
		mWebView.setDownloadListener(new WebViewDownloadListener());
		mWebView.setWebViewClient(new CustomWebViewClient());

	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mHandler != null) {
			// Dropping messages already queued keeps a late worker result from loading a page or
			// calling finish on a destroyed activity.
			mHandler.removeCallbacksAndMessages(null);
		}
	}

	class CustomWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Loading the URL in this same WebView and returning true keeps link navigation inside
			// the page; the bar is hidden again in onPageFinished or onReceivedError.
			mProgressBar.setVisibility(View.VISIBLE);
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			mProgressBar.setVisibility(View.GONE);
			mWebView.requestFocus();
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			mProgressBar.setVisibility(View.GONE);
			// getIdByName returns a string resource id here, so makeText uses its resource-id
			// overload.
			Toast.makeText(
					getApplicationContext(),
					MResource.getIdByName(getApplicationContext(), "string",
							"connectionError"), Toast.LENGTH_SHORT).show();
			view.stopLoading();
			view.clearView();
			// A bundled error page replaces the failed one, and history is then cleared so back
			// navigation does not return to the failed URL.
			view.loadUrl("file:///android_asset/html/error/default.html");
			view.clearHistory();
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

	}

	/***
	 * WebView监听Download事件
	 */
	class WebViewDownloadListener implements DownloadListener {
		@Override
		public void onDownloadStart(String url, String userAgent,
				String contentDisposition, String mimetype, long contentLength) {
			LogUtil.i(TAG, "onDownloadStart()--> url=" + url);
			// Downloads are not handled in the WebView; the URL goes to whatever app can view it.
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);
		}
	}
	
	
}
