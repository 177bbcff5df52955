/*
 * Wraps one classification list row and looks up its icon, name, audience, page and id child views
 * by resource id the first time each getter is called, keeping the result so later calls skip
 * findViewById. Setters can swap a cached child or the row root.
 */
package com.telsabex.base.app.work;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telsabex.base.R;

public class ClassificationListItemHolder {
	private ImageView img_icon;
	private TextView tv_class_name;
	private TextView tv_class_obj;
	private TextView tv_htmlurl;
	private TextView tv_id;
	private View baseView;

	public ClassificationListItemHolder(View _baseView) {
		this.baseView = _baseView;
	}

	public ImageView getImg_icon() {
		// The lookup runs only while the field is null, so a child cached earlier, or one set
		// through a setter, is returned as is. If the row has no view with this id, null is stored
		// and the lookup is retried on the next call.
		if (this.img_icon == null) {
			this.img_icon = (ImageView) this.baseView.findViewById(R.id.img_icon);
		}
		return img_icon;
	}

	public void setImg_icon(ImageView _img_icon) {
		this.img_icon = _img_icon;
	}

	public TextView getTv_class_name() {
		if (this.tv_class_name == null) {
			this.tv_class_name = (TextView) this.baseView.findViewById(R.id.tv_class_name);
		}
		return tv_class_name;
	}

	public void setTv_class_name(TextView tv_class_name) {
		this.tv_class_name = tv_class_name;
	}

	public TextView getTv_class_obj() {
		if (this.tv_class_obj == null) {
			this.tv_class_obj = (TextView) this.baseView.findViewById(R.id.tv_class_obj);
		}
		return tv_class_obj;
	}

	public void setTv_class_obj(TextView tv_class_obj) {
		this.tv_class_obj = tv_class_obj;
	}

	public TextView getTv_htmlurl() {
		if (this.tv_htmlurl == null) {
			this.tv_htmlurl = (TextView) this.baseView.findViewById(R.id.tv_htmlurl);
		}
		return tv_htmlurl;
	}

	public void setTv_htmlurl(TextView tv_htmlurl) {
		this.tv_htmlurl = tv_htmlurl;
	}

	public TextView getTv_id() {
		if (this.tv_id == null) {
			this.tv_id = (TextView) this.baseView.findViewById(R.id.tv_id);
		}
		return tv_id;
	}

	public void setTv_id(TextView tv_id) {
		this.tv_id = tv_id;
	}

	public View getBaseView() {
		return baseView;
	}

	/**
	 * Replacing the root does not clear children already cached from the old root, so getters keep
	 * returning those until each is reset.
	 */
	public void setBaseView(View baseView) {
		this.baseView = baseView;
	}

}
