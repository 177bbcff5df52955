/*
 * Shows a map of listings near the device's position, using one of three server lists chosen by
 * the fromAct intent extra. Users who are not logged in are sent to LoginDialog. Otherwise, once
 * location use is allowed (by the stored preference or by the DetermineLocationDialog callback), a
 * location overlay is added and r polls it every second. When a position arrives, r stores it in
 * v_p_x/v_p_y and starts the matching getDate task. That task fills listinfo and calls
 * drawableMarker. The filter button opens MySpinnerDialog, and myListener stores the chosen
 * filters in the thisarg fields and fetches again.
 */
package com.telsabex.base.pub;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.amap.mapapi.core.GeoPoint;
import com.amap.mapapi.map.MapController;
import com.amap.mapapi.map.MapView;
import com.amap.mapapi.map.MyLocationOverlay;
import com.telsabex.base.BaseMapActivity;
import com.telsabex.base.LoginDialog;
import com.telsabex.base.MainApplication;
import com.telsabex.base.R;
import com.telsabex.base.uitils.Encrypt;
import com.telsabex.base.uitils.ToolsBox;

import java.text.MessageFormat;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyMapActivity extends BaseMapActivity implements View.OnClickListener {
	private MapView mMapView = null;
	private MapController mMapController = null;
	private MyLocationOverlay mylocTest;
	/**
	 * Stores "isDetermine": "true" turns location on at once and "none" asks through
	 * DetermineLocationDialog. Any other value leaves location off, so listinfo stays null and no
	 * fetch ever starts.
	 */
	private SharedPreferences preDetermineLocation;
	/**
	 * 3008, 3009 or 3010 picks the title, the request task and the filters myListener updates;
	 * thisfromAct is the code handed to MySpinnerDialog.
	 */
	private int fromAct;
	private int thisfromAct;
	private String thisarg4 = ""; // 物品或有效性
	private String thisarg2 = ""; // 一级分类
	private String thisarg3 = ""; // 二级分类
	private String thisarg1 = ""; // 区县
	/**
	 * Stays 0.0 until r stores the first position; onClick uses that to tell whether location is
	 * ready.
	 */
	private double v_p_x = 0.0; // 定位的纬度
	private double v_p_y = 0.0;// 定位的经度
	/**
	 * Created when location is turned on and shared by all three tasks, which append to it; each
	 * refetch from myListener clears it first so markers do not pile up.
	 */
	private ArrayList<TextListFragmentInfo> listinfo;
	private Button map_btn1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.eynb_map);
		// Checked before any map setup, so a redirected activity never creates mylocTest, and
		// onResume/onPause skip it.
		if (!MainApplication.LOGIN_FLAG) {
			Toast.makeText(
					getApplicationContext(), "您还没登录，请先登录",
					Toast.LENGTH_SHORT).show();
			Intent i = new Intent();
			i.setClass(MyMapActivity.this, LoginDialog.class);
			MyMapActivity.this.startActivity(i);
			MyMapActivity.this.finish();
		} else {
			init();
			mMapView = (MapView) findViewById(R.id.mapView);
			mMapView.setBuiltInZoomControls(true);// 图层到加号这里加一个控件按钮
			mMapController = mMapView.getController();
			// Starting centre in 1E6 integer units (43.892741, 125.331212 in degrees), shown until
			// r recentres on the real position.
			GeoPoint point = new GeoPoint(43892741, 125331212);

			mMapController.setCenter(point);// 设置地图中心点
			mMapController.setZoom(14);// 设置地图zoom级别
			preDetermineLocation = getSharedPreferences("DetermineLocation",
					Context.MODE_PRIVATE);
			if (preDetermineLocation.getString("isDetermine", "none").equals(
					"true")) {
				// listinfo must exist before r starts a task that appends to it; listener repeats
				// these same steps.
				mylocTest = new MyLocationOverlay(MyMapActivity.this, mMapView);
				mylocTest.enableMyLocation(); // 启动我的位置监听
				mylocTest.enableCompass();
				mMapView.getOverlays().add(mylocTest);
				listinfo = new ArrayList<TextListFragmentInfo>();
				// First poll after one second; r keeps reposting itself until a position is
				// available.
				new Handler().postDelayed(r, 1000);
			} else if (preDetermineLocation.getString("isDetermine", "none")
					.equals("none")) {
				// The dialog gets the preferences to record the choice and reports it back through
				// listener.
				DetermineLocationDialog dld = new DetermineLocationDialog(
						MyMapActivity.this, listener, preDetermineLocation);
				dld.show();
			}
		}
	}

	private void init() {
		// Defaults to 3008 when the extra is missing. Any other value leaves the title and
		// thisfromAct unset (0), and r then starts no task.
		fromAct = getIntent().getIntExtra("fromAct", 3008);
		switch (fromAct) {
		case 3008:
			this.setTitle("供求对接");
			thisfromAct = 30082;
			break;
		case 3009:
			this.setTitle("物品置换");
			thisfromAct = 30092;
			break;
		case 3010:
			this.setTitle("价格行情");
			thisfromAct = 30102;
			break;
		default:
			break;
		}
		map_btn1 = (Button) this.findViewById(R.id.map_btn1);
		map_btn1.setOnClickListener(this);
	}

	/**
	 * Only the result "true" turns location on; any other result leaves the map without a location
	 * overlay or data.
	 */
	MySearchListener listener = new MySearchListener() {

		@Override
		public void mySearchListener(String result) {
			if (result.equals("true")) {
				mylocTest = new MyLocationOverlay(MyMapActivity.this, mMapView);
				mylocTest.enableMyLocation(); // 启动我的位置
				mylocTest.enableCompass();
				mMapView.getOverlays().add(mylocTest);
				listinfo = new ArrayList<TextListFragmentInfo>();
				new Handler().postDelayed(r, 1000);
			}
		}
	};

	/**
	 * Runs on the main thread. With no position yet it reposts itself every second while the
	 * activity is not finishing. Any exception ends the polling without a repost.
	 */
	Runnable r = new Runnable() {
		public void run() {
			try {
				if (mylocTest.getMyLocation() != null) {
					// 1E6 单位的整数换成度，如 43860200 为 43.8602、5123456 为 5.123456
					v_p_x = mylocTest.getMyLocation().getLatitudeE6() / 1E6;
					v_p_y = mylocTest.getMyLocation().getLongitudeE6() / 1E6;
					// Rebuilds the 1E6 point from the stored degrees to recentre the map.
					GeoPoint point = new GeoPoint(
							(int) (v_p_x * 1000000),
							(int) (v_p_y * 1000000));
					mMapController.setCenter(point);
					mMapController.setZoom(14);
					// v_p_x,v_p_y有了则重新加载数据
					if (fromAct == 3008) {
						new getDate3008().execute();
					} else if (fromAct == 3009) {
						new getDate3009().execute();
					} else if (fromAct == 3010) {
						new getDate3010().execute();
					}
				} else if (!isFinishing()) {
					new Handler().postDelayed(r, 1000);
				}
			} catch (Exception e) {
			}
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		// Null when location was never turned on or the user was sent to log in.
		if (mylocTest != null) {
			mylocTest.enableMyLocation();
			mylocTest.enableCompass();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// 离开地图时停止位置和指南针监听，回到地图时 onResume 重新启动
		if (mylocTest != null) {
			mylocTest.disableMyLocation();
			mylocTest.disableCompass();
		}
	}

	/**
	 * Clearing the overlays also removes the location overlay, so mylocTest is added again after
	 * the marker overlay; each call redraws every entry currently in listinfo.
	 */
	private void drawableMarker() {
		mMapView.getOverlays().clear();

		Drawable marker = getResources().getDrawable(R.drawable.icon_geo);

		// The marker drawable needs bounds to be drawn; this uses its intrinsic size anchored at
		// the origin.
		marker.setBounds(0, 0, marker.getIntrinsicWidth(),
				marker.getIntrinsicHeight());
		mMapView.getOverlays().add(
				new OverItemT(marker, MyMapActivity.this, listinfo, fromAct));
		mMapView.getOverlays().add(mylocTest);
	}

	// 为了刷新页面的监听器
	private MySpinnerDialogListener myListener = new MySpinnerDialogListener() {
		@Override
		public void refreshActivity(String area, String classOne,
				String classTwo, String valid, String value5, String value6) {

			switch (fromAct) {
			case 3008:
				thisarg4 = valid;
				thisarg2 = classOne;
				thisarg3 = classTwo;
				listinfo.clear();
				new getDate3008().execute();
				break;
			case 3009:
				thisarg4 = valid;
				thisarg3 = classTwo;
				listinfo.clear();
				new getDate3009().execute();
				break;
			case 3010:
				thisarg1 = area;
				thisarg2 = classOne;
				thisarg3 = classTwo;
				listinfo.clear();
				new getDate3010().execute();
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.map_btn1:
			// The filter dialog opens only after r has stored a position; a later refetch reuses
			// that position.
			if (v_p_x != 0.0) {
				MySpinnerDialog msd = new MySpinnerDialog(
						MyMapActivity.this, thisfromAct, myListener);
				msd.show();
			} else {
				Toast.makeText(
						MyMapActivity.this, "正在获取您的位置信息，请稍候...",
						Toast.LENGTH_SHORT).show();
			}
			break;

		default:
			break;
		}

	}

	/**
	 * 供求对接列表请求
	 */
	private class getDate3008 extends AsyncTask<Void, Void, Void> {

		/**
		 * Written on the background thread and read in onPostExecute.
		 */
		String strResult;
		/**
		 * Set to false if the request returned null or anything threw, so onPostExecute shows the
		 * fetch-failure toast instead of parsing.
		 */
		private boolean hasData = true;

		@Override
		protected Void doInBackground(Void... params) {

			try {
				// Filters come from the thisarg fields and the position in degrees from r; the
				// token and appuuid identify the session.
				JSONObject object = new JSONObject();
				object.put("t_s_type", thisarg2);
				object.put("d_l_id", thisarg3);
				object.put("t_s_valid", thisarg4);
				object.put("v_p_x", v_p_x);
				object.put("v_p_y", v_p_y);
				object.put("token", MainApplication.MY_TOKEN);
				object.put("appuuid", MainApplication.APPUID);
				// The whole JSON body is encrypted and sent as the single para query value after
				// the server base path.
				String url = MessageFormat
						.format("{0}/eynb/emm/buy/interface/buyXYList?para={1}",
								EynbDefineHeader.SERVERURI, Encrypt.encrypt(
										object.toString(), "YOUR_KEY"));
				strResult = ToolsBox.getRequest(url);
				if (strResult == null) {
					hasData = false;
				}

			} catch (Exception e) {
				hasData = false;
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (hasData == true) {
				try {
					JSONObject jsonobj = new JSONObject(strResult);
					int returnresult = jsonobj.getInt("result");
					String returnsuccess = jsonobj.getString("message");
					// 0 means success; any other code shows the server's message and adds nothing.
					if (returnresult == 0) {
						String returnuri = jsonobj.getString("url");
						String returnData = jsonobj.getString("jsonArray");

						JSONArray jarray = new JSONArray(returnData);
						for (int i = 0; i < jarray.length(); i++) {
							JSONObject value = jarray.getJSONObject(i);
							TextListFragmentInfo info = new TextListFragmentInfo();
							// The server sends a missing value as the literal text "null", which
							// is shown as "无".
							if (value.getString("T_S_ADDRESS")
									.equals("null")) {
								info.setAddress("无");
							} else {
								info.setAddress(value
										.getString("T_S_ADDRESS"));
							}

							info.setName(value.getString("T_S_CONTACT_PERSON"));
							// The detail link is the server's url + V_HTML_PATH + T_S_ID, with
							// token and appuuid appended.
							info.setWeburl(returnuri
									+ value.getString("V_HTML_PATH")
									+ value.getString("T_S_ID")
									+ "&token="
									+ MainApplication.MY_TOKEN
									+ "&appuuid="
									+ MainApplication.APPUID);
							info.setLatitude(value.getDouble("V_P_X"));
							info.setLongitude(value.getDouble("V_P_Y"));
							info.setId(value.getString("T_S_ID"));
							if (value.getString("T_S_REMARK")
									.equals("null")) {
								info.setContent("物品:"
										+ value.getString("T_S_COMMODITY_NAME")
										+ "    备注:" + "无");
							} else {
								info.setContent("物品:"
										+ value.getString("T_S_COMMODITY_NAME")
										+ "    备注:"
										+ value.getString("T_S_REMARK"));
							}
							info.setTime(value.getString("V_S_PUBLISH_DATE"));
							listinfo.add(info);
						}
					} else {
						Toast.makeText(
								MyMapActivity.this, returnsuccess,
								Toast.LENGTH_SHORT).show();
					}
					// Also runs for a non-zero result, redrawing whatever listinfo already holds.
					drawableMarker();
				} catch (Exception e) {
					// A missing key or a bad value stops the loop. Items already added stay in
					// listinfo but are not drawn, because drawableMarker is skipped.
					Toast.makeText(
							MyMapActivity.this, "列表解析失败",
							Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(
						MyMapActivity.this, "获取列表失败", Toast.LENGTH_SHORT)
						.show();
			}
		}
	}

	/**
	 * 物品置换列表请求
	 */
	private class getDate3009 extends AsyncTask<Void, Void, Void> {

		String strResult;
		private boolean hasData = true;

		@Override
		protected Void doInBackground(Void... params) {

			try {
				JSONObject object = new JSONObject();
				// Unlike 3008, no type filter is sent; thisarg2 is never set in this mode.
				object.put("d_l_id", thisarg3);
				object.put("t_s_valid", thisarg4);
				object.put("v_p_x", v_p_x);
				object.put("v_p_y", v_p_y);
				object.put("token", MainApplication.MY_TOKEN);
				object.put("appuuid", MainApplication.APPUID);
				String url = MessageFormat
						.format("{0}/eynb/emm/replace/interface/replaceXYList?para={1}",
								EynbDefineHeader.SERVERURI, Encrypt.encrypt(
										object.toString(), "YOUR_KEY"));
				strResult = ToolsBox.getRequest(url);
				if (strResult == null) {
					hasData = false;
				}

			} catch (Exception e) {
				hasData = false;
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (hasData == true) {
				try {
					JSONObject jsonobj = new JSONObject(strResult);
					int returnresult = jsonobj.getInt("result");
					String returnsuccess = jsonobj.getString("message");
					if (returnresult == 0) {
						String returnuri = jsonobj.getString("url");
						String returnData = jsonobj.getString("jsonArray");
						JSONArray jarray = new JSONArray(returnData);
						for (int i = 0; i < jarray.length(); i++) {
							JSONObject value = jarray.getJSONObject(i);
							TextListFragmentInfo info = new TextListFragmentInfo();
							if (value.getString("V_AREA_NAME")
									.equals("null")) {
								info.setAddress("无");
							} else {
								info.setAddress(value
										.getString("V_AREA_NAME"));
							}
							info.setLatitude(value.getDouble("V_P_X"));
							info.setLongitude(value.getDouble("V_P_Y"));
							// Name shows the contact person and the mobile number separated by two
							// spaces.
							info.setName(value.getString("T_G_CONTACT_PERSON")
									+ "  "
									+ value.getString("T_G_CONTACT_MOBILE"));
							info.setWeburl(returnuri
									+ value.getString("V_HTML_PATH")
									+ value.getString("T_G_ID")
									+ "&token="
									+ MainApplication.MY_TOKEN
									+ "&appuuid="
									+ MainApplication.APPUID);
							info.setId(value.getString("T_G_ID"));
							if (value.getString("T_G_REMARK")
									.equals("null")) {
								info.setContent("物品:" + "无");
							} else {
								info.setContent("物品:"
										+ value.getString("T_G_REMARK"));
							}
							info.setTime(value.getString("V_G_EFFECTIVE_DATE"));
							listinfo.add(info);
						}
					} else {
						Toast.makeText(
								MyMapActivity.this, returnsuccess,
								Toast.LENGTH_SHORT).show();
					}
					// Also runs for a non-zero result, redrawing the current listinfo.
					drawableMarker();
				} catch (Exception e) {
					Toast.makeText(
							MyMapActivity.this, "列表解析失败",
							Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(
						MyMapActivity.this, "获取列表失败", Toast.LENGTH_SHORT)
						.show();
			}
		}
	}

	/**
	 * 价格行情列表请求
	 */
	private class getDate3010 extends AsyncTask<Void, Void, Void> {

		String strResult;
		private boolean hasData = true;

		@Override
		protected Void doInBackground(Void... params) {

			try {
				JSONObject object = new JSONObject();
				// No coordinates are sent, so this list does not depend on the position; r only
				// controls when it is first fetched.
				object.put("areaId", thisarg1);
				object.put("classOneId", thisarg2);
				object.put("classTwoId", thisarg3);
				object.put("token", MainApplication.MY_TOKEN);
				object.put("appuuid", MainApplication.APPUID);
				String url = MessageFormat
						.format("{0}/SimpleProduction/PriceQuotation/interface/List?para={1}",
								EynbDefineHeader.SERVERURI, Encrypt.encrypt(
										object.toString(), "YOUR_KEY"));
				strResult = ToolsBox.getRequest(url);
				if (strResult == null) {
					hasData = false;
				}

			} catch (Exception e) {
				hasData = false;
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (hasData == true) {
				try {
					JSONObject jsonobj = new JSONObject(strResult);
					int returnresult = jsonobj.getInt("result");
					String returnsuccess = jsonobj.getString("message");
					if (returnresult == 0) {
						String returnuri = jsonobj
								.getString("ServerJspUrl");
						String returnData = jsonobj.getString("jsonArray");

						JSONArray jarray = new JSONArray(returnData);
						for (int i = 0; i < jarray.length(); i++) {
							JSONObject value = jarray.getJSONObject(i);
							TextListFragmentInfo info = new TextListFragmentInfo();
							info.setAddress(value.getString("V_AREA_NAME"));
							info.setName(value.getString("TYPENAME"));
							// Every item gets the same link, built from the base URI and
							// ServerJspUrl without any item id.
							info.setWeburl(EynbDefineHeader.SERVERURI
									+ returnuri + "?token="
									+ MainApplication.MY_TOKEN + "&appuuid="
									+ MainApplication.APPUID);
							info.setContent(value.getString("P_CONTENT"));
							info.setId(value.getString("P_ID"));
							info.setTime(value.getString("P_RELEASEDATE"));
							// Marker position comes from P_POSITION_X/P_POSITION_Y instead of
							// V_P_X/V_P_Y.
							info.setLatitude(value.getDouble("P_POSITION_X"));
							info.setLongitude(value.getDouble("P_POSITION_Y"));
							listinfo.add(info);
						}
					} else {
						Toast.makeText(
								MyMapActivity.this, returnsuccess,
								Toast.LENGTH_SHORT).show();
					}
					drawableMarker();
				} catch (Exception e) {
					Toast.makeText(
							MyMapActivity.this, "列表解析失败",
							Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(
						MyMapActivity.this, "获取列表失败", Toast.LENGTH_SHORT)
						.show();
			}
		}
	}
}
