// Stand-in for China Mobile weather MResource: finds the app's resource ids by name.
package com.cmcc.nqweather.util;

import android.content.Context;

public class MResource {

	public static int getIdByName(Context context, String className, String name) {
		return context.getResources().getIdentifier(name, className, context.getPackageName());
	}
}
