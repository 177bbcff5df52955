/*
 * Shows a searchable list of diseases. The text in the search bar is used as a keyword against the
 * local database, and the matches are turned into list items. Tapping an item opens its HTML
 * detail page. Views are found in onCreateView, while listeners are attached and the first search
 * runs in onActivityCreated, so the widgets exist before they are used.
 */
package com.telsabex.base.app.living;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telsabex.base.MainApplication;
import com.telsabex.base.R;
import com.telsabex.base.app.work.CommonDetailHtmlActivity;
import com.telsabex.base.pub.CommonSpinnerItem;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * 疾病分类，Fragment页面显示的内容，需要包含查询功能
 *
 */
public class MedicalDiseasesContentFragment extends Fragment {
	private EditText ed_searchbar_context;
	private ImageView img_searchbar_ok;
	private PullToRefreshListView lv_class_main;
	/**
	 * Backing list for the adapter; each search refills it in place.
	 */
	private LinkedList<DiseaseCommonListItem> list_main;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View mainView = inflater.inflate(
				R.layout.eynb_medicaldiseases_content, null);
		ed_searchbar_context=(EditText) mainView.findViewById(R.id.ed_searchbar_context);
		img_searchbar_ok=(ImageView) mainView.findViewById(R.id.img_searchbar_ok);
		lv_class_main=(PullToRefreshListView) mainView.findViewById(R.id.lv_class_main);
		list_main=new LinkedList<DiseaseCommonListItem>();
		
		
		return mainView;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		img_searchbar_ok.setOnClickListener(searchOnClickListener);
		// Runs with whatever text the field holds at start-up, so the list is filled before the
		// user searches.
		getQueryList();
		lv_class_main.setOnItemClickListener(lvOnItemClickListener);
	}

	
	/**
	 * 查询按钮绑定监听事件
	 */
	private View.OnClickListener searchOnClickListener=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			getQueryList();
		}
	};
	
	/**
	 * 通过关键字查询，显示在列表显示页面
	 */
	private void getQueryList() {
		String keys=ed_searchbar_context.getText().toString();
		ArrayList<CommonSpinnerItem> item=MainApplication.dh.getDiseaseListByKey(MainApplication.sqldb, keys);
		// The list is cleared before the null check, so a query that returns null leaves an empty
		// list rather than the previous results.
		list_main.clear();
		if(item!=null){
			for(CommonSpinnerItem tmp:item){
				DiseaseCommonListItem info=new DiseaseCommonListItem();
				info.setItemname(tmp.getNameKey());
				info.setItemId(tmp.getValueKey());
				list_main.add(info);
			}
		}
		// A new adapter is built on every search instead of notifying the old one of the change.
		lv_class_main.setAdapter(new DiseaseCommonAdatper(getActivity(),list_main));
	}
	
	
	/**
	 * 显示列表，点击事件
	 */
	private AdapterView.OnItemClickListener lvOnItemClickListener=new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
			DiseaseCommonListItem item = (DiseaseCommonListItem) parent.getItemAtPosition(position);
			Intent intent=new Intent(getActivity(),CommonDetailHtmlActivity.class);
			intent.putExtra("title", item.getItemname());
			intent.putExtra("detailUrl", item.getUrl_htmlpage());
			startActivity(intent);
		}
	};
}
