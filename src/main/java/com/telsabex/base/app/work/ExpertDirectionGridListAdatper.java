/*
 * Fills expert-direction grid cells from ExpertDirectionGridListItem entries. getView reuses
 * recycled rows through the holder stored in each row's tag, sets name and value text, and tags
 * the icon with an image request built from the server address and the item's relative path. The
 * shared application image loader then fetches that image, showing the default expert drawable
 * while it loads and on error.
 */
package com.telsabex.base.app.work;

import com.telsabex.base.pub.EynbDefineHeader;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telsabex.base.MainApplication;
import com.telsabex.base.R;
import com.novoda.imageloader.core.model.ImageTagFactory;

import java.util.LinkedList;

public class ExpertDirectionGridListAdatper extends
		ArrayAdapter<ExpertDirectionGridListItem> {

	private ImageTagFactory imageTagFactory;

	private Activity tactivity;

	public ExpertDirectionGridListAdatper(Activity activity,LinkedList<ExpertDirectionGridListItem> imageAndTexts) {
		 super(activity, 0, imageAndTexts);
	     // The same default drawable serves as the loading placeholder and the error image.
	     this.imageTagFactory = ImageTagFactory.newInstance(activity,R.drawable.eynb_expert_lib_default);
	     imageTagFactory.setErrorImageId(R.drawable.eynb_expert_lib_default);  
	     this.tactivity = activity;
	}

	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
		// getContext returns the Activity passed to the constructor, so this cast holds for this
		// adapter.
		Activity activity = (Activity) getContext();
		View rowView = convertView;
		ExpertDirectionGridItemHolder viewCache = null;
		// A null convertView means there is no recycled row. A new one is inflated and given a
		// holder, and later reuses read that holder back from the tag.
		if (rowView == null) {
			rowView = activity.getLayoutInflater().inflate(R.layout.eynb_expertdirection_listitem, null);
			viewCache = new ExpertDirectionGridItemHolder(rowView);
			rowView.setTag(viewCache);
		} else {
			viewCache = (ExpertDirectionGridItemHolder) rowView.getTag();
		}

		ExpertDirectionGridListItem items = getItem(position);
		
		ImageView img = viewCache.getImg_icon();
		  // The loader reads the request from the view's tag, so the tag must be set before load.
		  // Retagging a recycled row points it at the new item's image.
		  img.setTag(imageTagFactory.build(EynbDefineHeader.SERVERURI + "/"+items.getImgUrl(), tactivity));
		  MainApplication.getImageManager().getLoader().load(img);
		  
		TextView tv_name = viewCache.getTv_name();
		tv_name.setText(items.getNameKey());
		
		TextView tv_value = viewCache.getTv_value();
		tv_value.setText(items.getValueKey());

		return rowView;
	}

}
