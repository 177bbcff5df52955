/*
 * Mirrors BuyingAndSellingActivity for the item-exchange list: it uses its own layout and view ids
 * and passes 3009 as "fromAct" to the same TextListFragment. Without MainApplication.LOGIN_FLAG it
 * shows a toast, opens LoginDialog and finishes before init, so none of the view fields are
 * assigned. Queries go out through the shared static MySearchPub.mySearchListener, which must be
 * non-null when either search control is tapped.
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
 * 物品置换的列表和搜索处理
 */
public class ItemsReplacementActivity extends BaseFramentActivity implements
		View.OnClickListener, View.OnFocusChangeListener {

	private EditText replacement_search_et; // 搜索框
	private ImageView replacement_search_iv; // 搜索键
	private RelativeLayout replacement_search_rl; // 搜索框父级

	private ImageView img_replacement_search; // 搜索键入口

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.eynb_items_replacement);
		// This runs after setContentView, so even a user who is not logged in inflates the layout
		// before the activity finishes.
		if (!MainApplication.LOGIN_FLAG) {
			Toast.makeText(getApplicationContext(), "您还没登录，请先登录",
					Toast.LENGTH_SHORT).show();
			Intent i = new Intent();
			i.setClass(ItemsReplacementActivity.this, LoginDialog.class);
			startActivity(i);
			finish();
		} else {
			// Only this branch wires listeners and adds the fragment, so onClick and onFocusChange
			// can fire only after a login.
			init();
		}
	}

	private void init() {
		setTitle("物品置换");
		img_replacement_search = (ImageView) findViewById(R.id.img_replacement_search);
		replacement_search_iv = (ImageView) findViewById(R.id.replacement_search_iv);
		replacement_search_rl = (RelativeLayout) findViewById(R.id.replacement_search_rl);
		replacement_search_et = (EditText) findViewById(R.id.replacement_search_et);
		replacement_search_et.setOnFocusChangeListener(this);

		img_replacement_search.setOnClickListener(this);
		replacement_search_iv.setOnClickListener(this);

		Bundle bundle = new Bundle();
		// 3009 is the only difference from the supply-and-demand screen's fragment setup, and it
		// selects which list TextListFragment shows.
		bundle.putInt("fromAct", 3009);
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.replacement_fl, new TextListFragment(bundle))
				.commit();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_replacement_search:
			// If the bar is hidden, the tap only reveals it. If it is shown, the tap hides it,
			// empties the field, sends "" to the listener, drops focus and restores the hint.
			if (replacement_search_rl.getVisibility() == View.GONE) {
				replacement_search_rl.setVisibility(View.VISIBLE);
			} else {
				replacement_search_rl.setVisibility(View.GONE);
				replacement_search_et.setText("");
				MySearchPub.mySearchListener.mySearchListener("");
				replacement_search_et.clearFocus();
				replacement_search_et.setHint(R.string.eynb_search_hint);
				// The decor view may not exist yet, so the keyboard is hidden only when a window
				// token is available.
				View view = getWindow().peekDecorView();
				if (view != null) {
					InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					inputmanger.hideSoftInputFromWindow(view.getWindowToken(),
							0);
				}
			}
			break;

		case R.id.replacement_search_iv:
			// The raw field text is passed unchanged; an empty field sends "" just as closing the
			// bar does.
			MySearchPub.mySearchListener.mySearchListener(replacement_search_et
					.getText().toString());
			break;
		default:
			break;
		}
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		switch (v.getId()) {
		case R.id.replacement_search_et:
			// Clearing the hint on focus keeps it out of the way while typing; it returns when
			// focus is lost.
			if (hasFocus) {
				replacement_search_et.setHint("");
			} else {
				replacement_search_et.setHint(R.string.eynb_search_hint);
			}
			break;

		default:
			break;
		}
	}

}
