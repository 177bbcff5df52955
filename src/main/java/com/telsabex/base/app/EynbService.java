/*
 * Background service that meters the app's network traffic and reports it to the server, and can
 * poll the server for push messages and show them as notifications. onCreate records the app's
 * byte counters as a baseline and starts a once-a-minute timer that uploads usage since that
 * baseline. It also stores the instance, so other code can reach it through getEynbService and
 * post to its Handler. The Handler turns a mobile-number message into a MobileAreaTableAsync task
 * that looks up the number's area and saves it to the local database. The static sysQuit flag, set
 * through setQuitFlag, stops both the traffic upload and the polling loop.
 */
package com.telsabex.base.app;

import com.telsabex.base.pub.EynbDefineHeader;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ContentValues;
import android.content.Intent;
import android.net.TrafficStats;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.telsabex.base.MainApplication;
import com.telsabex.base.R;
import com.telsabex.base.pub.TelStateMethod;
import com.telsabex.base.uitils.Encrypt;
import com.telsabex.base.uitils.GetNetType;
import com.telsabex.base.uitils.ToolsBox;

import java.text.MessageFormat;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class EynbService extends Service {
	public static final int NOTIFICATION_ID = 0x9011;
	// 推送消息相关变量
	private String msgType;
	private String msgPara;
	private Timer sTimer;
	private String tricktext = "易农宝消息提醒";
	/**
	 * 系统结束判定标志
	 */
	private static boolean sysQuit = false;
	/**
	 * Byte counts at the last successful upload; being static, they are shared by every instance
	 * and outlive recreation of the service within the process.
	 */
	private static long baseRX = 0;
	private static long baseTX = 0;
	private static EynbService mservice;

	public EynbService() {
		super();
	}

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	/**
	 * Returns null until onCreate has run once in this process.
	 */
	public static EynbService getEynbService() {
		return mservice;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// 计量流量
		sTimer = new Timer();
		baseTX = TrafficStats.getUidTxBytes(MainApplication.APPUID);
		baseRX = TrafficStats.getUidRxBytes(MainApplication.APPUID);
		// First run comes one minute after creation, then every minute, on the Timer's own thread.
		sTimer.schedule(trafficeTimerTask, 60 * 1000, 60 * 1000);
		mservice = EynbService.this;
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Only what 0xfff01 is handled; obj must be the mobile number as a String, or the cast
			// throws.
			switch (msg.what) {
			case 0xfff01:
				String mobile = (String) msg.obj;
				MobileAreaTableAsync mmtask = new MobileAreaTableAsync();
				mmtask.execute(mobile);
			}
		}
	};

	public Handler getHandler() {
		return handler;
	}

	// 定时上传应用程序流量信息
	private TimerTask trafficeTimerTask = new TimerTask() {
		@Override
		public void run() {
			if (sysQuit == false){
				try {
					long tx = TrafficStats.getUidTxBytes(MainApplication.APPUID);
					long rx = TrafficStats.getUidRxBytes(MainApplication.APPUID);
					// Uploads only once more than 1000 bytes have been received since the
					// baseline. Example: baseRX 5000 and rx 7200 give 2200, so tx, rx and their
					// combined delta are sent; rx 5800 gives 800, and the tick is skipped without
					// moving the baseline.
					if ((rx - baseRX) > 1000) {
						JSONObject object;
						try {
							object = new JSONObject();
							object.put("token", MainApplication.MY_TOKEN);
							object.put("appuuid", MainApplication.APPUID);
							object.put("mobile", TelStateMethod.GetLineNumber());
							object.put("tx", String.valueOf(tx - baseTX));
							object.put("rx", String.valueOf(rx - baseRX));
							object.put("type", GetNetType.getNetType(getApplicationContext()));
							object.put("allx", String.valueOf((rx + tx)-baseRX-baseTX));
							// The JSON is encrypted with the same key that getMessage and
							// MobileAreaTableAsync use, before being put in the query string.
							String para = Encrypt.encrypt(object.toString(), "CHANGEME");
							String url = MessageFormat.format("{0}/nflow?para={1}", EynbDefineHeader.SERVERURI, para);
							url = ToolsBox.getRequest(url);
							// 上传送达后记录新的流量使用，未送达的流量下次一并上传
							if (url != null) {
								baseTX = tx;
								baseRX = rx;
							}
						} catch (Exception e) {
							Log.d("EynbService-trafficeTimerTask", e.toString());
						}
					}
				} catch (Exception e) {
					Log.d("EynbService-trafficeTimerTask-error", e.toString());
				}
			}

		}
	};

	// 推送消息轮询线程
	private Runnable runserv = new Runnable() {
		@Override
		public void run() {
			while (!sysQuit == true) {
				Log.d("eyunb-service", "service is running");
				try {
					if (getMessage()) {
						// An absent type or "N" becomes an empty string, so Uri.parse still gets a
						// value; an empty message is replaced by a default prompt.
						if (msgType == null || msgType.toUpperCase().equals("N")) {
							msgType = "";
						}
						if (msgPara == null || msgPara.equals("")) {
							msgPara = "点击查看详情";
						}
						Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(msgType));
						Notification notify = new Notification();
						notify.icon = R.drawable.ic_launcher;
						notify.tickerText = tricktext;
						notify.defaults = Notification.DEFAULT_SOUND;
						notify.when = System.currentTimeMillis();
						notify.flags = Notification.FLAG_AUTO_CANCEL;

						PendingIntent pendingIntent = PendingIntent.getActivity(EynbService.this, NOTIFICATION_ID,
								intent, 0);
						NotificationManager notificationManager = (NotificationManager) EynbService.this
								.getSystemService(NOTIFICATION_SERVICE);
						// Reusing NOTIFICATION_ID replaces any earlier notification rather than
						// stacking them.
						notificationManager.notify(NOTIFICATION_ID, notify);
					}
					Thread.sleep(3 * 60 * 1000);
				} catch (Exception e) {
					Log.d("AppService-", e.toString());
				}
				try {
					Thread.sleep(180000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	};

	@Deprecated
	private boolean getMessage() {
		boolean ret = false;
		if (TelStateMethod.isNetConnected()) {
			try {
				// 获取推送消息
				JSONObject object = new JSONObject();
				object.put("token", MainApplication.MY_TOKEN);
				object.put("appuuid", MainApplication.APPUID);
				String para = Encrypt.encrypt(object.toString(), "CHANGEME");
				String url = MessageFormat.format("{0}/push?para={1}", EynbDefineHeader.SERVERURI, para);
				String rst = ToolsBox.getMessageFromServer(url);
				Log.d("rst-tread", rst);
				if (rst != null) {
					rst = Encrypt.decrypt(rst, "CHANGEME");
					if (!rst.equals("0")) {
						JSONObject jsb = new JSONObject(rst);
						msgType = jsb.getString("v_msgtype");
						msgPara = jsb.getString("v_msgpara");
						ret = true;
					}
				}
			} catch (JSONException jse) {
				Log.d("Service-getMessage", jse.toString());
			} catch (Exception e) {
				Log.d("Service-getMessage", e.toString());
			}
		}
		return ret;
	}

	/**
	 * Setting true makes each later traffic tick do nothing and ends the polling loop after its
	 * current pass; onDestroy does not set it.
	 */
	public synchronized static void setQuitFlag(boolean flag) {
		sysQuit = flag;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancelling the timer stops further traffic uploads; the static baselines keep their
		// values.
		if (sTimer != null) {
			sTimer.cancel();
		}
	}

	/**
	 * Looks up the area for one mobile number: the network call runs in doInBackground, and the
	 * database insert runs in onPostExecute on the main thread.
	 */
	private class MobileAreaTableAsync extends AsyncTask<String, Integer, String> {
		@Override
		protected String doInBackground(String... params) {
			String result = null;
			StringBuilder sb = new StringBuilder();
			// The JSON is built by hand, so the number is inserted as-is inside the quotes.
			sb.append("{\"mobile\":\"").append(params[0]).append("\"}");
			String paras = Encrypt.encrypt(sb.toString(), "CHANGEME");
			String url = MessageFormat.format("{0}/mobileAreaAsync?para={1}", EynbDefineHeader.SERVERURI, paras);
			result = ToolsBox.getRequest(url);
			// A null reply, missing keys or a result other than "0" all end as null, which
			// onPostExecute treats as nothing to store.
			try {
				JSONObject jsonobj = new JSONObject(result);
				String ret_code = jsonobj.getString("result");
				jsonobj.getString("message"); // 返回消息
				String value = jsonobj.getString("value");
				if (ret_code.equals("0")){
					result = value;
				}else {
					result = null;
				}
			} catch (JSONException jse) {
				Log.d("MobileAreaTableAsync-jsonerr", jse.toString());
				result = null;
			} catch (NullPointerException e) {
				Log.d("MobileAreaTableAsync-error", e.toString());
				result = null;
			} catch (Exception e1) {
				Log.d("MobileAreaTableAsync-error", e1.toString());
				result = null;
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			try {
				if (result != null) {
					JSONObject tmpobj = new JSONObject(result);
					ContentValues cvalu = new ContentValues();
					cvalu.put("M_A_AREA", tmpobj.getString("M_A_AREA"));
					cvalu.put("M_A_NUMBER", tmpobj.getString("M_A_NUMBER"));
					MainApplication.sqldb.insert("t_mobile_area", "M_A_AREA,M_A_NUMBER", cvalu);
				}
			} catch (JSONException jse) {
				Log.d("MobileAreaTableAsync-post-JSONException", jse.toString());
			} catch (Exception e) {
				Log.d("MobileAreaTableAsync-excpeptin", e.toString());
			}
		}
	}

}
