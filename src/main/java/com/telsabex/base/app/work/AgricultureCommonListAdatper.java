/*
 * Binds AgricultrueCommonListItem rows to a list-item layout. Each row shows an icon loaded
 * asynchronously, the title, the add date and a play button that opens CommonVideoActivity with
 * the item's detail URL. It adapts the caller's LinkedList directly, so the fragment's appends
 * appear after notifyDataSetChanged.
 */
package com.telsabex.base.app.work;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.telsabex.base.MainApplication;
import com.telsabex.base.R;
import com.novoda.imageloader.core.model.ImageTagFactory;

import java.util.LinkedList;

public class AgricultureCommonListAdatper extends
        ArrayAdapter<AgricultrueCommonListItem> {
    private ImageTagFactory imageTagFactory;
    private Activity tactivity;

    public AgricultureCommonListAdatper(Activity activity,
                                        LinkedList<AgricultrueCommonListItem> imageAndTexts) {
        // The resource id is 0 because getView inflates its own row layout.
        super(activity, 0, imageAndTexts);
        // Icons show eynb_audio_default while loading and eynb_default_icon if loading fails.
        imageTagFactory = ImageTagFactory.newInstance(activity,
                R.drawable.eynb_audio_default);
        imageTagFactory.setErrorImageId(R.drawable.eynb_default_icon);
        tactivity = activity;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        // convertView is reused when given and inflated only when null. Every child is bound again
        // below, including a new click listener, so a recycled row does not keep the previous
        // item's data.
        if (rowView == null) {
            LayoutInflater inflater = tactivity.getLayoutInflater();
            rowView = inflater.inflate(
                    R.layout.eynb_agriculture_common_listitem, null);

        }
        final AgricultrueCommonListItem items = getItem(position);
        String imageUrl = items.getImgIconUrl();
        ImageView img_icon = (ImageView) rowView.findViewById(R.id.img_icon);
        // The loader takes the URL from the view's tag, so the tag must be set before load is
        // called. Setting the tag again on a recycled row makes it load the new item's icon.
        img_icon.setTag(imageTagFactory.build(imageUrl, rowView.getContext()));
        MainApplication.getImageManager().getLoader().load(img_icon);
        TextView tv_title = (TextView) rowView.findViewById(R.id.tv_title);
        tv_title.setText(items.getMaintitle());
        TextView tv_chargetype = (TextView) rowView
                .findViewById(R.id.tv_chargetype);
        tv_chargetype.setText(items.getAddDate());
        Button bt_play = (Button) rowView.findViewById(R.id.bt_play);
        bt_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored for rows whose kid is null or "0".
                if (items.getKid() != null && !items.getKid().equals("0")) {
                    Intent i = new Intent();
                    i.setClass(tactivity, CommonVideoActivity.class);
                    i.putExtra("title", "农业视听");
                    i.putExtra("detailUrl", items.getHtmlPageUrl());
                    tactivity.startActivity(i);
                }
            }
        });
        return rowView;
    }
}
