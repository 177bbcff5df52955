// Stand-in for China Mobile weather RequestHeader: the forecast server needs no request header.
package com.cmcc.nqweather.http;

import android.content.Context;

public class RequestHeader {

	public static void init(Context context) {
	}
}
