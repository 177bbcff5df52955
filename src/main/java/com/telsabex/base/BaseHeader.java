/*
 * Builds a vertical layout with a coloured bar, holding a hidden back button and the activity's
 * title, above the inflated content layout. title and back later find those two views by tag in
 * the window's decor.
 */
package com.telsabex.base;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/** Title header (back button + title) that the base activities put above their layouts. */
final class BaseHeader {
	private static final String TITLE = "eynb_head_title";
	private static final String BACK = "eynb_head_back";

	static View wrap(final Activity act, int layoutResID) {
		// Must run before any content reaches the window, which holds because the base activities
		// call wrap inside setContentView before passing the result to super.
		act.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout root = new LinearLayout(act);
		root.setOrientation(LinearLayout.VERTICAL);
		LinearLayout head = new LinearLayout(act);
		head.setGravity(Gravity.CENTER_VERTICAL);
		head.setBackgroundColor(0xFF3A9D4A);
		Button back = new Button(act);
		back.setTag(BACK);
		back.setText("返回");
		back.setVisibility(View.GONE);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				act.finish();
			}
		});
		TextView title = new TextView(act);
		title.setTag(TITLE);
		title.setTextSize(20);
		title.setTextColor(0xFFFFFFFF);
		title.setGravity(Gravity.CENTER);
		title.setPadding(0, 12, 0, 12);
		title.setText(act.getTitle());
		head.addView(back);
		head.addView(title, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		root.addView(head);
		// Inflating against root gives the layout its parameters without attaching it; zero height
		// with weight 1 lets it fill the height under the bar.
		root.addView(act.getLayoutInflater().inflate(layoutResID, root, false),
				new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		return root;
	}

	static void title(Activity act, CharSequence title) {
		// find returns null while the window has no decor yet, such as for a title change before
		// setContentView.
		View v = find(act, TITLE);
		if (v != null) {
			((TextView) v).setText(title);
		}
	}

	static void back(Activity act) {
		find(act, BACK).setVisibility(View.VISIBLE);
	}

	private static View find(Activity act, String tag) {
		View decor = act.getWindow().peekDecorView();
		return decor == null ? null : decor.findViewWithTag(tag);
	}
}
