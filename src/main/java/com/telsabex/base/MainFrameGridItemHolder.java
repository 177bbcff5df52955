/*
 * Wraps one inflated grid cell and caches its image, label and background views, so a recycled row
 * does not repeat the lookups. Each getter runs findViewById on the wrapped view only while its
 * field is null, then returns the cached reference. A setter replaces that cache, and setting null
 * makes the next get look the view up again.
 */
package com.telsabex.base;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class MainFrameGridItemHolder {
	private View baseView;
	private ImageView img_main_grid_item;
	private TextView tv_main_grid_item;
	private RelativeLayout bg_main_grid_item;

	public MainFrameGridItemHolder(View baseView) {
		super();
		this.baseView = baseView;
	}

	public ImageView getImg_main_grid_item() {
		if (img_main_grid_item == null) {
			img_main_grid_item = (ImageView) baseView
					.findViewById(R.id.img_main_grid_item);
		}
		return img_main_grid_item;
	}

	public void setImg_main_grid_item(ImageView img_main_grid_item) {
		this.img_main_grid_item = img_main_grid_item;
	}

	public TextView getTv_main_grid_item() {
		if (tv_main_grid_item == null) {
			tv_main_grid_item = (TextView) baseView
					.findViewById(R.id.tv_main_grid_item);
		}
		return tv_main_grid_item;
	}

	public void setTv_main_grid_item(TextView tv_main_grid_item) {
		this.tv_main_grid_item = tv_main_grid_item;
	}

	public RelativeLayout getBg_main_grid_item() {
		if (bg_main_grid_item == null) {
			bg_main_grid_item = (RelativeLayout) baseView
					.findViewById(R.id.bg_main_grid_item);

		}
		return bg_main_grid_item;
	}

	public void setBg_main_grid_item(RelativeLayout bg_main_grid_item) {
		this.bg_main_grid_item = bg_main_grid_item;
	}

}
