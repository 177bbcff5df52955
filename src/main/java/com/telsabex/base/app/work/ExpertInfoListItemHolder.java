/*
 * Holds one expert row's root view and looks up each child view the first time its getter is
 * called. Later calls return the cached reference, which spares ExpertInfoListAdatper repeated
 * findViewById calls on recycled rows. The setters replace a cached view directly.
 */
package com.telsabex.base.app.work;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telsabex.base.R;

public class ExpertInfoListItemHolder {
	/**
	 * Every lookup searches this view. setBaseView does not clear children already cached, so
	 * those getters keep returning views from the earlier root.
	 */
	private View baseView;
	private ImageView img_expert_icon;
	private TextView tv_expert_name;
	private TextView tv_expert_level;
	private TextView tv_expert_type;
	private TextView tv_htmlurl;
	private TextView tv_expert_id;
	private TextView tv_expert_tec;

	public ExpertInfoListItemHolder(View baseView) {
		this.baseView = baseView;
	}

	public ImageView getImg_expert_icon() {
		// findViewById runs only while the field is null; if the id is missing from the layout it
		// stays null and the search repeats on each call.
		if (img_expert_icon == null) {
			img_expert_icon = (ImageView) baseView
					.findViewById(R.id.img_expert_icon);
		}
		return img_expert_icon;
	}

	/**
	 * Stores the view as given, skipping the lookup for later get calls.
	 */
	public void setImg_expert_icon(ImageView img_expert_icon) {
		this.img_expert_icon = img_expert_icon;
	}

	public TextView getTv_expert_name() {
		if (tv_expert_name == null) {
			tv_expert_name = (TextView) baseView
					.findViewById(R.id.tv_expert_name);
		}
		return tv_expert_name;
	}

	public void setTv_expert_name(TextView tv_expert_name) {
		this.tv_expert_name = tv_expert_name;
	}

	public TextView getTv_expert_level() {
		if (tv_expert_level == null) {
			tv_expert_level = (TextView) baseView
					.findViewById(R.id.tv_expert_level);
		}
		return tv_expert_level;
	}

	public void setTv_expert_level(TextView tv_expert_level) {
		this.tv_expert_level = tv_expert_level;
	}

	public TextView getTv_expert_type() {
		if (tv_expert_type == null) {
			tv_expert_type = (TextView) baseView
					.findViewById(R.id.tv_expert_type);
		}
		return tv_expert_type;
	}

	public void setTv_expert_type(TextView tv_expert_type) {
		this.tv_expert_type = tv_expert_type;
	}

	public TextView getTv_htmlurl() {
		if (tv_htmlurl == null) {
			// Same lazy lookup as the other getters, for the text view that ExpertInfoListAdatper
			// fills with the page URL.
			tv_htmlurl = (TextView) baseView.findViewById(R.id.tv_htmlurl);
		}
		return tv_htmlurl;
	}

	public void setTv_htmlurl(TextView tv_htmlurl) {
		this.tv_htmlurl = tv_htmlurl;
	}

	public TextView getTv_expert_id() {
		if (tv_expert_id == null) {
			// Same lazy lookup as the other getters; ExpertInfoListAdatper fills this view with
			// the expert id.
			tv_expert_id = (TextView) baseView.findViewById(R.id.tv_expert_id);
		}
		return tv_expert_id;
	}

	public void setTv_expert_id(TextView tv_expert_id) {
		this.tv_expert_id = tv_expert_id;
	}

	public TextView getTv_expert_tec() {
		if (tv_expert_tec == null) {
			tv_expert_tec = (TextView) baseView
					.findViewById(R.id.tv_expert_tec);
		}
		return tv_expert_tec;
	}

	public void setTv_expert_tec(TextView tv_expert_tec) {
		this.tv_expert_tec = tv_expert_tec;
	}

	public View getBaseView() {
		return baseView;
	}

	public void setBaseView(View baseView) {
		this.baseView = baseView;
	}

}
