/*
 * Adapts a list of DoctorListInfo slots to ListView rows, showing doctor, date, half-day, places
 * left, fee and photo. Rows follow the view-holder pattern: a DoctorListHolder is stored as the
 * inflated view's tag and read back when the list hands a recycled view to getView. Each row has
 * two buttons that share one listener class. The first opens ReservationConfirm with the slot's
 * details. The second opens CommonDetailRedirectActivity on the doctor's profile page, with the
 * token and app id appended.
 */
package com.telsabex.base.app.living;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.telsabex.base.MainApplication;
import com.telsabex.base.R;
import com.telsabex.base.app.work.CommonDetailRedirectActivity;
import com.novoda.imageloader.core.model.ImageTagFactory;

import java.util.ArrayList;

public class DoctorListAdapter extends BaseAdapter {
	private Context contexts;
	private ArrayList<DoctorListInfo> list;
	private LayoutInflater myInflater;
	/**
	 * Holder of the row bound most recently by getView; thisBtnListener compares the clicked
	 * view's id against this holder's buttons.
	 */
	DoctorListHolder holder;

	public DoctorListAdapter(Context context, ArrayList<DoctorListInfo> list,
			LayoutInflater myInflater) {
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
		// Returns the position itself rather than the DoctorListInfo at that position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// The default icon serves as both the placeholder and the error image for the photo load.
		ImageTagFactory imageTagFactory = ImageTagFactory.newInstance(
				contexts, R.drawable.eynb_default_icon);
		imageTagFactory.setDefaultImageResId(R.drawable.eynb_default_icon);
		imageTagFactory.setErrorImageId(R.drawable.eynb_default_icon);

		View view;
		if (convertView == null) {
			view = myInflater.inflate(R.layout.eynb_medical_doctor_list_item,
					null);
			holder = new DoctorListHolder(view);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (DoctorListHolder) convertView.getTag();
		}
		holder.getdoctor_item_tv1().setText(
				list.get(position).getT_M_H_P_NAME() + "  "
						+ list.get(position).getT_M_H_R_NAME());
		// Only the exact text "AM" is shown as morning (上午), and any other value as afternoon
		// (下午). A null type throws here.
		if (list.get(position).getT_M_H_S_TYPE().equals("AM")) {
			holder.getdoctor_item_tv2().setText(
					list.get(position).getT_M_H_S_DATE() + "上午");
		} else {
			holder.getdoctor_item_tv2().setText(
					list.get(position).getT_M_H_S_DATE() + "下午");
		}

		holder.getdoctor_item_tv3().setText(
				"剩余人数：" + list.get(position).getT_M_H_S_COUNT());
		holder.getdoctor_item_tv4().setText(
				"挂  号  费：" + list.get(position).getT_M_H_S_MONEY());

		// The default icon is set before loading so that a recycled row does not show the previous
		// doctor's photo while the new one loads.
		holder.getdoctor_item_iv()
				.setImageResource(R.drawable.eynb_default_icon);
		holder.getdoctor_item_iv().setTag(
				imageTagFactory.build(
						list.get(position).getT_M_H_P_PAGE_IMG(), contexts));
		MainApplication.getImageManager().getLoader()
				.load(holder.getdoctor_item_iv());

		holder.getdoctor_item_btn1().setOnClickListener(
				new thisBtnListener(position));
		// A count that is not a whole number, for example "", "5人" or null, fails to parse and
		// leaves sc at 0, which disables booking. A count of "3" enables it.
		int sc = 0;
		try {
			sc = Integer.valueOf(list.get(position).getT_M_H_S_COUNT());
		} catch (NumberFormatException e) {
		}
		if (sc > 0) {
			holder.getdoctor_item_btn1().setEnabled(true);
		} else {
			holder.getdoctor_item_btn1().setEnabled(false);
		}
		holder.getdoctor_item_btn2().setOnClickListener(new thisBtnListener(position));

		return view;
	}
	
	
	/**
	 * Keeps its row's position so a click reads the matching list entry.
	 */
	class thisBtnListener implements View.OnClickListener {
		private int position;
		public thisBtnListener(int pos) {
			position = pos;
		}
		
		@Override
		public void onClick(View v) {
			int vid = v.getId();
			// Both buttons of a row share this listener, and the clicked view's id decides which
			// action runs.
			if (vid == holder.getdoctor_item_btn1().getId()) {
				//预约挂号
				Intent i = new Intent();
				i.setClass(contexts, ReservationConfirm.class);
				Bundle extras = new Bundle();
				extras.putString("dType", list.get(position).getT_M_H_S_TYPE());
				extras.putString("pName", list.get(position).getT_M_H_P_NAME());
				extras.putString("dDate", list.get(position).getT_M_H_S_DATE());
				extras.putString("money", list.get(position).getT_M_H_S_MONEY());
				extras.putString("rName", list.get(position).getT_M_H_R_NAME());
				extras.putString("hsid", list.get(position).getT_M_H_S_ID());
				extras.putInt("textid", 30142);
				i.putExtras(extras);	
				contexts.startActivity(i);
				
			} else if (vid == holder.getdoctor_item_btn2().getId()) {
				Intent intent = new Intent(contexts,
						CommonDetailRedirectActivity.class);
				// For a page URL P, the result is P?token=T&appuuid=U, where T and U are the
				// current MainApplication values.
				intent.putExtra("detailUrl", list.get(position).getT_M_H_P_PAGE_URL()+"?token=" + MainApplication.MY_TOKEN+"&appuuid="+ MainApplication.APPUID);
				intent.putExtra("title", "医生简介");
				contexts.startActivity(intent);

			}
		}
	}
	
	

}
