/*
 * Shows a grid of the pest and weed entries already held in MySearchPub.listinfo, without fetching
 * or paging anything itself. A tapped entry opens its detail page in the same way as the main list
 * screen.
 */
package com.telsabex.base.app.work;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.telsabex.base.BaseAcitivity;
import com.telsabex.base.R;
import com.telsabex.base.pub.MySearchPub;

import java.util.ArrayList;

/**
 *病虫草害照片 筛选界面
 */
public class WormAndWeedsListPhotoActivity extends BaseAcitivity {

    private ArrayList<WormAndWeedsInfo> listinfo;
    private LayoutInflater myInflater;
    private PullToRefreshGridView weeds_photo_list_gv;
    private WormAndWeedsActivityAdapter myAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.eynb_worm_list_photo);
        // This takes the shared list by reference, so the grid shows whatever was stored there
        // before this screen started.
        listinfo = MySearchPub.listinfo;
        myInflater = LayoutInflater.from(this);
        init();
    }

    private void init() {
        setTitle("病虫草害");
        weeds_photo_list_gv = (PullToRefreshGridView) findViewById(R.id.weeds_photo_list_gv);
        // The adapter is attached once here, because this screen never loads more rows.
        myAdapter = new WormAndWeedsActivityAdapter(this, listinfo, myInflater);
        weeds_photo_list_gv.setAdapter(myAdapter);
        weeds_photo_list_gv.setOnItemClickListener(itemClickListener1);
        myAdapter.notifyDataSetChanged();
    }

    /**
     * The clicked position indexes straight into the shared list, and that row's stored detail URL
     * is passed on unchanged.
     */
    AdapterView.OnItemClickListener itemClickListener1 = new AdapterView.OnItemClickListener() {
        @SuppressWarnings("unchecked")
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            String url = listinfo.get(position).getWeedweburl();
            Intent intent = new Intent(WormAndWeedsListPhotoActivity.this, CommonDetailRedirectActivity.class);
            intent.putExtra("detailUrl", url);
            intent.putExtra("title", "病虫草害");
            startActivity(intent);
        }
    };

}
