// Stand-in for China Mobile weather WeatherEntity: one day of the forecast.
package com.cmcc.nqweather.model;

public class WeatherEntity {
	public String day;
	public String lotemperature;
	public String hitemperature;
	public String weathersign;
}
