/*
 * Puts one map marker on a map overlay for each list entry and opens that entry's web page when it
 * is tapped. The constructor turns each entry's latitude and longitude into a GeoPoint, using the
 * entry's id as title and its content as snippet. Then populate makes the base class read the
 * items through size and createItem. draw writes each title above its marker before the base class
 * draws the markers. onTap uses the tapped index to fetch the same entry's URL and starts
 * ReleaseHtmlActivity with a title chosen by fromAct.
 */
package com.telsabex.base.pub;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.Drawable;

import com.amap.mapapi.core.GeoPoint;
import com.amap.mapapi.core.OverlayItem;
import com.amap.mapapi.map.ItemizedOverlay;
import com.amap.mapapi.map.MapView;
import com.amap.mapapi.map.Projection;
import com.telsabex.base.app.work.ReleaseHtmlActivity;

import java.util.ArrayList;
import java.util.List;

public class OverItemT extends ItemizedOverlay<OverlayItem> {
	private List<OverlayItem> GeoList = new ArrayList<OverlayItem>();
	private Drawable marker;
	private Context mContext;
	private ArrayList<TextListFragmentInfo> listinfo;
	private int fromAct;

	public OverItemT(Drawable marker, Context context, ArrayList<TextListFragmentInfo> listinfo, int fromAct) {
		super(boundCenterBottom(marker));
		this.marker = marker;
		this.listinfo = listinfo;
		this.mContext = context;
		this.fromAct = fromAct;
		init();
	}

	private void init() {
		for (int i = 0; i < listinfo.size(); i++) {
			// Degrees become integer microdegrees, and the cast truncates: 39.9 gives 39900000.
			GeoPoint p = new GeoPoint((int) (listinfo.get(i).getLatitude() * 1E6), (int) (listinfo.get(i).getLongitude() * 1E6));
			GeoList.add(new OverlayItem(p, listinfo.get(i).getId(), listinfo.get(i).getContent()));
		}

		// populate must come after GeoList is filled, since it reads items through size and
		// createItem.
		populate();
	}

	@Override
    public void draw(Canvas canvas, MapView mapView, boolean shadow) {
		String title = null;
		Projection projection = mapView.getProjection();
		for (int index = size() - 1; index >= 0; index--) { // 遍历所有overLay
			OverlayItem overLayItem = getItem(index);

			title = overLayItem.getTitle();
			// 经纬度转换为屏幕坐标
			Point point = projection.toPixels(overLayItem.getPoint(), null);
			// 在标记上方画标题
		Paint paintText = new Paint();
		paintText.setColor(Color.BLACK);
		paintText.setTextSize(15);
		// Each title is drawn 30 px left of and 25 px above the projected point.
		canvas.drawText(title, point.x - 30, point.y -25, paintText);
		}
		super.draw(canvas, mapView, shadow);
		boundCenterBottom(marker);
	}

	@Override
	protected OverlayItem createItem(int i) {
		return GeoList.get(i);
	}

	@Override
	public int size() {
		return GeoList.size();
	}

	@Override
	protected boolean onTap(int i) {
		// Index i matches listinfo because GeoList was built in list order. For any fromAct
		// outside the three cases, the title stays empty.
		String url = listinfo.get(i).getWeburl();		
	    String title = "";
	    
	    switch (fromAct) {
		case 3008:
			title = "\u6211\u4e70\u6211\u5356";
			break;
		case 3009:
			title = "\u7269\u54c1\u7f6e\u6362";
			break;
		case 3010:
			title = "\u4ef7\u683c\u884c\u60c5";
			break;
		}
		
		Intent intent = new Intent(mContext, ReleaseHtmlActivity.class);
		intent.putExtra("detailUrl", url);
		intent.putExtra("title", title);
		mContext.startActivity(intent);
		return true;
	}

	@Override
	public boolean onTap(GeoPoint p, MapView mapView) {
		return super.onTap(p, mapView);
	}
}
