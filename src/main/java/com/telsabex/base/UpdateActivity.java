/*
 * Runs a splash screen that checks a server for a newer app version each time it starts, and
 * offers to download and install it when one exists. onStart launches CheckVersionTask on a worker
 * thread. That task parses the server reply, stores the download path and update state in fields,
 * and posts a result code to the Handler built in onCreate. That Handler runs on the main thread
 * and either finishes the activity, shows a toast, or opens the upgrade dialog, whose confirm
 * button calls downLoadApk. The worker writes downLoadUrl and ustate before it posts the code that
 * opens the dialog, so the download path can read them.
 */
package com.telsabex.base;

import com.telsabex.base.pub.EynbDefineHeader;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.telsabex.base.task.DownLoadTool;
import com.telsabex.base.uitils.ToolsBox;

import java.io.File;
import java.text.MessageFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateActivity extends Activity implements View.OnClickListener {

	private RelativeLayout splash_main;
	private boolean DATAOK = false;
	private final String TAG = this.getClass().getName();
	private Handler handler;
	/**
	 * Result codes passed through the Handler as Message.what; a new Message defaults to 0, which
	 * is UPDATA_NONEED.
	 */
	private final int UPDATA_NONEED = 0;
	private final int UPDATA_CLIENT = 1;
	private final int GET_UNDATAINFO_ERROR = 2;
	private final int DOWN_ERROR = 4;
	private String ustate;

	private String downLoadUrl = "";
	/**
	 * Text shown in the upgrade dialog; nothing in this class replaces it with server data.
	 */
	private String verDetail = "修正了安全漏洞，优化了功能使用";
	private boolean updateCancle = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.eynb_splash);
		splash_main = (RelativeLayout) findViewById(R.id.splash_main);
		splash_main.setOnClickListener(this);
		// Created here on the main thread, so messages posted from the version-check and download
		// threads are handled on the UI thread, where dialogs and toasts may be shown.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 100:
					finish();
				case UPDATA_NONEED:
					finish();
					break;
				case UPDATA_CLIENT:
					// 对话框通知用户升级程序
					showUpdataDialog(verDetail);
					break;
				// Reached when the server reply is missing or cannot be parsed; the toast uses the
				// application context, so it still shows after finish() closes the activity.
				case GET_UNDATAINFO_ERROR:
					// 获取更新信息失败
					Toast.makeText(getApplicationContext(), "获取服务器更新信息失败",
							Toast.LENGTH_LONG).show();
					finish();
					break;
				case DOWN_ERROR:
					// 下载apk失败
					Toast.makeText(getApplicationContext(), "下载新版本失败",
							Toast.LENGTH_LONG).show();
					finish();
					break;
				}
			}
		};
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Fades and shrinks the splash layout to nothing as the activity is torn down.
		AnimationSet aset = new AnimationSet(true);
		AlphaAnimation alpha = new AlphaAnimation(1f, 0f);
		ScaleAnimation scale = new ScaleAnimation(1f, 0f, 1f, 0f);
		aset.addAnimation(alpha);
		aset.addAnimation(scale);
		splash_main.startAnimation(aset);
	}

	@SuppressLint("NewApi")
	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every start, not only the first, so returning to the activity repeats the
		// version check.
		CheckVersionTask cv = new CheckVersionTask();
		new Thread(cv).start();
	}

	/**
	 * Posts code 100, which the Handler answers by finishing the activity.
	 */
	Runnable startAct = new Runnable() {

		@Override
		public void run() {
			handler.sendEmptyMessage(100);
		}
	};

	@Override
	public void onClick(View view) {

	}

	/**
	 * Builds a two-button dialog around the given text: confirm starts the download from
	 * downLoadUrl, and cancel sends UPDATA_NONEED so the Handler closes the activity.
	 */
	protected void showUpdataDialog(String visonshow) {
		AlertDialog.Builder builer = new AlertDialog.Builder(this);
		builer.setTitle("版本升级");
		builer.setMessage(visonshow);
		// 当点确定按钮时从服务器上下载
		builer.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// 下载apk
				downLoadApk(downLoadUrl);
			}

		});
		builer.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				handler.sendEmptyMessage(UPDATA_NONEED);
			}
		});
		AlertDialog dialog = builer.create();
		dialog.show();
	}

	/**
	 * Shows a horizontal progress dialog and downloads on a separate thread, so the main thread
	 * stays free while the file arrives; ustate must already be set by CheckVersionTask.
	 */
	protected void downLoadApk(final String url) {
		final ProgressDialog pd;
		pd = new ProgressDialog(UpdateActivity.this);

		// State "2" makes the progress dialog impossible to cancel, so the user must wait for the
		// download; any other state lets them dismiss it.
		if (ustate.equals("2")) {
			pd.setCancelable(false);
		} else {
			pd.setCancelable(true);
		}
		pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		pd.setMessage("正在下载更新,请稍后...");
		pd.show();
		Thread t = new Thread("downapk") {
			@Override
			public void run() {
				try {
					// The progress dialog is handed to the download helper; a null file means the
					// download produced nothing and is reported as DOWN_ERROR.
					File file = DownLoadTool.getFileFromServer(url, pd);
					sleep(3000);
					if (file != null) {
						ToolsBox.InstallApk(file, false,
								getPackageName(), UpdateActivity.this);
					} else {
						handler.sendEmptyMessage(DOWN_ERROR);
					}
					pd.dismiss();
				} catch (Exception e) {
					handler.sendEmptyMessage(DOWN_ERROR);
					pd.dismiss();
					e.printStackTrace();
				}
			}
		};
		t.start();
	}

	/**
	 * Fetches the newVersion address under the server URI and turns the reply into one Handler
	 * code. A null reply, an outer reply that is not JSON, or one that lacks result, message or
	 * value gives GET_UNDATAINFO_ERROR. A result other than "0", or a failure in the nested value
	 * or newVersion objects, gives UPDATA_NONEED.
	 */
	public class CheckVersionTask implements Runnable {
		public void run() {
			Message msg = new Message();
			// 从服务器获取版本信息
			String urltmp = MessageFormat.format("{0}/newVersion",
					EynbDefineHeader.SERVERURI);
			System.out.println("aaaaaaaaaaa"+urltmp);
			urltmp = ToolsBox.getRequest(urltmp);
			System.out.println("aaaaaaaaaaa" +urltmp);

			if (urltmp != null) {
				try {
					JSONObject jsonobj = new JSONObject(urltmp);
					String ret = jsonobj.getString("result");
					jsonobj.getString("message");
					String value = jsonobj.getString("value");
					if (ret.equals("0")) {
						try {
							JSONObject valueobj1 = new JSONObject(value);
							String newVersion = valueobj1.getString("newVersion");
							JSONObject valueobj2 = new JSONObject(newVersion);
							// Fallback for a missing or non-numeric T_VU_CODE; it equals the
							// threshold below, so such a reply counts as no update. Example: "2.1"
							// parses to 2.1, which is above 2.031, so UPDATA_CLIENT is sent;
							// "2.03" is not above it and gives UPDATA_NONEED.
							float newVer = 2.031f;
							try {
								newVer = Float.valueOf(valueobj2
										.getString("T_VU_CODE"));
							} catch (Exception ex) {
							}
							// Both fields are required: if either is absent, the JSONException
							// below turns the result into UPDATA_NONEED.
							downLoadUrl = valueobj2.getString("T_VU_FILE_PATH");
							ustate = valueobj2.getString("T_VU_UPDATE_STATE");
							if (newVer > 2.031f) {
								msg.what = UPDATA_CLIENT;
							} else {
								msg.what = UPDATA_NONEED;
							}
						} catch (JSONException e1) {
							e1.printStackTrace();
							msg.what = UPDATA_NONEED;
						}
					} else {
						msg.what = UPDATA_NONEED;
					}
				} catch (JSONException e) {
					// 返回数据解析失败
					msg.what = GET_UNDATAINFO_ERROR;
				}
			} else {
				// 请求失败
				msg.what = GET_UNDATAINFO_ERROR;
			}
			handler.sendMessage(msg);
		}
	};

}
