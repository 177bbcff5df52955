/*
 * Opens the booking information screen only for a logged-in user and otherwise sends them to the
 * login dialog; when logged in, it fills the layout's container with a TextListFragment given
 * fromAct 30143.
 */
package com.telsabex.base.app.living;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.telsabex.base.BaseFramentActivity;
import com.telsabex.base.LoginDialog;
import com.telsabex.base.MainApplication;
import com.telsabex.base.R;
import com.telsabex.base.pub.TextListFragment;

public class BookingInformationActivity extends BaseFramentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.eynb_medical_hospital_list);
		
		if (!MainApplication.LOGIN_FLAG) {
			Toast.makeText(getApplicationContext(), "您还没登录，请先登录",
					Toast.LENGTH_SHORT).show();
			Intent i = new Intent();
			i.setClass(BookingInformationActivity.this, LoginDialog.class);
			startActivity(i);
			// Finishing removes this screen from the back stack, so after logging in the user
			// comes back to whatever was beneath it.
			this.finish();
		} else {
           init();
		}
	}
	private void init() {

		setTitle("挂号信息");
		Bundle bundle = new Bundle();
		bundle.putInt("fromAct", 30143);
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.medical_hospital_fl, new TextListFragment(
				bundle))
				.commit();
	}
}
