/*
 * Fills each grid cell from a SecondGridListItem, inflating the second-level grid item layout for
 * new cells and reusing the MainFrameGridItemHolder kept in a recycled cell's tag.
 */
package com.telsabex.base.app;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telsabex.base.MainFrameGridItemHolder;
import com.telsabex.base.R;

import java.util.LinkedList;

/**
 * 类   描述：二级页gridlist adapter设置
 */
public class SecondGridListAdatper extends ArrayAdapter<SecondGridListItem> {

	public SecondGridListAdatper(Activity activity,
			                     LinkedList<SecondGridListItem> imageAndTexts) {
		// Resource id 0 is passed because getView inflates its own layout and never uses a default
		// one.
		super(activity, 0, imageAndTexts);
		
	}

	@Override
	public View getView(int position, 
			            View convertView,
			            ViewGroup parent) {

		Activity activity = (Activity) getContext();
        View rowView = convertView;
        MainFrameGridItemHolder viewCache=null;
        // Only fresh cells are inflated and given a holder; recycled cells reuse theirs, so every
        // cell must carry a holder in its tag.
        if (rowView == null) {
                LayoutInflater inflater = activity.getLayoutInflater();
                rowView = inflater.inflate(R.layout.eynb_main_frame_griditem_second, null);
                viewCache = new MainFrameGridItemHolder(rowView);
                rowView.setTag(viewCache);
        }
        else {
                viewCache = (MainFrameGridItemHolder) rowView.getTag();
        } 
        
        // The item getters look up their tables on each call, so icon, text and background follow
        // the item's current indexes.
        SecondGridListItem items = getItem(position);
        
        ImageView img_main_grid_item=viewCache.getImg_main_grid_item();
        img_main_grid_item.setImageResource(items.getIconID());
        
        TextView tv_main_grid_item=viewCache.getTv_main_grid_item();
        tv_main_grid_item.setText(items.gettName());
        
        RelativeLayout bg_main_grid_item=viewCache.getBg_main_grid_item();
        bg_main_grid_item.setBackgroundResource(items.getiBackgroudID());
        
       
        return rowView;
	}

}
