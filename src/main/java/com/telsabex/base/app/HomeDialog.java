/*
 * Shows the notice layout as a title-less dialog that closes when its close icon is tapped or Back
 * is pressed. The layout must contain img_notice_close, or the constructor fails when setting its
 * listener.
 */
package com.telsabex.base.app;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.telsabex.base.R;

public class HomeDialog extends Dialog {
	private ImageView img_notice_close;
	private Context tcontext;
	public HomeDialog(Context context) {
		super(context); 
		tcontext =context;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.eynb_main_frame_notice);
		img_notice_close =(ImageView)findViewById(R.id.img_notice_close);
		img_notice_close.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				dismiss();
			}
		});
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		dismiss();
	}
}
