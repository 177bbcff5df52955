/*
 * Shows the notice layout as its own activity, and tapping the close image finishes it, returning
 * the user to the previous screen.
 */
package com.telsabex.base.app;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.telsabex.base.R;

/***天气主界面***/
public class WeatherMainActivity extends Activity {
	
	private ImageView img_notice_close;
	private String regionName = "渝北区-重庆市";
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.eynb_main_frame_notice);
		img_notice_close = (ImageView)findViewById(R.id.img_notice_close);
		img_notice_close.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// finish closes only this activity and returns no result to the caller.
				WeatherMainActivity.this.finish();
			}
		});
	}

}
