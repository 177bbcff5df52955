/*
 * Shows the supply-and-demand list in a TextListFragment and lets the user filter it through a
 * search bar that can be opened and closed. onCreate gates everything on
 * MainApplication.LOGIN_FLAG: without a login it opens LoginDialog and finishes, so init never
 * runs and the view fields stay null. Search text reaches the list only through the static
 * MySearchPub.mySearchListener, which has to be set before either search control is clicked.
 */
package com.telsabex.base.app.saling;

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

/**
 * 供求对接的列表和搜索处理
 */
public class BuyingAndSellingActivity extends BaseFramentActivity implements
		View.OnClickListener, View.OnFocusChangeListener {

	private EditText buying_search_et; // 搜索框
	private ImageView buying_search_iv; // 搜索键
	private RelativeLayout buying_search_rl; // 搜索框父级

	private ImageView img_buying_search; // 搜索键入口

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.eynb_saling_buying);
		// The login check comes after setContentView, so the layout is inflated even when the
		// activity finishes at once.
		if (!MainApplication.LOGIN_FLAG) {
			Toast.makeText(getApplicationContext(), "您还没登录，请先登录",
					Toast.LENGTH_SHORT).show();
			Intent i = new Intent();
			i.setClass(BuyingAndSellingActivity.this, LoginDialog.class);
			startActivity(i);
			finish();
		} else {
			init();
		}
	}

	private void init() {
		setTitle("供求对接");
		img_buying_search = (ImageView) findViewById(R.id.img_buying_search);
		buying_search_iv = (ImageView) findViewById(R.id.buying_search_iv);
		buying_search_rl = (RelativeLayout) findViewById(R.id.buying_search_rl);
		buying_search_et = (EditText) findViewById(R.id.buying_search_et);
		buying_search_et.setOnFocusChangeListener(this);

		img_buying_search.setOnClickListener(this);
		buying_search_iv.setOnClickListener(this);

		Bundle bundle = new Bundle();
		// The fragment learns which list to load from the "fromAct" int: 3008 here, 3009 in
		// ItemsReplacementActivity.
		bundle.putInt("fromAct", 3008);
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.buying_fl, new TextListFragment(bundle)).commit();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_buying_search:
			// The entry icon toggles the bar. Going from GONE to VISIBLE only shows it, while
			// closing it also resets the search, so a hidden bar never leaves a filter in place.
			if (buying_search_rl.getVisibility() == View.GONE) {
				buying_search_rl.setVisibility(View.VISIBLE);
			} else {
				buying_search_rl.setVisibility(View.GONE);
				buying_search_et.setText("");
				// The empty query is sent as well as clearing the field, so the list receives the
				// cleared text too.
				MySearchPub.mySearchListener.mySearchListener("");
				buying_search_et.clearFocus();
				buying_search_et.setHint(R.string.eynb_search_hint);
				// peekDecorView can return null before the window decor exists, and the keyboard
				// can only be hidden when there is a window token to pass.
				View view = getWindow().peekDecorView();
				if (view != null) {
					InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					inputmanger.hideSoftInputFromWindow(view.getWindowToken(),
							0);
				}
			}
			break;

		case R.id.buying_search_iv:
			// The current text is sent as is, with no trimming and no minimum length, so an empty
			// field sends "".
			MySearchPub.mySearchListener.mySearchListener(buying_search_et
					.getText().toString());
			break;
		default:
			break;
		}
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		switch (v.getId()) {
		case R.id.buying_search_et:
			// The hint is hidden while the field has focus and restored when focus leaves.
			if (hasFocus) {
				buying_search_et.setHint("");
			} else {
				buying_search_et.setHint(R.string.eynb_search_hint);
			}
			break;

		default:
			break;
		}
	}
}
