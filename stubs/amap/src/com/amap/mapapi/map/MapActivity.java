// Stand-in for AMap v1 MapActivity: the host activity of a MapView.
package com.amap.mapapi.map;

import android.app.Activity;

public class MapActivity extends Activity {
}
