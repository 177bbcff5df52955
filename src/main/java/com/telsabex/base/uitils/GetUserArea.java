/*
 * Static helpers that resolve a mobile number to an area through the shared database helper
 * MainApplication.dh and its sqldb. A number's area name is the name key of the first
 * getMobileArea match. The weather lookups then map an area name to a weather area string through
 * getMobileWeatherArea. When dh is null or nothing matches, the string methods fall back to fixed
 * default strings and the check methods return status codes.
 */
package com.telsabex.base.uitils;

import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.telsabex.base.MainApplication;
import com.telsabex.base.app.EynbService;
import com.telsabex.base.pub.CommonSpinnerItem;

import java.util.ArrayList;

public class GetUserArea {
	public static String getAreaNormal(String mobile){
		if(MainApplication.dh!=null){
			
			ArrayList<CommonSpinnerItem> arealist=MainApplication.dh.getMobileArea(MainApplication.sqldb,mobile);
			if(arealist==null || arealist.size()==0){
				return "长春市";
			}else{
				return arealist.get(0).getNameKey();
			}
		}else{
			return "长春市";
		}
		
	}
	/**
	 * Returns -1 when dh is null, 1 when the number has at least one area match, and 0 otherwise.
	 * Only the 0 case also posts message 1048321, carrying the number, to EynbService's handler
	 * and shows a toast.
	 */
	public static int getCheckMobile(String mobile){
		int result=0;
		if(MainApplication.dh!=null){
			ArrayList<CommonSpinnerItem> arealist=MainApplication.dh.getMobileArea(MainApplication.sqldb,mobile);
			if(arealist==null || arealist.size()==0){
				 Message msg=new Message();
				 msg.obj=mobile;
				 msg.what=1048321;
				 EynbService.getEynbService().getHandler().sendMessage(msg);
				Toast.makeText(MainApplication.getInstance(),"异常号段，需要验证后重新尝试验证", Toast.LENGTH_SHORT).show();
				
			}else{
				result=1;
			}
		}else{
			result=-1;
		}
		return result;
	}
	/**
	 * Same codes as getCheckMobile, but with no message or toast, so it only tests the number.
	 */
	public static int getCheckMobile2(String mobile){
		int result=0;
		if(MainApplication.dh!=null){
			ArrayList<CommonSpinnerItem> arealist=MainApplication.dh.getMobileArea(MainApplication.sqldb,mobile);
			if(arealist!=null && arealist.size()!=0){
				result=1;
			}
		}else{
			result=-1;
		}
		return result;
	}
	/**
	 * An unmatched number does not return early: getAreaNormal yields the default area name, and
	 * that name is then looked up for its weather area.
	 */
	public static String getAreaWeather(String mobile){
		if(MainApplication.dh!=null){
			String areaname=GetUserArea.getAreaNormal(mobile);
			Log.d("GetUserArea-areaname", areaname);
			String ret=MainApplication.dh.getMobileWeatherArea(MainApplication.sqldb,areaname);
			Log.d("GetUserArea-ret", String.valueOf(ret));
			if(ret==null){
				return "长春市-吉林省";
			}else{
				return ret;
			}
		}else{
			return "长春市-吉林省";
		}
		
	}

	/**
	 * Unlike getAreaWeather, this method also sends a null areaname to the default branch.
	 */
	public static String getAreaWeatherByName(String areaname){
		if(MainApplication.dh!=null && areaname!=null){
			String ret=MainApplication.dh.getMobileWeatherArea(MainApplication.sqldb,areaname);
			if(ret==null){
				return "长春市-吉林省";
			}else{
				return ret;
			}
		}else{
			return "长春市-吉林省";
		}
		
	}
}
