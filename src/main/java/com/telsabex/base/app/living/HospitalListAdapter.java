/*
 * Binds a list of hospital entries into ListView rows, each showing a name, a description and an
 * image, plus two buttons. Rows are inflated once and reused through a HospitalListHolder stored
 * as the view's tag. The image is first set to the default icon and then handed to the
 * application's shared image loader. The first button opens a doctor list for that hospital. The
 * second opens the hospital's web intro page through the adapter's context.
 */
package com.telsabex.base.app.living;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.telsabex.base.MainApplication;
import com.telsabex.base.R;
import com.telsabex.base.app.work.CommonDetailRedirectActivity;
import com.novoda.imageloader.core.model.ImageTagFactory;

import java.util.ArrayList;

public class HospitalListAdapter extends BaseAdapter {
	private Context contexts;
	private ArrayList<HospitalListInfo> list;
	private LayoutInflater myInflater;
	
	/**
	 * Holder of the row bound most recently by getView; the click listener reads button ids
	 * through it.
	 */
	HospitalListHolder holder;	
	
	public HospitalListAdapter(Context context,ArrayList<HospitalListInfo> list,LayoutInflater myInflater){
		this.contexts = context;
		this.list=list;
		this.myInflater=myInflater;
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
	public View getView(int position,View convertView, ViewGroup parent) {

		//构建ImageTagFactory
		final ImageTagFactory imageTagFactory = ImageTagFactory.newInstance(
				contexts, R.drawable.eynb_default_icon);
		imageTagFactory.setDefaultImageResId(R.drawable.eynb_default_icon);
		imageTagFactory.setErrorImageId(R.drawable.eynb_default_icon);
		
		View rootView = convertView;
		// A null convertView means no recycled row is available, so a new row is inflated and its
		// holder saved as the tag; otherwise the holder stored earlier is reused.
		if (convertView == null) {
			rootView = myInflater.inflate(R.layout.eynb_medical_hospital_list_item,
					null);
			holder = new HospitalListHolder(rootView);
			rootView.setTag(holder);
		} else {
			holder = (HospitalListHolder) convertView.getTag();
		}
		
		holder.getHospital_item_tv1().setText(list.get(position).getName());
		holder.getHospital_item_tv2().setText(list.get(position).getContent());
		
		// Resetting to the default icon first keeps a recycled row from showing the previous
		// entry's picture until the loader finishes.
		holder.getHospital_item_iv().setImageResource(R.drawable.eynb_default_icon);
		holder.getHospital_item_iv().setTag(imageTagFactory.build(list.get(position).getImg(), contexts));
		MainApplication.getImageManager().getLoader().load(holder.getHospital_item_iv());
		
		holder.getHospital_item_btn1().setOnClickListener(new thisBtnListener(position));
		holder.getHospital_item_btn2().setOnClickListener(new thisBtnListener(position));
		return rootView;
	}
	
	class thisBtnListener implements View.OnClickListener{
		private int position;
		public thisBtnListener(int pos) {
			position=pos;
		}
		@Override
		public void onClick(View v) {
			int vid=v.getId();
			if(vid == holder.getHospital_item_btn1().getId()){					
				Intent intent = new Intent(contexts, DoctorListActivity.class);	
				intent.putExtra("hospitalId", list.get(position).getId());
				contexts.startActivity(intent);
			}else if(vid == holder.getHospital_item_btn2().getId()){
				Intent intent=new Intent(contexts,CommonDetailRedirectActivity.class);				
				// The detail URL is the hospital's web URL with the app token and app id appended
				// as query parameters, e.g. base?token=T&appuuid=U.
				intent.putExtra("detailUrl", list.get(position).getWeburl()+"?token="+MainApplication.MY_TOKEN+"&appuuid="+MainApplication.APPUID);
				intent.putExtra("title","医院简介");
				contexts.startActivity(intent);
			}
		}
		
	}
}
