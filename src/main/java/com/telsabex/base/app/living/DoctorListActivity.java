/*
 * Hosts a TextListFragment for one hospital id, with a search bar above it that can be shown or
 * hidden. Entry is gated on MainApplication.LOGIN_FLAG. Without it the user gets a toast and is
 * sent to LoginDialog, and the activity finishes before any view is wired. Otherwise the
 * hospitalId from the launching intent and a fromAct marker go to the fragment, which fills the
 * doctor_fl container. Search text is passed out through the static MySearchPub.mySearchListener.
 */
package com.telsabex.base.app.living;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.telsabex.base.BaseFramentActivity;
import com.telsabex.base.LoginDialog;
import com.telsabex.base.MainApplication;
import com.telsabex.base.R;
import com.telsabex.base.pub.MySearchPub;
import com.telsabex.base.pub.TextListFragment;

public class DoctorListActivity extends BaseFramentActivity implements
		View.OnClickListener, View.OnFocusChangeListener {

	private ImageView img_doctor_search;
	private RelativeLayout doctor_search_rl;
	private ImageView doctor_search_iv;
	private EditText doctor_search_et;

	private String hospitalId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.eynb_medical_doctor_list);
		if (!MainApplication.LOGIN_FLAG) {
			Toast.makeText(getApplicationContext(), "您还没登录，请先登录",
					Toast.LENGTH_SHORT).show();
			Intent i = new Intent();
			i.setClass(this, LoginDialog.class);
			startActivity(i);
			finish();
		} else {
			// Passed on unchanged, so it is null if the launcher did not supply it.
			hospitalId = getIntent().getStringExtra("hospitalId");
			init();
		}
	}

	private void init() {
		setTitle("预约挂号");
		img_doctor_search = (ImageView) findViewById(R.id.img_doctor_search);
		doctor_search_iv = (ImageView) findViewById(R.id.doctor_search_iv);
		doctor_search_rl = (RelativeLayout) findViewById(R.id.doctor_search_rl);
		doctor_search_et = (EditText) findViewById(R.id.doctor_search_et);

		doctor_search_et.setOnFocusChangeListener(this);
		img_doctor_search.setOnClickListener(this);
		doctor_search_iv.setOnClickListener(this);

		// 加载列表，传递参数为医院id
		Bundle bundle = new Bundle();
		// Uses the same value that DoctorListAdapter later sends to ReservationConfirm as textid.
		bundle.putInt("fromAct", 30142);
		bundle.putString("hospitalId", hospitalId);
		getSupportFragmentManager()
				.beginTransaction()
				.replace(R.id.doctor_fl, new TextListFragment(bundle)).commit();
	}

	@Override
	protected void onStart() {
		super.onStart();
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_doctor_search:
			// The search icon toggles the bar. The first tap shows it, and the next tap hides it
			// and resets the query, hint and keyboard.
			if (doctor_search_rl.getVisibility() == View.GONE) {
				doctor_search_rl.setVisibility(View.VISIBLE);
			} else {
				doctor_search_rl.setVisibility(View.GONE);
				doctor_search_et.setText("");

				// Sends an empty query so the listener sees the search cleared when the bar
				// closes.
				MySearchPub.mySearchListener.mySearchListener("");
				doctor_search_et.clearFocus();
				doctor_search_et.setHint(R.string.eynb_search_hint);
				// 隐藏软键盘
				View view = getWindow().peekDecorView();
				// peekDecorView returns null when the window has no decor yet, and then there is
				// no window token to hide the keyboard from.
				if (view != null) {
					InputMethodManager inputmanger = (InputMethodManager) this
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					inputmanger.hideSoftInputFromWindow(view.getWindowToken(),
							0);
				}

			}
			break;
		case R.id.doctor_search_iv:
			// Sends the current text as typed, including an empty string.
			MySearchPub.mySearchListener.mySearchListener(doctor_search_et
					.getText().toString());
			break;

		default:
			break;
		}
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// The hint is cleared while the field has focus and restored when focus leaves, matching
		// the reset done when the bar is hidden.
		if (v.getId() == R.id.doctor_search_et) {
			if (hasFocus) {
				// 此处为得到焦点时的处理内容
				doctor_search_et.setHint("");
			} else {
				// 此处为失去焦点时的处理内容
				doctor_search_et.setHint(R.string.eynb_search_hint);
			}
		}
	}
}
