/*
 * A started service that, each time it is started, checks whether the foreground task belongs to
 * another package. If it does, the service shows a system alert warning that the app may have been
 * covered by a phishing screen.
 */
package com.telsabex.base.uitils;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.view.WindowManager;

public class AntiService extends Service {
	private PackageManager pm;
	private ActivityManager am;

	/**
	 * Returning null means the service can only be started, not bound.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		pm = getPackageManager();
		getApplicationContext();
		am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		// The top activity of the most recent running task is taken as the foreground app; an
		// empty task list would make get(0) throw.
		ComponentName TopActivity = am.getRunningTasks(1).get(0).topActivity;
		String PkName = TopActivity.getPackageName();
		if (!PkName.equals(this.getPackageName())) {
			AlertDialog alert = new AlertDialog.Builder(getApplicationContext())
					.setTitle("钓鱼劫持").setMessage("出现该对话框，证明被钓鱼劫持")
					.setNegativeButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}).create();
			// A service has no window token, so the dialog is a system alert window.
			alert.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
			alert.show();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
