/*
 * Renders each DoctorListInfo booking as a list row and turns a tap on the row's button into a
 * confirmation dialog. getView inflates a row only when no recycled view is supplied, keeps a
 * BookingInformationHolder in the view's tag for later reuse, then fills two text lines and sets
 * the button from the booking's status. The button listener builds an HTML summary from the same
 * list entry and hands it, with the booking's S_ID, to ConfirmDialog.
 */
package com.telsabex.base.app.living;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.telsabex.base.R;

import java.util.ArrayList;

public class BookingInformationAdapter extends BaseAdapter {
	  private ArrayList<DoctorListInfo> list;
	  private LayoutInflater myInflater;
	  private Context contexts;
	  /**
	   * Holder of the row bound most recently; getView reassigns it on every call and the click
	   * listener reads it.
	   */
	  BookingInformationHolder holder ;
  public BookingInformationAdapter(Context context,
    ArrayList<DoctorListInfo> list, LayoutInflater myInflater) {
	  this.contexts = context;
   this.list = list;
   this.myInflater = myInflater;
  }

  public int getCount() {
   return list.size();
  }

  public Object getItem(int position) {
   return position;
  }

  public long getItemId(int position) {
   return position;
  }

  public View getView(int position, View convertView, ViewGroup parent) {
   if (convertView == null) {
	   convertView = myInflater.inflate(R.layout.eynb_medical_infomation_list_item,null);
	   holder = new BookingInformationHolder(convertView);
	   //给convertView设置标记的资源清单
	   convertView.setTag(holder);
  } else {
	  //获得存好的标记资源清单
	  holder = (BookingInformationHolder) convertView.getTag();
  }
   // Count and name are joined by two spaces, e.g. count 3 and name A give "3  A".
   holder.getinfomation_item_tv1().setText(list.get(position).getT_M_H_S_COUNT()+"  "+list.get(position).getT_M_H_R_NAME());
   // Only the exact string "AM" yields morning and any other value yields afternoon; a null type
   // throws NullPointerException.
   if(list.get(position).getT_M_H_S_TYPE().equals("AM")){
	   holder.getinfomation_item_tv2().setText(list.get(position).getT_M_H_P_NAME()+"  "+list.get(position).getT_M_H_S_DATE()+"上午 "+" 挂号费"+list.get(position).getT_M_H_S_MONEY()+"元");
   }else{
	   holder.getinfomation_item_tv2().setText(list.get(position).getT_M_H_P_NAME()+"  "+list.get(position).getT_M_H_S_DATE()+"下午 "+" 挂号费"+list.get(position).getT_M_H_S_MONEY()+"元");
   }
   // Status "0" enables the button as continue payment, while "1" (booked) and "2" (payment
   // failed) disable it with matching text.
   if(list.get(position).getT_M_H_P_PAGE_IMG().equals("0")){
	   holder.getinfomation_item_btn1().setEnabled(true);
	   holder.getinfomation_item_btn1().setText("继续支付");
   }else if(list.get(position).getT_M_H_P_PAGE_IMG().equals("1")){
	   holder.getinfomation_item_btn1().setEnabled(false);
	   holder.getinfomation_item_btn1().setText("预约成功");
   }else if(list.get(position).getT_M_H_P_PAGE_IMG().equals("2")){
	   holder.getinfomation_item_btn1().setEnabled(false);
	   holder.getinfomation_item_btn1().setText("支付失败");
   }
		holder.getinfomation_item_btn1().setOnClickListener(new thisBtnListener(position));
		return convertView;
	}
   class thisBtnListener implements View.OnClickListener {
	    private int position;
	     
	    public thisBtnListener(int pos) {
	       position = pos;
	    }
	   
	    @Override
	    public void onClick(View view) {
	       int vid = view.getId();
	       // Every row's button comes from the same layout, so its id matches the last bound
	       // holder's button whichever row was tapped; position then picks the entry.
	       if(vid == holder.getinfomation_item_btn1().getId()){
	    	   
	      	 StringBuilder sb = new StringBuilder();
	           String am;
	           if(list.get(position).getT_M_H_S_TYPE().equals("AM")){
	        	   am="上午";
	           }else{
	        	   am="下午";
	           }
	      	 sb.append("<html><body>");
	      	 sb.append("预约人姓名:").append(list.get(position).getT_M_H_R_NAME()).append("<br>");
	      	 sb.append("科室：").append(list.get(position).getT_M_H_R_NAME()).append("<br>");
	      	 sb.append("主治医师:").append(list.get(position).getT_M_H_P_NAME()).append("<br>");
	      	 sb.append("预约时间:").append(list.get(position).getT_M_H_S_DATE()).append(" ").append(am).append("<br>");
	      	 sb.append("挂号费:").append(list.get(position).getT_M_H_S_MONEY()).append("元").append("<br>");
	      	 sb.append("支付成功后订单信息会以短信形式下发到注册手机号，请注意查收<br>"+
		    		  "</body></html>");
	      	 // Form code 30143 makes the dialog's OK button open PayActivity directly with this
	      	 // S_ID rather than submitting first.
	      	 ConfirmDialog cd = new ConfirmDialog(contexts,sb.toString(),list.get(position).getT_M_H_S_ID(), 30143);
	      	 cd.show();
	       }
	    }
	 }
 }
