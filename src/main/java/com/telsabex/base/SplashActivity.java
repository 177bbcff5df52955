/*
 * Runs the launch screen. onStart queries the server for the newest client version on a worker
 * thread and posts the outcome to a handler on the main thread. The handler either shows an
 * upgrade dialog or starts a two-second fade. The start of the fade launches the background
 * service and, if the preference is set, a token login; the end of the fade opens MainActivity and
 * closes this screen. Accepting an upgrade downloads the package on another thread and hands it to
 * the installer, and a failed download falls back to the fade.
 */
package com.telsabex.base;

import com.telsabex.base.pub.EynbDefineHeader;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.telsabex.base.task.DownLoadTool;
import com.telsabex.base.task.LoginTask;
import com.telsabex.base.uitils.ToolsBox;

import java.io.File;
import java.text.MessageFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends Activity implements View.OnClickListener {
	private final String TAG = this.getClass().getName();
	private Handler handler;
	private RelativeLayout splash_main;
	private AnimationSet aset;
	/**
	 * Message codes passed from the worker threads and the dialog buttons to the handler.
	 */
	private final int UPDATA_NONEED = 0;
	private final int UPDATA_CLIENT = 1;
	private final int GET_UNDATAINFO_ERROR = 2;
	private final int DOWN_ERROR = 4;
	private String downLoadUrl = "";
	/**
	 * ustate stays null until a successful version response fills it, and downLoadApk reads it, so
	 * a download depends on that response having arrived.
	 */
	private String ustate, verDetail = "修正了安全漏洞，优化了功能使用";
	/**
	 * Set while the version check or the update flow holds the splash back, and cleared when the
	 * handler starts the fade.
	 */
	private boolean updateting = false;

	@Override
	@SuppressLint("HandlerLeak")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.eynb_splash);
		splash_main = (RelativeLayout) this.findViewById(R.id.splash_main);
		splash_main.setOnClickListener(this);
		aset = new AnimationSet(true);
		AlphaAnimation alpha = new AlphaAnimation(1.0f, 0.0f);
		alpha.setDuration(2000);
		aset.addAnimation(alpha);
		aset.setFillAfter(true);// 动画执行完后是否停留在执行完的状态
		aset.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				//运行后台服务
				Intent serv = new Intent();
				serv.setAction("eynb.com.mainservice");
				startService(serv);
				//判断是否自动登录
				boolean bautologin = MainApplication.getEynbPreferences().getBoolean("autologin", false);
				if (bautologin) {
					LoginTask login = new LoginTask(handler, SplashActivity.this);
					login.getLoginByToken();
				}
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				Intent i = new Intent();
				i.setClass(MainApplication.getInstance(), MainActivity.class);
				startActivity(i);
				// finish takes the splash off the back stack, so pressing Back in MainActivity
				// does not return here.
				SplashActivity.this.finish();
			}
		});

		// 消息处理
		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Runs on the main thread because the handler was created in onCreate, so results
				// posted by worker threads can touch views and dialogs here.
				switch (msg.what) {
				// Only this case leaves the splash waiting. The fade starts later from the
				// dialog's cancel button or after a failed download.
				case UPDATA_CLIENT:
					// 对话框通知用户升级程序
					showUpdataDialog(verDetail, ustate);
					break;
				case UPDATA_NONEED:
					updateting = false;
					splash_main.startAnimation(aset);
					break;
				case GET_UNDATAINFO_ERROR:
					// 获取服务器更新信息失败,使用当前版本
					Toast.makeText(getApplicationContext(), "获取服务器更新信息失败",
							Toast.LENGTH_LONG).show();
					updateting = false;
					splash_main.startAnimation(aset);
					break;
				case DOWN_ERROR:
					updateting = false;
					// 下载新版本失败,使用当前版本
					Toast.makeText(getApplicationContext(), "下载新版本失败",
							Toast.LENGTH_LONG).show();
					updateting = false;
					splash_main.startAnimation(aset);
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
		if (handler != null) {
			// Drops queued messages so that no late result starts an animation or a dialog on a
			// destroyed activity.
			handler.removeCallbacksAndMessages(null);
		}
		super.onDestroy();
	}

	@Override
	@SuppressLint("NewApi")
	protected void onStart() {
		super.onStart();
		// Every onStart runs a fresh check, so coming back to this screen queries the server
		// again.
		updateting = true;
		CheckVersionTask cv = new CheckVersionTask();
		new Thread(cv).start();

	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * 查询客户端版本信息
	 * 
	 * 
	 */
	public class CheckVersionTask implements Runnable {
		@Override
		public void run() {

			Message msg = new Message();
			String qurl = "{0}/newVersion";
			String urltmp = EynbDefineHeader.SERVERURI;
			// MessageFormat replaces {0} with SERVERURI, which gives SERVERURI followed by
			// /newVersion.
			urltmp = MessageFormat.format(qurl, urltmp);
			urltmp = ToolsBox.getRequest(urltmp);
			if (urltmp != null) {

				try {
					JSONObject jsonobj = new JSONObject(urltmp);
					String ret = jsonobj.getString("result");
					jsonobj.getString("message");
					String value = jsonobj.getString("value");
					if (ret.equals("0")) {
						try {
							JSONObject valueobj;
							// value and its newVersion field are both JSON text stored as strings,
							// so each one is parsed again.
							valueobj = new JSONObject(value);
							String newVersion = valueobj
									.getString("newVersion");
							JSONObject valueobj2 = new JSONObject(newVersion);
							float newVer;
							try {
								newVer = Float.valueOf(valueobj2
										.getString("T_VU_CODE"));
							} catch (Exception e) {
								// An unreadable version code falls back to the built-in version,
								// which the comparison below treats as no update.
								newVer = 2.031f;

							}
							SplashActivity.this.downLoadUrl = valueobj2
									.getString("T_VU_FILE_PATH");
							SplashActivity.this.ustate = valueobj2
									.getString("T_VU_UPDATE_STATE");
							if (ustate == null) {
								ustate = "1";
							}
							SplashActivity.this.verDetail = valueobj2
									.getString("T_VU_REMARK");
							msg.obj = ustate;
							// Only a strictly newer code triggers the upgrade: a server code of
							// 2.1 exceeds 2.031 and asks for it, while 2.031 itself continues.
							if (newVer > 2.031f) {
								// 发现新版本需要升级
								msg.what = UPDATA_CLIENT;
							} else {
								// 无需升级继续
								msg.what = UPDATA_NONEED;
							}
						} catch (JSONException e) {
							// A malformed inner payload counts as no update rather than as a
							// server error.
							e.printStackTrace();
							msg.what = UPDATA_NONEED;// 当前版本
						}
					} else {
						msg.what = UPDATA_NONEED;// 当前版本
					}
				} catch (JSONException e) {
					// 错误
					msg.what = GET_UNDATAINFO_ERROR;// "获取服务器更新信息失败"
				}
			} else {
				msg.what = GET_UNDATAINFO_ERROR;// "获取服务器更新信息失败"
			}
			// Each branch above sets what, and the result is handed to the main thread here.
			SplashActivity.this.handler.sendMessage(msg);
		}
	}

	protected void showUpdataDialog(String visonshow, String force) {
		AlertDialog.Builder builer = new AlertDialog.Builder(this);
		builer.setTitle("版本升级");
		builer.setMessage(visonshow);
		// State "2" forces the update: there is no cancel button and the back key cannot dismiss
		// the dialog, so the user can only download.
		if (force.equals("2")) {// 强制更新
			builer.setCancelable(false);
			builer.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					downLoadApk(downLoadUrl);
				}
			});
		} else {// 自由选择更新
			builer.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					downLoadApk(downLoadUrl);
				}
			});
			builer.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					// Declining goes back to the normal path by starting the fade through the
					// handler.
					handler.sendEmptyMessage(UPDATA_NONEED);
				}
			});

		}
		AlertDialog dialog = builer.create();
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	protected void downLoadApk(final String url) {
		final ProgressDialog pd = new ProgressDialog(this);
		// A forced update also stops the user from cancelling the progress dialog.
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
					File file = DownLoadTool.getFileFromServer(url, pd);
					sleep(3000);
					pd.dismiss();
					// A null file counts as a failed download and falls back to the fade through
					// DOWN_ERROR.
					if (file != null) {
						// 安装新版本软体
						ToolsBox.InstallApk(file, true, getPackageName(),
								SplashActivity.this);
					} else {
						SplashActivity.this.handler
								.sendEmptyMessage(DOWN_ERROR);
					}

				} catch (Exception e) {
					SplashActivity.this.handler.sendEmptyMessage(DOWN_ERROR);
					pd.dismiss();
					e.printStackTrace();
				}
			}
		};
		t.start();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Closes the splash only when the activity started with request code 800 reports success;
		// any other result leaves it open.
		if (resultCode == Activity.RESULT_OK && requestCode == 800) {
			finish();
		}
	}

}
