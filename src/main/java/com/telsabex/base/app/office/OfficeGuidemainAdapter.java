/*
 * Binds the activity's list of guide entries to rows that show each entry's name. Tapping a row's
 * "more" view opens the web detail screen with that entry's four URLs. Row views are reused
 * through a holder kept in each view's tag.
 */
package com.telsabex.base.app.office;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.telsabex.base.R;

import java.util.ArrayList;

//办事指南listviewAdapter处理类
public class OfficeGuidemainAdapter extends BaseAdapter{
	
	private Context contexts;
	/**
	 * The activity's own list, held by reference, so rows it adds appear after
	 * notifyDataSetChanged.
	 */
	ArrayList<OfficeGuidemainInfo> list;
	private LayoutInflater myInflater;
	public OfficeGuidemainAdapter(Context context,
			ArrayList<OfficeGuidemainInfo> list, LayoutInflater myInflater) {
		this.contexts = context;
		this.list = list;
		this.myInflater = myInflater;
	}
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
	
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated only when there is no recycled view; otherwise its stored holder
		// is reused.
		if(convertView==null){
		convertView = myInflater.inflate(R.layout.eynb_loan_subitem, null);
		holder=new OfficeGuidemainHolder(convertView);
		convertView.setTag(holder);
		}else{
			holder=(OfficeGuidemainHolder)convertView.getTag();
		}
		holder.gettv_itemTitle().setText(list.get(position).getOfficeGuideName());
		// A new listener is made on every bind, so a recycled row opens the entry it now shows,
		// not the one it showed before.
		holder.gettv_itemMore().setOnClickListener(new thisMoreListener(position));
		return convertView;
	}
	/**
	 * Holder of the row bound most recently, reassigned on each getView call.
	 */
	OfficeGuidemainHolder holder;
	class thisMoreListener implements View.OnClickListener{
		private int position;
		public thisMoreListener(int pos) {
			position=pos;
		}
		@Override
		public void onClick(View v) {
			int vid = v.getId();
			// Every row inflates the same layout, so this matches whichever row's "more" view was
			// tapped.
			if (vid == holder.gettv_itemMore().getId()) {
				Intent intent = new Intent(contexts,OfficeGuidemainWebActivity.class);
				// These extra keys are the ones OfficeGuidemainWebActivity reads in onCreate.
				intent.putExtra("detailUrl", list.get(position).getOfficeGuideWeb1());
				intent.putExtra("title", "办事指南");
				intent.putExtra("web2", list.get(position).getOfficeGuideWeb2());
				intent.putExtra("web3", list.get(position).getOfficeGuideWeb3());
				intent.putExtra("web4", list.get(position).getOfficeGuideWeb4());
				contexts.startActivity(intent);
				
			}
		}
	}

}
