/*
 * Keeps the Context passed to its constructor; the weather listener parameter is accepted but not
 * stored.
 */
package com.telsabex.base.task;

import android.content.Context;

import com.cmcc.nqweather.util.WeatherQueryUtil;

public class WeatherQueryEynb {

	private Context context;
	
	public WeatherQueryEynb(Context context,WeatherQueryUtil.OnUpdateWeatherListener listener) {
		this.context = context;
	}

	public void getWeatherString() {
	}
}
