/*
 * Puts a TextListFragment into the medical_hospital_fl container once the user is logged in. When
 * MainApplication.LOGIN_FLAG is false, the user gets a toast and is sent to LoginDialog. This
 * activity then finishes without building the list.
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

public class HospitalListActivity extends BaseFramentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.eynb_medical_hospital_list);
		if (!MainApplication.LOGIN_FLAG) {
			Toast.makeText(getApplicationContext(), "您还没登录，请先登录", Toast.LENGTH_SHORT).show();
			Intent i = new Intent();
			i.setClass(this, LoginDialog.class);
			startActivity(i);
			finish();
		} else {
			init();
		}
	}

	private void init() {
		setTitle("预约挂号");
		//列出所有医院
		Bundle bundle = new Bundle();
		// Only this fromAct value and the absence of a hospitalId set this bundle apart from the
		// one DoctorListActivity builds.
		bundle.putInt("fromAct", 3014);
		getSupportFragmentManager()
				.beginTransaction()
				.replace(R.id.medical_hospital_fl, new TextListFragment(bundle))
				.commit();
	}

}
