/*
 * Renders ExpertInfoListItem rows for a list view. A row layout is inflated only when no recycled
 * view is offered, and an ExpertInfoListItemHolder stored in the view's tag keeps its child views
 * for reuse. Each row's icon is loaded through the application's image loader with default and
 * error drawables, and the text views are filled from the item's getters, several of which already
 * add a label.
 */
package com.telsabex.base.app.work;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telsabex.base.MainApplication;
import com.telsabex.base.R;
import com.novoda.imageloader.core.model.ImageTagFactory;

import java.util.LinkedList;

@SuppressWarnings("unused")
public class ExpertInfoListAdatper extends ArrayAdapter<ExpertInfoListItem> {

	/**
	 * Built once per adapter; it supplies the placeholder image and the error image for every icon
	 * load.
	 */
	private ImageTagFactory imageTagFactory;

	public ExpertInfoListAdatper(Activity activity,
			LinkedList<ExpertInfoListItem> imageAndTexts) {
		// Resource id 0 because getView inflates its own layout rather than using ArrayAdapter's.
		super(activity, 0, imageAndTexts);

		imageTagFactory = ImageTagFactory.newInstance(activity,
				R.drawable.eynb_default_icon);
		imageTagFactory.setErrorImageId(R.drawable.eynb_splash_icon);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The constructor only accepts an Activity, so this cast holds.
		Activity activity = (Activity) getContext();

		View rowView = convertView;
		ExpertInfoListItemHolder viewCache;

		// A recycled row already carries its holder in the tag, so inflation and lookups happen
		// once per row view.
		if (rowView == null) {
			LayoutInflater inflater = activity.getLayoutInflater();
			rowView = inflater.inflate(R.layout.eynb_expert_listitem, null);

			viewCache = new ExpertInfoListItemHolder(rowView);
			rowView.setTag(viewCache);
		} else {
			viewCache = (ExpertInfoListItemHolder) rowView.getTag();
		}

		ExpertInfoListItem items = getItem(position);

		String imageUrl = items.getUrl_expert_icon();
		ImageView img_expert_icon = viewCache.getImg_expert_icon();

		// If building the tag or loading the image throws, the row shows the default icon instead.
		try {
			img_expert_icon.setTag(imageTagFactory.build(imageUrl,
					rowView.getContext()));
			MainApplication.getImageManager().getLoader()
					.load(img_expert_icon);
		} catch (Exception e) {
			img_expert_icon.setImageResource(R.drawable.eynb_default_icon);
		}

		TextView tv_expert_name = viewCache.getTv_expert_name();
		// Only the name gets its label here; level, type and specialty get theirs from the item's
		// getters.
		tv_expert_name.setText("专家姓名：" + items.getExpert_name());

		TextView tv_expert_level = viewCache.getTv_expert_level();
		tv_expert_level.setText(items.getExpert_level());

		TextView tv_expert_type = viewCache.getTv_expert_type();
		tv_expert_type.setText(items.getExpert_type());

		TextView tv_htmlurl = viewCache.getTv_htmlurl();
		tv_htmlurl.setText(items.getUrl_htmlpage());

		TextView tv_expert_id = viewCache.getTv_expert_id();
		tv_expert_id.setText(items.getExpert_id());
		
		TextView tv_expert_tec = viewCache.getTv_expert_tec();
		tv_expert_tec.setText(items.getExpert_tec());

		return rowView;
	}

}
