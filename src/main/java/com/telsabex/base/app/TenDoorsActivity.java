/*
 * Shows two tappable images: one opens a download link in whatever app handles web URLs, the other
 * asks for confirmation and then places a phone call to a fixed service number. Entering the
 * screen and tapping the download link are each reported through LogTagTask with an action tag and
 * a code.
 */
package com.telsabex.base.app;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.telsabex.base.BaseAcitivity;
import com.telsabex.base.R;
import com.telsabex.base.task.LogTagTask;

public class TenDoorsActivity extends BaseAcitivity implements View.OnClickListener {

	private ImageView img_tendoors_dail,img_tendoors_link;
	private String title;
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.eynb_tendoors_main);
		img_tendoors_dail = (ImageView)findViewById(R.id.img_tendoors_dail);
		img_tendoors_link = (ImageView)findViewById(R.id.img_tendoors_link);
		title = getIntent().getStringExtra("title");
		init();
		LogTagTask.upLog(getClass().getName(), "in", "01");
	}

	private void init() {
			
		    img_tendoors_dail.setOnClickListener(this);
		    img_tendoors_link.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.img_tendoors_link:
			Intent i = new Intent();
			LogTagTask.upLog(getClass().getName(), "dw", "03");
			// ACTION_VIEW with an http URI lets the system choose a browser or downloader for the
			// file.
			i.setAction(Intent.ACTION_VIEW);
			i.setData(Uri.parse("http://203.0.113.16/shlf.mobile/update/LianFangPush-download.apk"));
			startActivity(i);
			break;
		case R.id.img_tendoors_dail:
			AlertDialog.Builder builer = new AlertDialog.Builder(TenDoorsActivity.this);
			builer.setTitle("询问");
			builer.setMessage("易农宝软件正尝试使用您的拨号功能是否同意？");
			// The dialog can be closed only by its buttons, since both back presses and outside
			// touches are disabled.
			builer.setCancelable(false);
			builer.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// ACTION_CALL dials at once without showing the dialer, which requires the
					// CALL_PHONE permission.
					Intent i = new Intent(Intent.ACTION_CALL);
					i.setData(Uri.parse("tel:6110"));
					startActivity(i);
				}
			});
			builer.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			AlertDialog dialog = builer.create();
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
			break;

		default:
			break;
		}
	}

}
