/*
 * Renders ClassificationListItem rows for a list. Each row view is reused through a holder kept in
 * its tag, so findViewById runs once per inflated row. The icon is loaded through the
 * application's image manager, with the launcher icon as both placeholder and error image. The
 * name, target text, page URL and id are written into the row's text views.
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

public class ClassificationListAdatper extends ArrayAdapter<ClassificationListItem> {		
	private ImageTagFactory imageTagFactory;	
	
	public ClassificationListAdatper(Activity activity,LinkedList<ClassificationListItem> imageAndTexts) {		
		// Resource id 0 is passed because getView inflates its own row layout instead of using
		// ArrayAdapter's default.
		super(activity, 0, imageAndTexts);		
		imageTagFactory = ImageTagFactory.newInstance(activity, R.drawable.ic_launcher);	
		imageTagFactory.setErrorImageId(R.drawable.ic_launcher);	
	}	
	
	public View getView(int position, View convertView, ViewGroup parent) {	
		Activity activity = (Activity) getContext();		
		View rowView = convertView;		
		ClassificationListItemHolder viewCache;		
		// A recycled row already carries its holder in the tag; only a new row is inflated and
		// gets a holder.
		if (rowView == null) {
			LayoutInflater inflater = activity.getLayoutInflater();			
			rowView = inflater.inflate(R.layout.eynb_classification_listitem, null);		
			viewCache = new ClassificationListItemHolder(rowView);			
			rowView.setTag(viewCache);		
		} else {			
			viewCache = (ClassificationListItemHolder) rowView.getTag();
		}			
		ClassificationListItem items= getItem(position);	
		String imageUrl = items.getUrl_icon();	
		ImageView img_icon = viewCache.getImg_icon();	
		// The image tag built from the item's URL is set on the view before it is handed to the
		// loader, so a reused row receives the new row's image.
		img_icon.setTag(imageTagFactory.build(imageUrl, rowView.getContext()));
		MainApplication.getImageManager().getLoader().load(img_icon);		
		TextView tv_class_name=viewCache.getTv_class_name();
		tv_class_name.setText(items.getClass_name());
		TextView tv_class_obj=viewCache.getTv_class_obj();
		// getClass_obj returns the text already prefixed with its label.
		tv_class_obj.setText(items.getClass_obj());
		TextView tv_htmlurl=viewCache.getTv_htmlurl();
		tv_htmlurl.setText(items.getUrl_htmlpage());
		TextView tv_id=viewCache.getTv_id();
		tv_id.setText(items.getKid());
		return rowView;	
		}	
}
