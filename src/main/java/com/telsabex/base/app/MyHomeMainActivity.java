/*
 * Builds the personal home screen: a grid of ten entries, a mobile/address header, balance and
 * data-usage bars, and a logout button. Each entry's icon and label carry an ItemRow tag holding
 * its index into parallel arrays. A tap turns that index into a target activity, a title and a URL
 * that carries an encrypted token parameter. onResume refreshes the header and starts two tasks,
 * which report back through the handler. Logout resets the login state and returns to LoginDialog.
 */
package com.telsabex.base.app;

import com.telsabex.base.pub.EynbDefineHeader;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.telsabex.base.BaseAcitivity;
import com.telsabex.base.LoginDialog;
import com.telsabex.base.MainApplication;
import com.telsabex.base.R;
import com.telsabex.base.app.living.BookingInformationActivity;
import com.telsabex.base.app.work.CommonDetailRedirectActivity;
import com.telsabex.base.pub.PushDialog;
import com.telsabex.base.pub.TelStateMethod;
import com.telsabex.base.task.InfoBalanceTask;
import com.telsabex.base.task.InfoGprsTask;
import com.telsabex.base.uitils.Encrypt;

import java.text.MessageFormat;

public class MyHomeMainActivity extends BaseAcitivity implements
		View.OnClickListener {
	private Button bt_logout;
	private ImageView img_myhome_icon;
	private TextView tv_myhome_mobile;
	private TextView tv_myhome_dspname;
	private TextView tv_myhome_infobar_gprs;
	private TextView tv_myhome_infobar_balance;
	/**
	 * Index i of nameTargetRID, iconTargetRID, homeNames, homeTargetClass, drawbaleSrc and
	 * htmlAction all describe the same entry, so the six arrays must keep the same length and
	 * order; the fourth slot of each holds the "10" view, drawable or page.
	 */
	private int[] nameTargetRID = { R.id.tv_home_name01, R.id.tv_home_name02,
			R.id.tv_home_name03, R.id.tv_home_name10, R.id.tv_home_name04,
			R.id.tv_home_name05, R.id.tv_home_name06, R.id.tv_home_name07,
			R.id.tv_home_name08, R.id.tv_home_name09

	};
	private int[] iconTargetRID = { R.id.img_home_icon01, R.id.img_home_icon02,
			R.id.img_home_icon03, R.id.img_home_icon10, R.id.img_home_icon04,
			R.id.img_home_icon05, R.id.img_home_icon06, R.id.img_home_icon07,
			R.id.img_home_icon08, R.id.img_home_icon09

	};
	private String[] homeNames = { "个人信息", "密码服务", "我的消息", "我的问题", "我的建议", "挂号信息",
			"我的测土配方", "我的贷款", "好友推荐", "活动信息" };
	/**
	 * Slot 8 is never launched through this array, because onClick shows a PushDialog directly for
	 * that index.
	 */
	private Class[] homeTargetClass = { CommonDetailRedirectActivity.class,
			CommonDetailRedirectActivity.class,
			CommonDetailRedirectActivity.class,
			CommonDetailRedirectActivity.class,
			CommonDetailRedirectActivity.class,
			BookingInformationActivity.class,
			CommonDetailRedirectActivity.class,
			CommonDetailRedirectActivity.class, PushDialog.class,
			CommonDetailRedirectActivity.class

	};
	private int[] drawbaleSrc = { R.drawable.eynb_home_01,
			R.drawable.eynb_home_02, R.drawable.eynb_home_03,
			R.drawable.eynb_home_10, R.drawable.eynb_home_04,
			R.drawable.eynb_home_05, R.drawable.eynb_home_06,
			R.drawable.eynb_home_07, R.drawable.eynb_home_08,
			R.drawable.eynb_home_09 };

	/**
	 * MessageFormat fills {0} with the server URI and {1} with the encrypted parameter string.
	 */
	private String[] htmlAction = {
			"{0}/html/informationHtml?para={1}",// 个人信息html5页面
			"{0}/html/passWordHtml?para={1}",// 密码管理页面
			"{0}/html/messageHtml?para={1}",// 我的消息页面
			"{0}/html/questionHtml?para={1}",// 我的问题页面
			"{0}/html/suggestHtml?para={1}",// 我的建议html5页面
			"{0}/html/attentionHtml?para={1}",// 挂号信息页面
			"{0}/html/soilingTextHtml?para={1}",// 我的测土配方
			"{0}/html/applicationHtml?para={1}",// 申请贷款
			"{0}/html/informationHtml?para={1}",// 好友推荐
			"{0}/html/rankingHtml?para={1}" };// 活动信息

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.eynb_myhome_main);
		setBackButton();
		setTitle(getResources().getString(R.string.eynb_myhome));
		img_myhome_icon = (ImageView) findViewById(R.id.img_myhome_icon);

		tv_myhome_mobile = (TextView) findViewById(R.id.tv_myhome_mobile);
		tv_myhome_dspname = (TextView) findViewById(R.id.tv_myhome_dspname);

		tv_myhome_infobar_gprs = (TextView) findViewById(R.id.tv_myhome_infobar_gprs);
		tv_myhome_infobar_balance = (TextView) findViewById(R.id.tv_myhome_infobar_balance);

		bt_logout = (Button) findViewById(R.id.bt_logout);
		// Clears the in-memory flag and token first, then wipes the stored password and token only
		// when automatic login is off, so auto-login users keep their saved credentials.
		bt_logout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				MainApplication.LOGIN_FLAG = false;
				MainApplication.MY_TOKEN = null;
				// 未开启自动登录时清除保存的密码和令牌
				if (!MainApplication.getEynbPreferences().getBoolean("autologin", false)) {
					SharedPreferences.Editor edit = MainApplication.getEynbPreferences().edit();
					edit.putBoolean("autologin", false);
					edit.putString("userpass", "");
					edit.putString("token", "");
					edit.commit();
				}
				Intent i = new Intent();
				i.setClass(MyHomeMainActivity.this, LoginDialog.class);
				MyHomeMainActivity.this.startActivity(i);
				// Finishing here keeps the back button from returning to this logged-out screen.
				MyHomeMainActivity.this.finish();
			}
		});
	}

	@Override
	protected void onStart() {
		super.onStart();
		// initItems runs on every start; it only reassigns resources, tags and listeners, so
		// repeating it is harmless.
		initItems();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 显示手机号码
		tv_myhome_mobile
				.setText(MainApplication.userinfo != null ? TelStateMethod
						.GetLineNumber() : "未登录");
		tv_myhome_dspname
				.setText(MainApplication.userinfo != null ? MainApplication.userinfo
						.getAddress() : "未登录");

		// 启动线程，获取额度
		InfoBalanceTask itast = new InfoBalanceTask(
				MainApplication.userinfo != null ? TelStateMethod
						.GetLineNumber() : "", handler, this);
		itast.getBalance();
		// 启动线程，获取流量
		InfoGprsTask gtask = new InfoGprsTask(
				MainApplication.userinfo != null ? TelStateMethod
						.GetLineNumber() : "", handler, this);
		gtask.getValue();
	}

	private void initItems() {
		for (int i = 0; i < iconTargetRID.length; i++) {
			// The icon and the label each get their own ItemRow with the same index, so tapping
			// either one routes to the same entry.
			ImageView img = (ImageView) findViewById(iconTargetRID[i]);
			img.setImageResource(drawbaleSrc[i]);
			ItemRow ir = new ItemRow();
			ir.setItemType("R");
			ir.setItemNum(i);
			img.setTag(ir);
			img.setOnClickListener(this);
			TextView t = (TextView) findViewById(nameTargetRID[i]);
			t.setText(homeNames[i]);
			ItemRow ir2 = new ItemRow();
			ir2.setItemType("R");
			ir2.setItemNum(i);
			t.setTag(ir2);
			t.setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View arg0) {
		// Only views tagged with an ItemRow are handled; any other click is ignored.
		if (arg0.getTag().getClass().equals(ItemRow.class)) {
			ItemRow ir = (ItemRow) arg0.getTag();
			if (ir.getItemNum() != 8) {
      
        Intent i = new Intent();
        i.setClass(MyHomeMainActivity.this.baseContext,
            homeTargetClass[ir.getItemNum()]);

        // The parameter is built from the token, the app id and the stored username, which
        // defaults to empty. For index 5 the result opens BookingInformationActivity with
        // detailUrl "<SERVERURI>/html/attentionHtml?para=<encrypted>".
        StringBuilder sb = new StringBuilder();
        sb.append("{\"token\"=\"").append(MainApplication.MY_TOKEN)
            .append("\",")
            .append("\"appuuid\"=\"").append(MainApplication.APPUID)
            .append("\",")
            .append("\"username\"=\"")
            .append(MainApplication.getEynbPreferences()
                .getString("username", "")).append("\"}");

        String para = Encrypt.encrypt(sb.toString(), "YOUR_KEY");
        String url = MessageFormat.format(htmlAction[ir.getItemNum()],
            EynbDefineHeader.SERVERURI, para);

        i.putExtra("title", homeNames[ir.getItemNum()]);
        i.putExtra("detailUrl", url);

				Log.d("MyHomeMainActivity", htmlAction[ir.getItemNum()]);
				
				startActivity(i);
      
			} else {
				new PushDialog(this).show();
			}
		}
	}

	private class ItemRow {
		private int itemNum;
		private String itemType;

		public String getItemType() {
			return itemType;
		}

		public void setItemType(String itemType) {
			this.itemType = itemType;
		}

		public int getItemNum() {
			// Any index outside 0..homeTargetClass.length-1 (0..9) is clamped to 0, so a bad
			// number opens the first entry instead of throwing.
			return (itemNum > -1 && itemNum < homeTargetClass.length) ? itemNum
					: 0;
		}

		public void setItemNum(int itemNum) {
			this.itemNum = itemNum;
		}
	}

	/**
	 * Created with the activity on the main thread, so it updates views safely from the task
	 * callbacks; message codes other than 1 and 2 are dropped.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// 获取额度
				if (tv_myhome_infobar_balance != null) {
					tv_myhome_infobar_balance.setText(msg.obj.toString());
				}
				break;
			case 2:
				if (tv_myhome_infobar_gprs != null) {
					tv_myhome_infobar_gprs.setText(msg.obj.toString());
				}
				break;
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (handler != null) {
			// Drops pending task results so they are not applied after the activity is destroyed.
			handler.removeCallbacksAndMessages(null);
		}
	}
}
