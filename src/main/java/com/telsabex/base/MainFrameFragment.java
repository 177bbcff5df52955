/*
 * Drives the home screen fragment: it inflates the layout, wires click handlers that open other
 * activities, and starts background work for notices, posters, balance, data usage and weather.
 * The tasks, the weather listener and the poster timer all report back through the single handler
 * field, keyed by msg.what, so view updates happen in handleMessage. Two loops run through that
 * handler: a poster carousel fed by a java.util.Timer every 3 s, and a notice rotation reposted
 * every 30 s. Setup in onActivityCreated relies on the views found in onCreateView. onResume
 * refreshes balance, data usage and, when needed, weather; onDestroy and onDetach stop the timer,
 * the recognizer and pending messages.
 */
package com.telsabex.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cmcc.nqweather.model.WeatherEntity;
import com.cmcc.nqweather.util.WeatherQueryUtil;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.ui.RecognizerDialog;
import com.iflytek.cloud.ui.RecognizerDialogListener;
import com.telsabex.base.app.MyHomeMainActivity;
import com.telsabex.base.app.PosterPageFragment;
import com.telsabex.base.app.SecondIndictorFragmentActivity;
import com.telsabex.base.app.TenDoorsActivity;
import com.telsabex.base.app.WeatherDetailsActivity;
import com.telsabex.base.app.work.CommonDetailRedirectActivity;
import com.telsabex.base.pub.CommonDialog;
import com.telsabex.base.pub.CommonFragmentAdapter;
import com.telsabex.base.pub.EynbDefineHeader;
import com.telsabex.base.pub.TelStateMethod;
import com.telsabex.base.task.GetActivityTask;
import com.telsabex.base.task.GetMessageTask;
import com.telsabex.base.task.InfoBalanceTask;
import com.telsabex.base.task.InfoGprsTask;
import com.telsabex.base.uitils.GetUserArea;
import com.telsabex.base.uitils.JsonParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainFrameFragment extends Fragment {

	private final String TAG = "MainFrameFragment";
	private View fView;
	private FrameLayout main_frame_weather_view;
	private ImageView  img_main_list;
	private ImageView  img_call;
	private ImageView  img_main_login;
	private Button bt_go_chare;
	private TextView tv_main_master_appmain_notice;
	private TextView tv_more;
	/**
	 * Notice texts to rotate, split from the server's noticeStr; null until the first notice
	 * reply, which the rotation runnable checks.
	 */
	private List<String> notices = null;
	private GridView main_master_appmain_navigation_grid;
	private TextView tv_appmain_footer_01;
	private TextView tv_appmain_footer_02;
	private TextView tv_appmain_footer_03;
	private TextView tv_appmain_footer_04;
	private ImageView img_appmain_footer_say;
	/*海报*/
	private ViewPager main_master_appmain_poster;
	private LinearLayout main_poster_point;
	/**
	 * Index of the poster page shown; set by swipes in setpagerListener and advanced by the
	 * timer-driven case in handleMessage.
	 */
	private int page_id =0;
	/**
	 * Host activity captured in onActivityCreated; initPager builds the indicator dots from it.
	 */
	private Activity tActivity;
	private TextView tv_balance = null;
	private TextView tv_gprs;
	private View main_view_temp;
	/**
	 * noticeList value from the notice reply, passed as the detail address when the notice is
	 * tapped; null until a reply parses.
	 */
	private String returnnoticeList;
	/**
	 * Single dispatcher for all asynchronous results; each case updates views for one msg.what
	 * code, and the null checks cover results that arrive before the views or the activity exist.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
        	switch (msg.what) {
			/*余额*/
			case InfoBalanceTask.MSG_BANLANCE_WHAT:
				if(tv_balance!=null){
					tv_balance.setText(msg.obj.toString());	
				}
				break;
			/*GPRS*/
			case InfoGprsTask.MSG_WHAT:
				if(tv_gprs!=null){
					tv_gprs.setText(msg.obj.toString());
				}
				break;
			/*公告*/
			case GetMessageTask.MSG_WHAT:
				
				try {
					if(msg.obj!=null){
						JSONObject jsonobj = new JSONObject(msg.obj.toString());
						// noticeStr holds the notices joined by a bar, escaped because split takes
						// a regex; e.g. "A|B|C" gives three entries, the first is shown at once
						// and the rotation shows the rest.
						String[] n = jsonobj.getString("noticeStr").split("\\|");
						notices = Arrays.asList(n);
						returnnoticeList = jsonobj.getString("noticeList");
						if(notices!=null && notices.size()>0){
							tv_main_master_appmain_notice.setText(notices.get(0));
						}
					}
				} catch (JSONException e) {
					// A malformed reply or missing field falls back to a single fixed welcome
					// notice so the rotation still has text to show.
					Log.d("noticeStre", e.toString());
					notices = new ArrayList<String>();
					notices.add("欢迎使用易农宝手机客户端");
				}catch (NullPointerException e) {
					Log.d("noticeStrne", e.toString());
					notices = new ArrayList<String>();
					notices.add("欢迎使用易农宝手机客户端");
				}
				break;
			/*海报设置*/
			case GetActivityTask.MSG_WHAT:
				// Posters need both the pager and the host activity, because initPager creates the
				// dot ImageViews from tActivity.
				if(main_master_appmain_poster!=null
					&&tActivity !=null){
					initPager(msg.obj.toString());
				}
				break;
			/*切换下一张海报*/
			case 131073:
				if(main_master_appmain_poster !=null){
					// Advances one page and wraps after the last: with 4 pages, page_id 2 goes to
					// 3, while page_id 3 is greater than 4 - 2 and returns to 0. The timer task
					// sends this code only once fragList holds more than one poster.
					if (page_id > main_master_appmain_poster.getAdapter().getCount() - 2) {
						page_id = 0;
					}else{
						page_id++;
					}
					main_master_appmain_poster.setCurrentItem(page_id);
					setImageBackground(page_id);
				}
				break;
			/*天气*/
			case 12289:
				// msg.obj is null when the weather listener found no entry for today, so the
				// header is left as it was.
				if(msg.obj != null &&getActivity()!=null){
					// Clears the previous header first so repeated updates, such as those onResume
					// triggers, don't stack views.
					main_frame_weather_view.removeAllViews();
					WeatherEntity e = (WeatherEntity) msg.obj;
					main_view_temp = LayoutInflater.from(getActivity()).inflate(
							R.layout.eynb_weather_header, null);
					main_view_temp.setOnClickListener(weatheronclick);
					main_frame_weather_view.addView(main_view_temp);/*温度*/
					TextView tv_weather_tempreture
						= (TextView) main_frame_weather_view.findViewById(R.id.tv_weather_tempreture);
					// Shows the low and high temperatures as a range, e.g. 12 and 20 become
					// 12℃~20℃.
					tv_weather_tempreture.setText(e.lotemperature+"℃~"+e.hitemperature+"℃");
					/*地区*/
					TextView tv_weather_area
						= (TextView) main_frame_weather_view.findViewById(R.id.tv_weather_area);
					tv_weather_area.setText(GetUserArea.getAreaNormal(TelStateMethod.GetLineNumber()));
					/*图标*/
					ImageView   img_weather_icon
						= (ImageView) main_frame_weather_view.findViewById(R.id.img_weather_icon);
					img_weather_icon.setImageResource(getWeatherICON(e.weathersign));
				}
				break;
			/* 合成完成 */
			case MSG_TTS_FINISH:
				// arg1 carries the error code; zero means success and shows nothing.
				if (msg.arg1 != 0) {
					Toast.makeText(getActivity(), "合成出错, 错误码:" + msg.arg1,
							Toast.LENGTH_SHORT).show();
				}
				break;
			case MaqueenMSGWHAT:
				// MaqueenIndex was already advanced by textMaqueen before this message was sent.
				if(notices !=null && notices.size()>0){
					tv_main_master_appmain_notice.setText(notices.get(MaqueenIndex));
				}
				// The rotation keeps itself going: each notice update queues the runnable again
				// after MaqueenSleepTimes. If notices is still null when the runnable fires, it
				// queues itself again instead of sending.
				handler.postDelayed(textMaqueen, MaqueenSleepTimes);
				break;
			default:
				break;
			}

        }
    };
	/**
	 * Only inflates, finds views and attaches listeners that need no host data; onActivityCreated
	 * later fills the grid, the voice button and the data, using the fields set here.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		fView =  inflater.inflate(R.layout.eynb_main_master_appmain, null);
		/*登录注册*/
		img_main_login = (ImageView)fView.findViewById(R.id.img_main_login);
		/*天气*/
		main_frame_weather_view = (FrameLayout)fView.findViewById(R.id.main_frame_weather_view);
		/*公告*/
		tv_main_master_appmain_notice = (TextView)fView.findViewById(R.id.tv_main_master_appmain_notice);
		tv_more = (TextView)fView.findViewById(R.id.tv_more);
		tv_more.setOnClickListener(noticeOnClick);
		tv_main_master_appmain_notice.setOnClickListener(noticeOnClick);
		// Marks the notice view selected, which a TextView needs before marquee scrolling runs.
		tv_main_master_appmain_notice.setSelected(true);
		main_master_appmain_navigation_grid 
			= (GridView) fView.findViewById(R.id.main_master_appmain_navigation_grid);
		/*易农宝*/

		img_appmain_footer_say 
			= (ImageView) fView.findViewById(R.id.img_appmain_footer_say);
		tv_appmain_footer_01
			= (TextView) fView.findViewById(R.id.tv_appmain_footer_01);
		tv_appmain_footer_01.setOnClickListener(secondButtonClick);
		tv_appmain_footer_02
			= (TextView) fView.findViewById(R.id.tv_appmain_footer_02);
		tv_appmain_footer_02.setOnClickListener(secondButtonClick);
		tv_appmain_footer_03
			= (TextView) fView.findViewById(R.id.tv_appmain_footer_03);
		tv_appmain_footer_03.setOnClickListener(secondButtonClick);
		tv_appmain_footer_04
			= (TextView) fView.findViewById(R.id.tv_appmain_footer_04);
		tv_appmain_footer_04.setOnClickListener(secondButtonClick);
		/*通知*/
		tv_balance
			= (TextView) fView.findViewById(R.id.tv_frame_notice_bill);
		tv_gprs
			= (TextView) fView.findViewById(R.id.tv_frame_notice_gprs);
		/*点击打开*/
		img_main_list
			= (ImageView) fView.findViewById(R.id.img_main_list);
		img_main_list.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The host must be MainActivity; any other host fails this cast when the button is
				// tapped.
				MainActivity t = (MainActivity) getActivity();
				t.setToggle();
			}
		});
		img_call
			= (ImageView) fView.findViewById(R.id.img_call);
		img_call.setOnClickListener(new View.OnClickListener() {// 十户联防
					
					@Override
					public void onClick(View v) {
						Intent i = new Intent();
						i.setClass(getActivity(), TenDoorsActivity.class);
						i.putExtra("title", "十户联防");
						startActivity(i);
					}
		});
		main_master_appmain_poster
			= (ViewPager)fView.findViewById(R.id.main_master_appmain_poster);
		main_poster_point 
			= (LinearLayout)fView.findViewById(R.id.main_poster_point);
		return fView;
	}
	public void onActivityCreated (Bundle savedInstanceState){
		super.onActivityCreated(savedInstanceState); 
		tActivity = getActivity();
		// The recognizer is created here and released in onDestroy; its domain, language and
		// accent are set right after.
		mIat = SpeechRecognizer.createRecognizer(
				getActivity(), null);

		mIat.setParameter("domain", "iat");
		mIat.setParameter("language", "zh_cn");
		mIat.setParameter("accent", "mandarin ");
		
		List<MainFrameGridListItem> itemlist 
			= new LinkedList<MainFrameGridListItem>();
		// Builds one grid item per entry of MAIN_INDICATOR_NAME, and every setter receives that
		// same position.
		for(int  i = 0 ;i< EynbDefineHeader.MAIN_INDICATOR_NAME.length;i++){
			MainFrameGridListItem item = new MainFrameGridListItem();
			item.settNameid(i);
			item.setIconID(i);
			item.setiBackgroudID(i);
			item.settActClass(i);
			itemlist.add(item);
		}
		img_appmain_footer_say.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
                // Each tap creates a new recognizer dialog; results go to recognizerDialogListener
                // and start-up codes to mInitListener.
                RecognizerDialog iatDialog = new RecognizerDialog(
                		getActivity(), mInitListener);
                iatDialog.setListener(recognizerDialogListener);
                iatDialog.show();
			}
		});
		main_master_appmain_navigation_grid
			.setAdapter(new MainFrameGridListAdatper(getActivity(),(LinkedList<MainFrameGridListItem>) itemlist));
		main_master_appmain_navigation_grid
			.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick( AdapterView<?> parent, View view,int position, long id) {
					MainFrameGridListItem item = (MainFrameGridListItem) parent.getItemAtPosition(position);
					// Items without a target class are ignored on tap.
					if (item != null
						&&item.gettActClass()!=null) {
						Intent i = new Intent();
						i.setClass(getActivity(), item.gettActClass());
						startActivity(i);
					}
				}
		});
		img_main_login.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent();
				// LOGIN_FLAG decides the target: the personal home when logged in, otherwise the
				// login screen.
				if(MainApplication.LOGIN_FLAG){
					i.setClass(getActivity(), MyHomeMainActivity.class);/*查看详情*/
				}else{
					i.setClass(getActivity(), LoginDialog.class);
				}
				startActivity(i);
			}
		});
		/* 获取首页消息 START */
		GetMessageTask getMessageTask = new GetMessageTask(handler);
		getMessageTask.getValue();
		/* 获取首页消息 END */
		/*获取活动信息*/
		GetActivityTask activityTask = new GetActivityTask(handler);
		activityTask.getValue();
		/*更新天气*/
		WeatherQueryUtil queryUitl = new WeatherQueryUtil(MainApplication.getInstance());
		// The listener posts today's forecast to handler with code 12289.
		queryUitl.updateWeather(
				MainApplication.userLocationWeather, listener);
		
		// Starts the notice rotation; the first switch happens after 30 s.
		handler.postDelayed(textMaqueen, MaqueenSleepTimes);
		/*海报轮播*/
		switchTimer.schedule(switchTask, PosterSwitchTimes, PosterSwitchTimes);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The line number feeds the balance, data usage and weather area lookups; the two tasks
		// report back to handler.
		String mobile = TelStateMethod.GetLineNumber();
		if(MainApplication.LOGIN_FLAG){
			img_main_login.setImageResource(R.drawable.eynb_selector_login);
		}else{
			img_main_login.setImageResource(R.drawable.eynb_selector_notlogin);
		}
		/*余额*/
		InfoBalanceTask itast =new InfoBalanceTask(mobile,handler,getActivity());
		itast.getBalance();
		/*GPRS*/
		InfoGprsTask gtask = new InfoGprsTask(mobile,handler,getActivity());
		gtask.getValue();
		/*天气*/
		MainApplication.userLocationWeather = GetUserArea.getAreaWeather(
				mobile);
		// Weather is fetched again only if the area derived from the number differs from the last
		// one fetched, or if no header is shown yet, e.g. the first reply has not come or had no
		// entry for today. Storing the area afterwards lets the next resume compare.
		if(!MainApplication.userLocationWeather
				.equals(MainApplication.oldUserLoactionWeather)
			||(main_frame_weather_view.getChildCount() == 0)){
			WeatherQueryUtil queryUitl = new WeatherQueryUtil(MainApplication.getInstance());
			queryUitl.updateWeather(
				MainApplication.userLocationWeather, listener);
			MainApplication.oldUserLoactionWeather = MainApplication.userLocationWeather;
		}
	}
	@Override
	public void onPause() {
		super.onPause();
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (null != mIat) {
			mIat.destroy();
		}
		// Cancelling stops further poster messages from the timer thread.
		switchTimer.cancel();
	}
	/*start语音识别*/
	 private static final int MSG_TTS_START=0;
	 private static final int MSG_TTS_FINISH = 9;
	private static final int REQUEST_CODE= 200;
	SpeechRecognizer mIat;
	/**
	 * Speech segments keyed by sn in arrival order; static, so it is shared by every instance of
	 * this fragment.
	 */
	private static HashMap<String, String> mIatResults = new LinkedHashMap<String, String>();
	private InitListener mInitListener = new InitListener() {
		@Override
		public void onInit(int code) {
			// A nonzero code means the recognizer failed to start and is shown as a toast.
			Log.d(TAG, "SpeechRecognizer init() code = " + code);
			if (code != 0) {
				Toast.makeText(getActivity(), "初始化失败，错误码："+code, Toast.LENGTH_SHORT).show();
			}
		}
	};
	private RecognizerDialogListener recognizerDialogListener=new RecognizerDialogListener(){
		@Override
		public void onResult(RecognizerResult results, boolean isLast) {
			// Each callback carries one segment; its text comes from JsonParser and its sn from
			// the same JSON, which stays null if that parse fails.
			String text = JsonParser.parseIatResult(results.getResultString());
			String sn = null;
			try {
				JSONObject resultJson = new JSONObject(results.getResultString());
				sn = resultJson.optString("sn");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Segments are keyed by sn, so a later segment with the same sn replaces an earlier
			// one. The LinkedHashMap keeps insertion order, so the joined text follows arrival
			// order. The map is static and is emptied when the last segment or an error arrives.
			mIatResults.put(sn, text);//按sn保存每段识别结果
			
			if (isLast){
				StringBuffer resultBuffer = new StringBuffer();
				for (String key : mIatResults.keySet()) {
					resultBuffer.append(mIatResults.get(key));
				}
				Toast.makeText(getActivity(), "正在为您查找【"+resultBuffer.toString()+"】"+"相关内容", Toast.LENGTH_SHORT).show();
				// Each row of SYS_SUBMENU_NAMES is searched separately, and the break ends only
				// that row after its first match. E.g. text containing names from rows 0 and 2
				// starts two activities, provided their VISIBLE flags are set.
				for(int i = 0;i<EynbDefineHeader.SYS_SUBMENU_NAMES.length;i++){
					for(int j = 0; j<EynbDefineHeader.SYS_SUBMENU_NAMES[i].length;j++){
						if(resultBuffer.toString().contains(EynbDefineHeader.SYS_SUBMENU_NAMES[i][j])){
							if(EynbDefineHeader.SYS_SUBMENU_VISIBLE[i][j]){
								Intent intent = new Intent();
								intent.setClass(getActivity(),EynbDefineHeader.SYS_SUBMENU_CLASS[i][j]);
								startActivity(intent);
							}
							break;
						}
					}
				}
				mIatResults.clear();
			}
		}
	
		@Override
		public void onError(SpeechError error) {
			// Drops partial segments so they don't join the next session's text.
			mIatResults.clear();
			Toast.makeText(getActivity(), error.getPlainDescription(
					true), Toast.LENGTH_SHORT).show();
		}
	};
	/*end语音识别*/
	private View.OnClickListener weatheronclick = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(MainApplication.getInstance(),
					WeatherDetailsActivity.class);
			// The detail screen receives the same weather area the header was fetched for.
			intent.putExtra("region",
					MainApplication.userLocationWeather);
			startActivity(intent);
		}
	};
	private View.OnClickListener loginClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Shows a CommonDialog whose OK button closes it and whose cancel button does nothing.
			CommonDialog cd = new CommonDialog(getActivity());
			CommonDialog.ClickListener dialogClick = new CommonDialog.ClickListener() {
				@Override
				public void onOkClickListener() {
					cd.dismiss();
				}
				@Override
				public void onCancelClickListener() {
					
				}
			};
			cd.setClickListener(dialogClick);
			cd.show();
		}
	};
	/*天气*/
	private WeatherQueryUtil.OnUpdateWeatherListener listener = 
			new WeatherQueryUtil.OnUpdateWeatherListener() {

		@Override
		public void onSuccess(List<WeatherEntity> weathers) {
			// An empty or null list leaves the weather header unchanged.
			if(weathers ==null || weathers.size() <= 0){
				return ;
			}
			Message msg = new Message();
			msg.what = 12289;
			// Picks the first entry whose day is today's label; if none matches, msg.obj stays
			// null.
			for(int i = 0; i <weathers.size(); i++)
			if(weathers.get(i).day.equals("今天")){
				msg.obj = weathers.get(i);
				break;
			}
			// Sent through the handler so the views are touched in handleMessage rather than in
			// this callback.
			handler.sendMessage(msg);
		}
		@Override
		public void onFailure(String message) {
			Log.d("WeatherEntity",message);
		}
	};
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	@Override
	public void onStart() {
		super.onStart();
	}
	@Override
	public void onDetach() {
		super.onDetach();
		if(handler!=null){
			// A null token removes every pending callback and message, which ends the notice
			// rotation and drops late task results.
			handler.removeCallbacksAndMessages(null);
		}
	}
	@Override
	public void onStop() {
		super.onStop();
	}	
	/*海报设置*/
	private void initPager(String str){
		// Expects a JSON array of objects with T_AC_PICPATH and T_AC_HTMLPATH, each joined to
		// SERVERURI with a slash, giving one PosterPageFragment per element, numbered by position.
		// If parsing fails partway, the posters built so far are still shown.
		try {
			JSONArray jarray = new JSONArray(str);
			for(int i = 0;i<jarray.length();i++){
				JSONObject value = jarray.getJSONObject(i);
				fragList.add(
						new PosterPageFragment(
								i,
								EynbDefineHeader.SERVERURI + "/"+value.getString("T_AC_PICPATH"),
								EynbDefineHeader.SERVERURI + "/"+value.getString("T_AC_HTMLPATH")
						));
				Log.d("T_AC_HTMLPATH", value.getString("T_AC_HTMLPATH"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		CommonFragmentAdapter mAdapter = new CommonFragmentAdapter(
				getFragmentManager(),fragList);// 实例化自定义的Adapter
		main_master_appmain_poster.setAdapter(mAdapter);
		main_master_appmain_poster.setCurrentItem(0);// 设置默认在第一页
		//设置点
		for (int i = 0; i < fragList.size(); i++) {
			if(tActivity !=null){
				ImageView imaV = new ImageView(tActivity);
				// Dots are 16 by 16 pixels; the first starts selected to match page 0.
				ViewGroup.LayoutParams lay = new ViewGroup.LayoutParams(16, 16);
				imaV.setLayoutParams(lay);
				if (i == 0) {// 第一项用选中的亮点
					imaV.setBackgroundResource(R.drawable.eynb_point_selected);
				} else {// 不是第一项
					imaV.setBackgroundResource(R.drawable.eynb_point_unselected);
				}
				main_poster_point.addView(imaV);// 把小圆点添加到LinearLayout中
			}
		}
		setpagerListener();
	}
	/*设置事件*/
	private void setpagerListener(){
		// onPageSelected records the new page; each return to idle snaps the pager to page_id
		// without animation, and the dots follow.
		main_master_appmain_poster
			.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageSelected(int position) {
					page_id = position;
				}
				@Override
				public void onPageScrolled( int position, float positionOffset, int positionOffsetPixels) {}
				@Override
				public void onPageScrollStateChanged(int state) {
					if(state == ViewPager.SCROLL_STATE_IDLE){
						// At either end the first idle only arms isNeedMove; a second idle still
						// on that end, as when the user drags past the edge and no new page is
						// selected, jumps to the opposite end. E.g. with 4 pages on page 0, one
						// idle sets the flag and the next moves to page 3 and clears it. Both ends
						// share this one flag.
						if(page_id == 0){
							if(isNeedMove){
								page_id = fragList.size()-1;
								isNeedMove = false;
							}else{
								isNeedMove = true;
							}
						}else if(page_id == fragList.size()-1){
							if(isNeedMove){
								page_id = 0;
								isNeedMove = false;
							}else{
								isNeedMove = true;
							}
						}
						main_master_appmain_poster.setCurrentItem(page_id,false);
						setImageBackground(page_id);
					}
				}
		});
	}
	ArrayList<Fragment> fragList = new ArrayList<Fragment>();
	/**
	 * Armed by the first idle at an end of the poster list; see setpagerListener.
	 */
	private boolean isNeedMove = false;
	private final int PosterSwitchTimes = 3000;
	private final Timer switchTimer = new Timer();
	TimerTask switchTask = new TimerTask() {
		// Runs on the timer's thread, so it only sends a message and the page change happens in
		// handleMessage. With zero or one poster it sends nothing.
		public void run() {
			if(fragList.size()>1){
				handler.sendEmptyMessage(131073);
			}
		}
	};
	/*
	 * 第二栏的点击事件
	 */
	private View.OnClickListener secondButtonClick = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// A view other than the four footer entries falls through with index 0 and an empty
			// title.
			int index = 0;
			String title = "";
			switch (v.getId()) {
				case R.id.tv_appmain_footer_01:
					index = 0;
					title = tv_appmain_footer_01.getText().toString();
					break;
				case R.id.tv_appmain_footer_02:
					index = 1;
					title = tv_appmain_footer_02.getText().toString();
					break;
				case R.id.tv_appmain_footer_03:
					title = tv_appmain_footer_03.getText().toString();
					index = 2;
					break;
				case R.id.tv_appmain_footer_04:
					title = tv_appmain_footer_04.getText().toString();
					index = 3;
					break;
				default:
					break;
			}
			Intent i = new Intent();
			i.setClass(getActivity(), SecondIndictorFragmentActivity.class);
			i.putExtra("title", title);
			i.putExtra("index", index);
			startActivity(i);
		}
	};
	/*
	 * 公告设置
	 */
	/*切换设置*/
	private int MaqueenSleepTimes = 30000;
	/**
	 * Position of the notice shown; it advances every MaqueenSleepTimes, which is 30 000 ms.
	 */
	private int MaqueenIndex = 0;
	/**
	 * Code textMaqueen sends and handleMessage matches to show the next notice.
	 */
	private final int MaqueenMSGWHAT = 43265;
	private View.OnClickListener noticeOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        	Intent i = new Intent();
        	// Three outcomes: logged in with a notice list opens it, not logged in goes to login,
        	// and logged in before any list arrived only shows a toast.
        	if (MainApplication.LOGIN_FLAG && returnnoticeList!=null) {
				i.setClass(getActivity(), CommonDetailRedirectActivity.class);
				i.putExtra("title","公告消息");
				i.putExtra("detailUrl",returnnoticeList);
				System.out.println("aaaaaaaaaaaaa" + returnnoticeList);
				startActivity(i);
			}else if(!MainApplication.LOGIN_FLAG){
				Toast.makeText(getActivity(), "您还有登录，请先登录",
						Toast.LENGTH_SHORT).show();
				i.setClass(getActivity(), LoginDialog.class);
				startActivity(i);
			}else{
				Toast.makeText(getActivity(), "还未获取到公告信息",
						Toast.LENGTH_SHORT).show();
			}
        }
    };
    private Runnable textMaqueen = new Runnable() {
        public void run() {
        	// Moves to the next notice cyclically: with 3 notices the index goes 0, 1, 2, 0. An
        	// empty list keeps index 0; handleMessage then shows nothing but still reposts.
        	if(notices!=null){
	        	if(MaqueenIndex<notices.size()-1){
	        		MaqueenIndex++;
	        	}else{
	        		MaqueenIndex = 0;
	        	}
	        	handler.sendEmptyMessage(MaqueenMSGWHAT);
        	}else{
        		handler.postDelayed(this, MaqueenSleepTimes);
        	}
        }
    };
    /*
     * 和包下载
     */
    private View.OnClickListener btChareOnClick = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			Intent i = new Intent();
			// Opens the detail redirect screen with a fixed download page as detailUrl.
			i.setClass(getActivity(), CommonDetailRedirectActivity.class);
			i.putExtra("title","和包下载");
			i.putExtra("detailUrl","https://www.cmpay.com/info/v3/wxzf/khd/index.html");
			startActivity(i);
		}
	};
	
	private void setImageBackground(int selectItems){
		// Highlights only the dot at selectItems; an index with no dot leaves every dot
		// unselected.
		for(int i=0; i<main_poster_point.getChildCount(); i++){
			if(i == selectItems){
				main_poster_point.getChildAt(i).setBackgroundResource(R.drawable.eynb_point_selected);
			}else{
				main_poster_point.getChildAt(i).setBackgroundResource(R.drawable.eynb_point_unselected);
			}
		}
	}
	/**
	 * Maps a weather sign to the drawable at the same position in the parallel arrays; e.g. "102"
	 * is position 9 and gives eynb_weather_102. A sign not in the list falls back to the first
	 * drawable.
	 */
	public int getWeatherICON(String sign) {
		String[] signs = { "1", "2", "3", "4", "5", "6", "7", "8", "101", "102",
				"103", "104", "105", "106", "107", "108" };
		int[] retImgID = { R.drawable.eynb_weather_01, R.drawable.eynb_weather_02,
				R.drawable.eynb_weather_03, R.drawable.eynb_weather_04,
				R.drawable.eynb_weather_05, R.drawable.eynb_weather_06,
				R.drawable.eynb_weather_07, R.drawable.eynb_weather_08,
				R.drawable.eynb_weather_101, R.drawable.eynb_weather_102,
				R.drawable.eynb_weather_103, R.drawable.eynb_weather_104,
				R.drawable.eynb_weather_105, R.drawable.eynb_weather_106,
				R.drawable.eynb_weather_107, R.drawable.eynb_weather_108 };
		int index = 0;
		for (int i = 0; i < signs.length; i++) {
			if (sign.equals(signs[i])) {
				index = i;
				break;
			}
		}
		return retImgID[index];
	}
	/**
	 * Recognizer listener that logs each result string; its other callbacks do nothing with their
	 * input.
	 */
	private RecognizerListener mRecoListener = new RecognizerListener() {  
        @Override
		public void onVolumeChanged(int v) {
		}
        @Override
		public void onResult(RecognizerResult results, boolean isLast) {
			Log.d("Result:",results.getResultString ());
		}
        @Override
		public void onError(SpeechError error) {
			error.getPlainDescription(true);
		}
		@Override
		public void onBeginOfSpeech() {
		}
		@Override
		public void onEndOfSpeech() {
		}
		@Override
		public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {}  
    };  
}
