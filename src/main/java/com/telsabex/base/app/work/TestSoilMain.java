/*
 * Runs a soil-test request screen: the user picks one of three crops and one of three yield
 * levels, agrees to a statement and gives a phone number, which is pre-filled from TelStateMethod.
 * On submit the input is checked and a charge-confirmation dialog is shown. If the entered number
 * matches the device's line number, TestSoilTask starts at once; otherwise a code is requested
 * with ConfirmKeyTask and checked with CheckConfirmKeyTask first. Every task reports back through
 * one Handler, whose message codes drive toasts, the progress dialog and the result dialog.
 */
package com.telsabex.base.app.work;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.telsabex.base.BaseAcitivity;
import com.telsabex.base.R;
import com.telsabex.base.pub.TelStateMethod;
import com.telsabex.base.task.CheckConfirmKeyTask;
import com.telsabex.base.task.ConfirmKeyTask;
import com.telsabex.base.task.DeclareTextTask;
import com.telsabex.base.task.TestSoilTask;
import com.telsabex.base.uitils.SmsReceiver;
import com.telsabex.base.uitils.ToolsBox;

import java.util.Calendar;

public class TestSoilMain extends BaseAcitivity {

	// 选择种值品种
	private RadioButton rd_soil_class01, rd_soil_class02, rd_soil_class03;
	// 选择地力等级
	private RadioButton rd_soil_level01, rd_soil_level02, rd_soil_level03;
	// 声明
	private TextView tv_siol_delareContent;
	// 提交数据
	private Button bt_soil_submmit;
	// 手机号码
	private EditText ed_soil_phone;
	// 同意相应的条款
	private CheckBox cb_soil_agree;

	// 进度条
	private ProgressDialog pd; // 上传的时候，展示正在上传
	AlertDialog cfd;
	private Button getButton;
	private EditText confirmkey;

	/**
	 * Shared by every task started here; it is created in ininView, so the declaration task in
	 * onStart relies on onCreate having run first.
	 */
	private Handler handler;

	// 测土配方的几种预提示
	private String[] varieties = { "玉米", "水稻", "大豆" };
	/**
	 * Indexed by index_yield, parallel to varieties indexed by index_varieties; each array has
	 * three entries, one per radio button, so the valid indices are 0 to 2.
	 */
	private String[] yield = { "高产", "中产", "低产" };
	// 移动手机电话号码
	private String mobile = null;
	// 选中农作物品种之后的索引值
	private int index_varieties = -1;
	// 选择地力等级之后的索引值
	private int index_yield = -1;

	/* 提示信息: 未同意, 品种未选, 地力未选, 手机号码无效 */
	private final String Msg_NotAgree = "请先阅读并同意声明";
	private final String Msg_varietiesNotSelected = "你还没有选择要种值的品种";
	private final String Msg_yieldNotSelected = "你还没有选择地力等级";
	private final String Msg_MobileNotValid = "请输入正确的移动手机号码";
	// 扣费确认提示
	private final String MSG_PRMOT_CONFIRM = "\u60a8\u597d\uff0c\u6210\u529f\u5b9a\u4f4d\u540e\u5c06\u6536\u53d61\u5143\u670d\u52a1\u8d39\uff0c\u5982\u56e0\u767b\u9646\u624b\u673a\u53f7\u7801\u5173\u673a\u3001\u65e0\u4fe1\u53f7\u3001\u6b20\u8d39\u3001\u505c\u673a\u7b49\u539f\u56e0\u6d4b\u571f\u5931\u8d25\uff0c\u5c06\u4e0d\u6536\u53d6\u8d39\u7528\u3002\u70b9\u51fb\u201c\u786e\u8ba4\u201d\u7ee7\u7eed\u6d4b\u571f\uff0c\u5426\u5219\u8bf7\u70b9\u201c\u8fd4\u56de";

	private boolean waiting = true;

	/**
	 * 第一次点击获取验证码的时候 保存 当前的时间(毫秒 ,超过五分钟请求新的验证码。)
	 */
	protected static long btime = 0L;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.eynb_testsoik_main);
		// Must run before onStart, since it creates the handler that the declaration task posts
		// to.
		ininView();
		confirmkey = new EditText(this);
		setTitle("测土配方");

	}

	@Override
	protected void onStart() {
		super.onStart();
		//获取测土配方的声明
		DeclareTextTask dclareTask = new DeclareTextTask(handler);
		// The text comes back as DeclareTextTask.MSG_WHAT; being in onStart, it is requested again
		// each time the activity returns to the foreground.
		dclareTask.getValue("S");
	}

	/* 初始化 */
	private void ininView() {
		rd_soil_class01 = (RadioButton) findViewById(R.id.rd_soil_class01);
		rd_soil_class02 = (RadioButton) findViewById(R.id.rd_soil_class02);
		rd_soil_class03 = (RadioButton) findViewById(R.id.rd_soil_class03);

		rd_soil_level01 = (RadioButton) findViewById(R.id.rd_soil_level01);
		rd_soil_level02 = (RadioButton) findViewById(R.id.rd_soil_level02);
		rd_soil_level03 = (RadioButton) findViewById(R.id.rd_soil_level03);
		

		tv_siol_delareContent = (TextView) findViewById(R.id.tv_siol_delareContent);

		bt_soil_submmit = (Button) findViewById(R.id.bt_soil_submmit);
		ed_soil_phone = (EditText) findViewById(R.id.ed_soil_phone);
		// The confirm step later compares the entered number with this same line number to decide
		// whether a verification code is needed.
		ed_soil_phone.setText(TelStateMethod.GetLineNumber());
		cb_soil_agree = (CheckBox) findViewById(R.id.cb_soil_agree);
		// 提交数据
		bt_soil_submmit.setOnClickListener(onSubmmitClickListener);

		// Created without a Looper argument, so it binds to the current thread's looper, here the
		// main thread, and handleMessage may touch the views.
		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {

				case DeclareTextTask.MSG_WHAT:
					if (msg.obj.toString() != null) {
						// 将html格式的字符串转换成Spanned
						tv_siol_delareContent.setText(Html.fromHtml(msg.obj.toString()));
					}					
					break;

				case CheckConfirmKeyTask.MSG_WHAT:
					// A missing result or false counts as a failed code; only true goes on to the
					// soil test, using the indices and mobile captured at submit time.
					if (msg.obj == null || !(Boolean) msg.obj) {
						Toast.makeText(TestSoilMain.this, "验证码验证失败", Toast.LENGTH_SHORT).show();						
					} else {						
						// pd is normally created by the submit click already; the null check
						// covers the case where it was not.
						if(null == pd){
							pd = new ProgressDialog(TestSoilMain.this);
						}
							pd.setMessage("正在进行测土，请稍后...");
							pd.show();
						TestSoilTask soilTask = new TestSoilTask(handler);
						soilTask.getValue(varieties[index_varieties], yield[index_yield], mobile);
					}
					break;


				case TestSoilTask.MSG_WHAT:
					// Closes the progress dialog shown by either start path before showing the
					// result.
					if (pd != null && pd.isShowing()) {
						pd.dismiss();
					}
					// Falls back to a fixed notice that the result will come by SMS when the task
					// returns no object.
					String message = "测土结果稍后将以短信方式通知。";
					if (msg.obj != null) {
						message = msg.obj.toString();
					}
					AlertDialog ret_dialog = new AlertDialog.Builder(TestSoilMain.this).setTitle("测土结果")
							.setMessage(message).setPositiveButton("确定", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialogInterface, int i) {
									dialogInterface.dismiss();
								}
							}).create();
					ret_dialog.show();
					break;

				case ConfirmKeyTask.MSG_WHAT:
					// Shows whatever text the code request returned.
					Toast.makeText(TestSoilMain.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
					break;
				}
			}
		};
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (null != handler) {
			// Drops pending messages so no task result reaches the handler after the activity is
			// gone and tries to show dialogs on it.
			handler.removeCallbacksAndMessages(null);
		}
	}

	private View.OnClickListener onSubmmitClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {

			/* 判断是否同意验证条款 */
			if (!cb_soil_agree.isChecked()) {
				Toast.makeText(TestSoilMain.this, Msg_NotAgree, Toast.LENGTH_LONG).show();
			} else {
				// Each checked button overwrites the index, so the last checked one tested wins;
				// with none checked on a first submit the index stays -1.
				if (rd_soil_class01.isChecked()) {
					index_varieties = 0;
				}
				if (rd_soil_class02.isChecked()) {
					index_varieties = 1;
				}
				if (rd_soil_class03.isChecked()) {
					index_varieties = 2;
				}
				if (rd_soil_level01.isChecked()) {
					index_yield = 0;
				}
				if (rd_soil_level02.isChecked()) {
					index_yield = 1;
				}
				if (rd_soil_level03.isChecked()) {
					index_yield = 2;
				}

				// Example: no crop checked on a first submit leaves index_varieties at -1, so the
				// crop toast shows and the yield check is never reached.
				if (index_varieties < 0 || index_varieties > 2) {
					Toast.makeText(TestSoilMain.this, Msg_varietiesNotSelected, Toast.LENGTH_LONG).show();
				} else if (index_yield < 0 || index_yield > 2) {
					Toast.makeText(TestSoilMain.this, Msg_yieldNotSelected, Toast.LENGTH_LONG).show();
				} else {

					mobile = ed_soil_phone.getText().toString();

					// An empty field and a number rejected by ToolsBox.isCMCCMobileNO get the same
					// toast.
					if (mobile == null || "".equals(mobile)) {
						Toast.makeText(TestSoilMain.this, Msg_MobileNotValid, Toast.LENGTH_LONG).show();
					} else if (!ToolsBox.isCMCCMobileNO(mobile)) {
						Toast.makeText(TestSoilMain.this, Msg_MobileNotValid, Toast.LENGTH_LONG).show();
					} else {
						// Created before the confirmation dialog so the direct path and the
						// CheckConfirmKeyTask path in the handler can show the same progress
						// dialog.
						pd = new ProgressDialog(TestSoilMain.this);

						AlertDialog ad = new AlertDialog.Builder(TestSoilMain.this).setTitle("扣费提醒")
								.setMessage(MSG_PRMOT_CONFIRM)
								.setNegativeButton("取消", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialogInterface, int which) {
										dialogInterface.dismiss();
									}
								}).setPositiveButton("确定", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialogInterface, int which) {
										// Equal to the device's line number means the test starts
										// right away; any other number needs a code requested and
										// checked first.
										if (mobile.equals(TelStateMethod.GetLineNumber())) {
											dialogInterface.dismiss();
											
											pd.setMessage("正在进行测土，请稍后...");
											pd.show();
											
											TestSoilTask soilTask = new TestSoilTask(handler);
											soilTask.getValue(varieties[index_varieties], yield[index_yield],
													mobile);
										} else {
											// 弹框输入验证码
											final Dialog dialog = new Dialog(TestSoilMain.this);
											dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
											View v = View.inflate(TestSoilMain.this, R.layout.eynb_confirmkey_dialog,
													null);
											final EditText et_code = (EditText) v.findViewById(R.id.et_code);
											final TextView img_code = (TextView) v.findViewById(R.id.img_code);
											final Button expert_confirm = (Button) v
													.findViewById(R.id.expert_confirm);
											Button expert_cancle = (Button) v.findViewById(R.id.expert_cancle);

											img_code.setOnClickListener(new View.OnClickListener() {
												@Override
												public void onClick(View v) {
													// 指定时间内只能执行一次请求，否则请求一个校验码
													if (btime <= 0
															|| Calendar.getInstance().getTimeInMillis() - btime >= 300000) {
														Toast.makeText(TestSoilMain.this, "正在获取验证码，请稍后...",
																Toast.LENGTH_SHORT).show();
														btime = Calendar.getInstance().getTimeInMillis();
														ConfirmKeyTask confirmKeyTask = new ConfirmKeyTask(handler);
														confirmKeyTask.getValue(mobile);

														// The listener copies any received message text
														// straight into the code field.
														SmsReceiver smsReceiver = new SmsReceiver();
														smsReceiver.setOnReceivedMessageListener(
																new SmsReceiver.MessageListener() {
																	@Override
																	public void OnReceived(String message) {
																		// 自动插入到输入框
																		et_code.setText(message);
																	}
																});
													} else {
														Toast.makeText(TestSoilMain.this, "五分钟内只能获取一次验证码",
																Toast.LENGTH_SHORT).show();
													}
												}
											});

											expert_cancle.setOnClickListener(new View.OnClickListener() {
												@Override
												public void onClick(View v) {
													dialog.dismiss();
												}
											});

											expert_confirm.setOnClickListener(new View.OnClickListener() {
												@Override
												public void onClick(View v) {
													// Trimming makes a code of only spaces count as
													// empty.
													String checkcode = et_code.getText().toString().trim();
													if (checkcode == null || checkcode.equals("")) {
														Toast.makeText(TestSoilMain.this, "验证码不能为空",
																Toast.LENGTH_SHORT).show();
														return;
													}
													// Disabled so the dialog sends at most one check;
													// the dialog then closes and the outcome comes back
													// as CheckConfirmKeyTask.MSG_WHAT.
													expert_confirm.setEnabled(false);
													expert_confirm.setTextColor(
															getResources().getColor(R.color.eynb_extend_lightGray));
													CheckConfirmKeyTask checkKeyTask = new CheckConfirmKeyTask(handler);
													checkKeyTask.getValue(mobile, checkcode);
													dialog.dismiss();
												}
											});
											dialog.setContentView(v);
											dialog.show();
										}
									}
								}).create();
						ad.show();
					}
				}
			}
		}
	};
}
