/*
 * Binds each PushInfo in the shared list to one row showing its name, its number and a checkbox
 * ticked from istrue. Row views are reused, with their PushHolder kept in the view's tag.
 */
package com.telsabex.base.pub;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.telsabex.base.R;

import java.util.ArrayList;

public class PushAdapter extends BaseAdapter{
	private LayoutInflater myInflater;
	private ArrayList<PushInfo> list;
	private Context contexts;
	 PushHolder holder;
	int num=0;
	public PushAdapter(Context context ,ArrayList<PushInfo> list,LayoutInflater myInflater){
		this.list = list;
		this.myInflater=myInflater;
		contexts=context;
	}
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the PushInfo, so callers index the list with it.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		// A new row is inflated only when no recycled view is offered; a recycled view already
		// carries its holder as its tag.
		if(convertView == null){
			view =myInflater.inflate(R.layout.eynb_push_item, null);
			holder=new PushHolder(view);
			view.setTag(holder);
		}else{
			view=convertView;
			holder=(PushHolder) convertView.getTag();
		}
		holder.getpush_item_name_tv().setText(list.get(position).getPhoneName());
		holder.getpush_item_phonenum_tv().setText(list.get(position).getPhoneNum());
		holder.getpush_item_cb().setChecked(list.get(position).isIstrue());
		return view;
	} 

}
