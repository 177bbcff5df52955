/*
 * Keeps string entries in a private SharedPreferences file. Beside each value it stores a second
 * key, the value's key plus "#t", holding the expiry time in milliseconds.
 */
package com.telsabex.base.uitils;

import android.content.Context;
import android.content.SharedPreferences;

/** Persistent string cache; each entry expires saveTime seconds after put (0 = at once). */
public class ACache {

	private static ACache instance;
	private final Context context;
	private final SharedPreferences sp;

	private ACache(Context context) {
		this.context = context;
		sp = context.getSharedPreferences("ACache", Context.MODE_PRIVATE);
	}

	public static synchronized ACache get(Context ctx) {
		Context app = ctx.getApplicationContext();
		// A new instance is created only when the application context differs, so callers within
		// one process share one instance.
		if (instance == null || instance.context != app) {
			instance = new ACache(app);
		}
		return instance;
	}

	public String getAsString(String key) {
		String value = sp.getString(key, null);
		// An entry with no stored expiry reads time 0, so it counts as expired.
		if (value == null || System.currentTimeMillis() >= sp.getLong(key + "#t", 0)) {
			return null;
		}
		return value;
	}

	public void put(String key, String value, int saveTime) {
		// For example, a put with saveTime 60 at time t stores t+60000 as the expiry, and reads
		// before that moment return the value.
		sp.edit().putString(key, value)
				.putLong(key + "#t", System.currentTimeMillis() + saveTime * 1000L).commit();
	}

	public void clear() {
		// Removes every value and every expiry key in the file.
		sp.edit().clear().commit();
	}
}
