/*
 * A login-gated price screen. When MainApplication.LOGIN_FLAG is false, it shows a toast, opens
 * LoginDialog and finishes itself. Otherwise it places a TextListFragment in price_fl with fromAct
 * set to 3010.
 */
package com.telsabex.base.app.work;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.telsabex.base.BaseFramentActivity;
import com.telsabex.base.LoginDialog;
import com.telsabex.base.MainApplication;
import com.telsabex.base.R;
import com.telsabex.base.pub.TextListFragment;

public class PriceActivity extends BaseFramentActivity implements View.OnClickListener{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.eynb_price);
			
		if(!MainApplication.LOGIN_FLAG){
			Toast.makeText(getApplicationContext(), "您还没登录，请先登录", Toast.LENGTH_SHORT).show();
			Intent i=new Intent();
			i.setClass(PriceActivity.this, LoginDialog.class);
			startActivity(i);
			// Finishing here means back navigation from the login screen does not return to this
			// unauthenticated screen.
			finish();
		}else{
			init();
		}
	}

	private void init(){
		setTitle("价格行情");
		Bundle bundle=new Bundle();
		// The fragment receives its source code through this bundle.
		bundle.putInt("fromAct", 3010);
		getSupportFragmentManager().beginTransaction().replace(R.id.price_fl, new TextListFragment(bundle)).commit();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		
		
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		
			
			
		}
	}

}
