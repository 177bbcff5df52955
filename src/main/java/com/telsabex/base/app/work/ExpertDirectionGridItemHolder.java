package com.telsabex.base.app.work;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telsabex.base.R;

/**
 * Wraps one expert-direction grid cell and finds its icon, name and value views by id on first
 * access, caching each one. The adapter stores one holder in each inflated row's tag so recycled
 * rows reuse the lookups.
 */
public class ExpertDirectionGridItemHolder {
	private ImageView img_icon;
	private TextView tv_name;
	private TextView tv_value;
	private View baseView;

	public ExpertDirectionGridItemHolder(View _baseView) {
		this.baseView = _baseView;
	}

	public ImageView getImg_icon() {
		// Looked up only while null. After that the cached view is returned even if setBaseView
		// later changes the root.
		if (this.img_icon == null) {
			this.img_icon = (ImageView) this.baseView
					.findViewById(R.id.img_icon);
		}
		return img_icon;
	}

	public void setImg_icon(ImageView _img_icon) {
		this.img_icon = _img_icon;
	}

	public TextView getTv_name() {
		if (this.tv_name == null) {
			this.tv_name = (TextView) this.baseView.findViewById(R.id.tv_name);
		}
		return tv_name;
	}

	public void setTv_name(TextView tv_name) {
		this.tv_name = tv_name;
	}

	public TextView getTv_value() {
		if (this.tv_value == null) {
			this.tv_value = (TextView) this.baseView.findViewById(R.id.tv_value);
		}
		return tv_value;
	}

	public void setTv_value(TextView tv_value) {
		this.tv_value = tv_value;
	}

	public View getBaseView() {
		return baseView;
	}

	public void setBaseView(View baseView) {
		this.baseView = baseView;
	}

}
