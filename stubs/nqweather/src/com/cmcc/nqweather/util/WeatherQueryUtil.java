// Stand-in for China Mobile weather WeatherQueryUtil: GET <nqweather.server>/forecast?region=..., answered on the main thread.
package com.cmcc.nqweather.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.cmcc.nqweather.model.WeatherEntity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class WeatherQueryUtil {

	public interface OnUpdateWeatherListener {
		void onSuccess(List<WeatherEntity> weathers);

		void onFailure(String message);
	}

	private final Handler handler = new Handler(Looper.getMainLooper());

	public WeatherQueryUtil(Context context) {
	}

	public void updateWeather(final String region, final OnUpdateWeatherListener listener) {
		final String base = System.getProperty("nqweather.server");
		if (base == null) {
			fail(listener, "nqweather.server not set");
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					final List<WeatherEntity> list = fetch(base + "/forecast?region=" + URLEncoder.encode(region, "UTF-8"));
					handler.post(new Runnable() {
						@Override
						public void run() {
							listener.onSuccess(list);
						}
					});
				} catch (Exception e) {
					fail(listener, String.valueOf(e));
				}
			}
		}).start();
	}

	private void fail(final OnUpdateWeatherListener listener, final String message) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onFailure(message);
			}
		});
	}

	private static List<WeatherEntity> fetch(String url) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new Exception("HTTP " + conn.getResponseCode());
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) != -1;) {
				out.write(buf, 0, n);
			}
			JSONArray arr = new JSONArray(out.toString("UTF-8"));
			List<WeatherEntity> list = new ArrayList<WeatherEntity>();
			for (int i = 0; i < arr.length(); i++) {
				JSONObject o = arr.getJSONObject(i);
				WeatherEntity w = new WeatherEntity();
				w.day = o.optString("day");
				w.lotemperature = o.optString("lotemperature");
				w.hitemperature = o.optString("hitemperature");
				w.weathersign = o.optString("weathersign");
				list.add(w);
			}
			return list;
		} finally {
			conn.disconnect();
		}
	}
}
