/*
 * Builds a one-button payment screen in code around the session id carried in the intent extra
 * "sessiond". The screen shows that id, and a tap calls Billing.pay once, toasts the outcome and
 * closes the screen.
 */
package com.telsabex.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telsabex.billing.Billing;

/** Hands the payment session ("sessiond") to the billing service. */
public class PayActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("支付");
		final String sessiond = getIntent().getStringExtra("sessiond");
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		TextView tv = new TextView(this);
		// If the extra is missing, sessiond is null and string concatenation shows the text null
		// after the label.
		tv.setText("订单号：" + sessiond);
		Button bt = new Button(this);
		bt.setText("支付");
		bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Billing.pay runs on the UI thread inside the click. Its boolean picks the
				// success or not-finished toast, and finish runs either way.
				Toast.makeText(PayActivity.this,
						Billing.pay(sessiond) ? "支付成功" : "支付未完成",
						Toast.LENGTH_SHORT).show();
				finish();
			}
		});
		root.addView(tv);
		root.addView(bt);
		setContentView(root);
	}
}
