/*
 * Holds process-wide state in static fields: its own instance, login and token fields, the
 * database helper with one open writable database, and a lazily built image manager. onCreate
 * stores the instance before init, because init and the static accessors depend on it. Any static
 * helper that reads the instance, such as getEynbPreferences, works only after onCreate has run.
 * Image caches are cleared on low memory and on terminate, where the database is also closed.
 */
package com.telsabex.base;

import android.app.Application;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.cmcc.nqweather.http.RequestHeader;
import com.iflytek.cloud.SpeechUtility;
import com.telsabex.base.data.EynbDBHelper;
import com.telsabex.base.data.UserInfo;
import com.telsabex.base.uitils.ACache;
import com.novoda.imageloader.core.ImageManager;
import com.novoda.imageloader.core.LoaderSettings;

/**
 * 主程式,记录主要参数.<br/>
 * 
 */
public class MainApplication  extends Application {
		//静态实例
		private static MainApplication instance;
		
		//静态图片处理
		private static ImageManager imageManager;
		
		 
		//===========登陆和注册验证全局设置参数===============
		//1.用户地区天气
		public static String userLocationWeather="长春市-吉林省";
		
		public static String oldUserLoactionWeather="";  //保存 旧的天氣信息
		//2.用户登陆字段:
		public static int APPUID = 0;
		public static boolean FOCEUDATING=false;
		public static boolean NEWVERSIONREADY=false;
		
		public static boolean LOGIN_FLAG=false;
		public static String MY_TOKEN=null;
		public static String MY_SESSIONID=null;
		public static UserInfo userinfo=null;
		public static EynbDBHelper dh=null;
		public static SQLiteDatabase sqldb=null;

		@Override
		public void onCreate() {
			 super.onCreate();
				Log.d("Application", "Application started!"); 
		        // Must be set first; init passes instance to the request header, the database
		        // helper and the speech service.
		        instance = this;
		        init();
		}

		public void init(){
			 APPUID=getUID();
			 RequestHeader.init(instance);
			 dh=EynbDBHelper.getInstance(instance);
			 // Opened once at startup and shared through the static field; closed only in
			 // onTerminate.
			 sqldb=dh.getWritableDatabase();
			 //-----------------配置语音服务应用---------------
			 SpeechUtility.createUtility(instance, "appid="+ "YOUR_IFLYTEK_APPID");
			 //--------------
			 
		}
		//获取实例控制权
		public static MainApplication getInstance() {
		    return instance;
		}
		//获取SharedPreferences对象
		public static SharedPreferences getEynbPreferences() {
		    // Every caller reads and writes this single named private preferences file.
		    return getInstance().getSharedPreferences("EYNB2.026", MODE_PRIVATE);
		}	
		
		public static final ImageManager getImageManager() {
		    // Built on the first call with 10000 ms connect and read timeouts, then reused.
		    if (imageManager == null) {
		        LoaderSettings settings = new LoaderSettings.SettingsBuilder()
		                .withDisconnectOnEveryCall(true).withConnectionTimeout(10000).withReadTimeout(10000)
		                .withAsyncTasks(true).build(instance);
		        imageManager = new ImageManager(instance, settings);
		    }
		    return imageManager;
		}
		
		/**
		 * 清除ImageManger中的缓存。如果ImageManger不曾使用，也就无所谓清理。返回true说明做了清理，false无清理。
		 * @return
		 */
		public static boolean clearImageMangerCache() {
			// Stays false when no image manager was ever built; the ACache clear below is then
			// skipped as well.
			boolean cleaned=false;
		    if (imageManager != null) {
		    	imageManager.getCacheManager().clean();
		    	ACache.get(instance).clear();
		        imageManager.getFileManager().clean();
		        cleaned = true;
		    } 
			return cleaned;
		}

		
		@Override
		public void onLowMemory() {
			super.onLowMemory();
			clearImageMangerCache();
		}
		
		@Override
		public void onTerminate() {
			// The database is closed before the helper that opened it.
			if(sqldb != null)
				sqldb.close();
			
			if(dh != null)
				dh.close();
				
			clearImageMangerCache();
			super.onTerminate();
			
		}
		public int getUID(){
			ApplicationInfo ai;
			int uid = 0;
			try {
				// Looks up this app's own package to read its Linux uid; if the name is not found,
				// 0 is returned.
				ai = getPackageManager().getApplicationInfo("com.telsabex.base", PackageManager.GET_ACTIVITIES);
				uid =ai.uid;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			return uid;
		}
		
		
}
