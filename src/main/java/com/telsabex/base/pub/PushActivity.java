/*
 * Shows the user's contacts from the phone's contacts provider and the SIM card, lets them tick up
 * to five numbers that ToolsBox.isCMCCMobileNO3 accepts, and sends the picks to SportPushTask.
 * onCreate calls getPhoneContacts, which calls getSIMContacts, which calls showphone, so the list
 * is fully loaded before the adapter is attached. Selection lives in three places that the item
 * click listener updates together: each PushInfo's istrue flag, the counter num, and the two
 * comma-separated strings. The task replies through handler, which turns the JSON array it sends
 * into one result line per number and shows them in a CommonDialog.
 */
package com.telsabex.base.pub;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.telsabex.base.BaseAcitivity;
import com.telsabex.base.R;
import com.telsabex.base.task.SportPushTask;
import com.telsabex.base.uitils.ToolsBox;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PushActivity extends BaseAcitivity {

	private LayoutInflater mInflater;
	private ListView push_list;
	private PushAdapter adapter;
	/**
	 * Shared with PushAdapter; each entry's istrue flag says whether that row is selected, and the
	 * adapter draws its checkbox from it.
	 */
	private ArrayList<PushInfo> list;
	private Button push_ok_btn;
	private TextView push_tv2;

	/*
	 * 定义联系人字段列表
	 */
	private static final String[] PHONES_PROJECTION = new String[] { Phone.DISPLAY_NAME, Phone.NUMBER,
			Photo.PHOTO_ID, Phone.CONTACT_ID };

	/**
	 * selectedText holds the selected "number name" pairs shown on screen and selectedNumbers the
	 * bare numbers sent to the task. Both are comma-separated, kept in step, and in selection order.
	 * resultText collects the result lines.
	 */
	String selectedText = "";
	String selectedNumbers = "";
	String resultText = "";
	/**
	 * Receives the reply from SportPushTask; msg.obj is read as the text of a JSON array whose
	 * objects carry stateArr and pushMobile.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Only what == SportPushTask.MSG_WHAT is handled; any other message is ignored.
			switch (msg.what) {
			case SportPushTask.MSG_WHAT:

				String stateArr = "";
				String statestr;
				
				try {
					// If the text is not a JSON array, or an element lacks stateArr or pushMobile,
					// the catch below runs instead.
					JSONArray valueobj = new JSONArray(msg.obj.toString());
					if (valueobj != null) {
						for (int i = 0; i < valueobj.length(); i++) {
							JSONObject it = valueobj.getJSONObject(i);
							stateArr = it.getString("stateArr");
							// Each of the five known states maps to its own message; any other
							// value, including an empty one, falls to the last branch.
							if (stateArr.equals("ALREADY_EXISTS")) {
								statestr = "推送失败，24小时之内只能对该用户推送一次";
							} else if (stateArr.equals("NOT_ALLOWED")) {
								statestr = "推送失败，该号码一天内推送以超过2次";
							} else if (stateArr.equals("SUCCESS")) {
								statestr = "推送成功";
							} else if (stateArr.equals("FAILED")) {
								statestr = "推送失败";
							} else if (stateArr.equals("EXISTS")) {
								statestr = "该号码已注册，换个号码试试吧。";
							} else {
								statestr = "推送失败，下发短信出现异常";
							}
							// Builds one line per number, for example N1, two spaces, the message,
							// then CRLF.
							resultText = resultText + it.getString("pushMobile") + "  " + statestr + "\r\n";
						}
					}
				} catch (Exception e) {
					// On any parse failure the raw reply text is shown in place of all the lines
					// built from it.
					resultText = msg.obj.toString();
				}

				final CommonDialog commonDialog = new CommonDialog(PushActivity.this);
				// Both buttons only close the result dialog; the activity stays open.
				CommonDialog.ClickListener ccClickListener = new CommonDialog.ClickListener() {
					@Override
					public void onOkClickListener() {
						commonDialog.dismiss();
					}
										@Override
					public void onCancelClickListener() {
						commonDialog.dismiss();
					}
				};
				commonDialog.setButtonVisible(1);
				commonDialog.setMessage(resultText);
				commonDialog.setClickListener(ccClickListener);
				commonDialog.show();
				break;

			default:
				break;
			}

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.eynb_push_activity);

		setTitle("好友推荐");

		mInflater = LayoutInflater.from(this);
		list = new ArrayList<PushInfo>();

		push_list = (ListView) findViewById(R.id.push_list);

		// itemClickListener is a field initializer, so it already exists when onCreate registers
		// it here.
		push_list.setOnItemClickListener(itemClickListener);

		push_tv2 = (TextView) findViewById(R.id.push_tv2);

		push_ok_btn = (Button) findViewById(R.id.push_ok_btn);

		push_ok_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// An empty selectedNumbers means nothing is selected. The button is disabled before
				// the request so it cannot be sent twice.
				if (!selectedNumbers.equals("")) {
					push_ok_btn.setEnabled(false);
					SportPushTask ser = new SportPushTask(handler);
					// Sends the comma-separated numbers with the value of
					// TelStateMethod.GetLineNumber(); the answer comes back as a message to
					// handler.
					ser.getValue("1", selectedNumbers, TelStateMethod.GetLineNumber());
				} else {
					Toast.makeText(PushActivity.this, "请选择您要推荐的号码", Toast.LENGTH_SHORT).show();
				}

			}
		});
		// 得到手机通讯录联系人信息
		getPhoneContacts();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops any pending task reply so handleMessage cannot build a dialog for a destroyed
		// activity.
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
	}

	/**
	 * 得到手机通讯录联系人信息
	 **/
	private void getPhoneContacts() {
		// Column indexes 0 and 1 below follow PHONES_PROJECTION, which puts the display name first
		// and the number second.
		ContentResolver resolver = getContentResolver();

		// 获取手机联系人
		Cursor phoneCursor = resolver.query(Phone.CONTENT_URI, PHONES_PROJECTION, null, null, null);

		// When this query returns null, the SIM read and showphone are skipped as well, so no
		// adapter is attached to push_list.
		if (phoneCursor != null) {
			while (phoneCursor.moveToNext()) {

				// 得到手机号码
				String phoneNumber = phoneCursor.getString(1);
				// Normalises the number, for example " +86 138-0000 0001" trims, loses "+86", then
				// loses spaces, dashes and underscores to give "13800000001".
				phoneNumber = phoneNumber.trim();
				if (phoneNumber.contains("+86")) {
					phoneNumber = phoneNumber.replace("+86", "");
				}

				phoneNumber = phoneNumber.replace("_", "").replace(" ", "").replace("-", "");

				// 手机号码为空时跳过
				if (TextUtils.isEmpty(phoneNumber))
					continue;
				// Only numbers that pass isCMCCMobileNO3 are listed, and every new entry starts
				// unselected.
				if (ToolsBox.isCMCCMobileNO3(phoneNumber)) {

					// 得到联系人名称
					String contactName = phoneCursor.getString(0);

					PushInfo pushInfo = new PushInfo();
					pushInfo.setPhoneName(contactName);
					pushInfo.setPhoneNum(phoneNumber);
					pushInfo.setIstrue(false);
					list.add(pushInfo);
				}
			}

			if (phoneCursor != null) {
				phoneCursor.close();
			}
			// 得到手机SIM卡联系人信息
			getSIMContacts();

		}

	}

	/**
	 * 得到手机SIM卡联系人信息
	 **/
	private void getSIMContacts() {
		ContentResolver resolver = getContentResolver();
		// 获取Sims卡联系人
		Uri uri = Uri.parse("content://icc/adn");
		Cursor phoneCursor = resolver.query(uri, PHONES_PROJECTION, null, null, null);

		if (phoneCursor != null) {
			while (phoneCursor.moveToNext()) {

				// 得到手机号码
				String phoneNumber = phoneCursor.getString(1);
				phoneNumber = phoneNumber.trim();
				if (phoneNumber.contains("+86")) {
					phoneNumber = phoneNumber.replace("+86", "");
				}

				phoneNumber = phoneNumber.replace("_", "").replace(" ", "").replace("-", "");
				// 手机号码为空时跳过
				if (TextUtils.isEmpty(phoneNumber))
					continue;
				if (ToolsBox.isCMCCMobileNO3(phoneNumber)) {

					// 得到联系人名称
					String contactName = phoneCursor.getString(0);

					PushInfo pushInfo = new PushInfo();
					pushInfo.setPhoneName(contactName);
					pushInfo.setPhoneNum(phoneNumber);
					pushInfo.setIstrue(false);
					list.add(pushInfo);
				}
			}

			if (phoneCursor != null) {
				phoneCursor.close();
			}
		}
		// 设置显示
		showphone();
	}

	private void showphone() {
		// The adapter gets the same list object, so flag changes made by the click listener show
		// up after notifyDataSetChanged.
		adapter = new PushAdapter(this, list, mInflater);
		push_list.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	/**
	 * Counts currently selected rows; the click listener keeps it between 0 and 5.
	 */
	int num = 0;
	AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// position indexes list directly because the adapter uses positions as items and ids.
			if (list.get(position).isIstrue()) {
				num = num - 1;
				list.get(position).setIstrue(false);
				// Removes the entry both with and without a leading comma. Example: with "N1 A,N2
				// B" and "N1,N2", deselecting N1 misses the comma forms, then the plain forms
				// leave ",N2 B" and ",N2", and the leading comma is cut to give "N2 B" and "N2".
				selectedText = selectedText.replace("," + list.get(position).getPhoneNum() + " " + list.get(position).getPhoneName(), "");
				selectedNumbers = selectedNumbers.replace("," + list.get(position).getPhoneNum(), "");
				selectedText = selectedText.replace(list.get(position).getPhoneNum() + " " + list.get(position).getPhoneName(), "");
				selectedNumbers = selectedNumbers.replace(list.get(position).getPhoneNum(), "");
				// Collapses a doubled comma if a removal left one between two entries.
				selectedText = selectedText.replace(",,", ",");
				selectedNumbers = selectedNumbers.replace(",,", ",");
				if (selectedText.startsWith(",")) {
					selectedText = selectedText.substring(1, selectedText.length());
					// selectedNumbers is trimmed on selectedText's check, which relies on both strings
					// staying in step.
					selectedNumbers = selectedNumbers.substring(1, selectedNumbers.length());
				}
			} else {
				// Selecting needs a number accepted by isCMCCMobileNO3 and fewer than five picks;
				// otherwise a toast explains and nothing changes.
				if (ToolsBox.isCMCCMobileNO3(list.get(position).getPhoneNum())) {
					if (num < 5) {
						num = num + 1;
						list.get(position).setIstrue(true);
						// The first pick has no leading comma, so picking N1 then N2 yields
						// "N1,N2".
						if (num == 1) {
							selectedText = selectedText + list.get(position).getPhoneNum() + " " + list.get(position).getPhoneName();
							selectedNumbers = selectedNumbers + list.get(position).getPhoneNum();
						} else {
							selectedText = selectedText + "," + list.get(position).getPhoneNum() + " " + list.get(position).getPhoneName();
							selectedNumbers = selectedNumbers + "," + list.get(position).getPhoneNum();
						}

					} else {
						Toast.makeText(PushActivity.this, "每次最多选择5个号码进行推荐", Toast.LENGTH_SHORT).show();
					}

				} else {
					Toast.makeText(PushActivity.this, "请选择中国移动号码进行推荐", Toast.LENGTH_SHORT).show();
				}

			}
			// With nothing selected the label returns to its default string resource.
			if (selectedText.equals("")) {
				push_tv2.setText(R.string.eynb_push_text2);
			} else {
				push_tv2.setText("已选择:" + selectedText);
			}
			// Redraws the rows so each checkbox matches its entry's istrue flag.
			adapter.notifyDataSetChanged();
		}
	};

}
