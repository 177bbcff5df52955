/*
 * Drives the trade screens on a host Phone under Robolectric and checks what a user sees: list
 * rows, filter and search results, map markers and the pages the web views load. Most tests start
 * from a fresh Phone signed in through loggedIn, launch an activity through intent and let pending
 * work finish with settle before reading state. The helpers rows, markers, ids and url read that
 * state out of the list adapter, the map overlays and the web view's shadow. page then fetches a
 * loaded URL over the network, so these tests need the server behind those URLs to answer.
 */
package com.telsabex.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.view.View;
import android.webkit.WebView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.mapapi.core.OverlayItem;
import com.amap.mapapi.map.ItemizedOverlay;
import com.amap.mapapi.map.MapView;
import com.amap.mapapi.map.MyLocationOverlay;
import com.amap.mapapi.map.Overlay;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telsabex.base.app.saling.BuyingAndSellingActivity;
import com.telsabex.base.app.saling.ItemsReplacementActivity;
import com.telsabex.base.app.saling.KaiLiActivity;
import com.telsabex.base.app.work.ReleaseHtmlActivity;
import com.telsabex.base.pub.MyMapActivity;

import host.Phone;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** 易买卖: supply and demand, item exchange, the map of nearby posts, the 开犁 shop. */
@RunWith(RobolectricTestRunner.class)
public class TradeJobsTest {
    /**
     * Read from the eynb.server JVM property. If it is unset, the value is null and the kaiLi
     * prefix check compares against "null/html…", so it fails.
     */
    private static final String SERVER = System.getProperty("eynb.server");

    @Test
    public void supplyAndDemandPagesFiltersSearchesAndOpensPages() throws Exception {
        Phone phone = loggedIn();
        phone.start(intent(BuyingAndSellingActivity.class));
        phone.settle();
        // The first page holds 10 rows. A pull with true appends the next page (2 more rows, 10 to
        // 12), and a pull with false reloads from the first page, back to 10.
        assertEquals(10, rows(phone).size());
        phone.pull("textlist_frame_mylist", true);
        assertEquals(12, rows(phone).size());
        phone.pull("textlist_frame_mylist", false);
        assertEquals(10, rows(phone).size());

        // The filter dialog has three spinners. Picking item 1 in each ends on 粮食 in the third,
        // and OK narrows the list to two contacts.
        phone.tap("frame_btn1");
        phone.pick("spinner_dialog_sp1", 1);
        phone.pick("spinner_dialog_sp2", 1);
        phone.pick("spinner_dialog_sp3", 1);
        assertEquals("粮食", ((android.widget.Spinner) phone.find("spinner_dialog_sp3")).getSelectedItem());
        phone.tap("spinner_dialog_btn_ok");
        assertEquals(Arrays.asList("李德福", "周振华"), rows(phone));

        // Search works inside the current filter: 玉米 leaves one of the two rows.
        phone.tap("img_buying_search");
        phone.type("buying_search_et", "玉米");
        phone.tap("buying_search_iv");
        assertEquals(Arrays.asList("李德福"), rows(phone));
        // Tapping the search icon again hides the bar and brings back the filtered list, not the
        // full first page, so the filter outlives the search.
        phone.tap("img_buying_search");
        assertEquals(View.GONE, phone.find("buying_search_rl").getVisibility());
        assertEquals(Arrays.asList("李德福", "周振华"), rows(phone));

        phone.pick("textlist_frame_mylist", 1);
        assertTrue(phone.top() instanceof ReleaseHtmlActivity);
        // The page is fetched for real from the loaded URL, so the post's text must come from the
        // server.
        assertTrue(page(url(phone)).contains("2013年产三等黄玉米"));
        phone.back();
        phone.tap("frame_btn2");
        assertEquals("发布", phone.top().getTitle());
        // The publish form must carry the signed-in user's number as a prefilled value.
        String form = page(url(phone));
        assertTrue(form.contains("发布供求信息") && form.contains("value=\"13904310001\""));
        phone.back();
        phone.tap("frame_btn3");
        assertTrue(phone.top() instanceof MyMapActivity);
    }

    @Test
    public void aPullTakenBackBeforeReleaseLoadsNoPage() {
        Phone phone = loggedIn();
        phone.start(intent(BuyingAndSellingActivity.class));
        phone.settle();
        // Per the test name, the pull is taken back before release. The row count staying at 10
        // shows no extra page was appended.
        phone.drag("textlist_frame_mylist", true, 1);
        phone.settle();
        assertEquals(10, rows(phone).size());
    }

    @Test
    public void itemExchangeFiltersSearchesAndOpensAPost() throws Exception {
        Phone phone = loggedIn();
        phone.start(intent(ItemsReplacementActivity.class));
        phone.settle();
        // The exchange list shows 5 rows on its first page, and its rows read "name  number" with
        // two spaces.
        assertEquals(5, rows(phone).size());
        phone.tap("frame_btn1");
        // This screen's filter dialog hides the second spinner row, so only the third spinner is
        // used.
        assertEquals(View.GONE, phone.find("spinner_dialog_rl2").getVisibility());
        phone.pick("spinner_dialog_sp3", 2);
        phone.tap("spinner_dialog_btn_ok");
        assertEquals(Arrays.asList("陈丽  13514402288", "高秀云  13620431177"), rows(phone));
        phone.tap("img_replacement_search");
        phone.type("replacement_search_et", "冰箱");
        phone.tap("replacement_search_iv");
        assertEquals(Arrays.asList("陈丽  13514402288"), rows(phone));
        // After the search bar closes, a refresh must keep the filter and show both filtered rows
        // again.
        phone.tap("img_replacement_search");
        phone.pull("textlist_frame_mylist", false);
        assertEquals(Arrays.asList("陈丽  13514402288", "高秀云  13620431177"), rows(phone));
        phone.pick("textlist_frame_mylist", 1);
        assertEquals("物品置换", phone.top().getTitle());
        assertTrue(page(url(phone)).contains("双门冰箱一台，换洗衣机"));
    }

    @Test
    public void mapWaitsForThePositionThenShowsNearbyPostsAsMarkers() throws Exception {
        Phone phone = loggedIn();
        // The test starts the map with fromAct 3008 and then ticks and accepts the location
        // dialog. Until a position exists, no marker overlay is added at all, so markers gives
        // null.
        Activity map = phone.start(intent(MyMapActivity.class).putExtra("fromAct", 3008));
        phone.tap("checkBox1");
        phone.tap("bt_dialog_ok");
        assertNull(markers(phone));
        // Once a position is supplied, settle(40) lets the nearby-post load finish. Marker titles
        // carry post ids, and posts 2 and 3 must be in range while 7 must not.
        phone.locate(43.8602, 125.3497);
        phone.settle(40);
        List<String> ids = ids(markers(phone));
        assertTrue(ids.contains("2") && ids.contains("3") && !ids.contains("7"));

        MapView view = (MapView) phone.find("mapView");
        // The test projects marker 2 to pixels, checks that the point lies inside the view, then
        // touches there. The detail page for id 2 must open with the current token.
        Point p = view.getProjection().toPixels(markers(phone).getItem(ids.indexOf("2")).getPoint(), null);
        assertTrue(p.x > 0 && p.x < view.getWidth() && p.y > 0 && p.y < view.getHeight());
        phone.touch("mapView", p.x, p.y);
        assertTrue(phone.top() instanceof ReleaseHtmlActivity);
        assertTrue(url(phone).contains("detail.html?id=2&token=" + MainApplication.MY_TOKEN));
        phone.back();

        // The map's filter dialog hides the first spinner row. Item 1 of the second spinner keeps
        // post 3 and drops post 2.
        phone.tap("map_btn1");
        assertEquals(View.GONE, phone.find("spinner_dialog_rl1").getVisibility());
        phone.pick("spinner_dialog_sp2", 1);
        phone.tap("spinner_dialog_btn_ok");
        ids = ids(markers(phone));
        assertTrue(ids.contains("3") && !ids.contains("2"));
        List<Overlay> overlays = ((MapView) phone.find("mapView")).getOverlays();
        // The test reads the last overlay as the my-location layer. getMyLocation gives null once
        // that layer is disabled, so the null after leaving checks that closing the map switched
        // it off.
        MyLocationOverlay me = (MyLocationOverlay) overlays.get(overlays.size() - 1);
        phone.back();
        assertTrue(map.isDestroyed());
        assertNull(me.getMyLocation());

        // With fromAct 3009, no location dialog opens and markers still load after settling.
        phone.start(intent(MyMapActivity.class).putExtra("fromAct", 3009));
        assertNull(phone.dialog());
        phone.settle(40);
        assertTrue(ids(markers(phone)).contains("2"));
    }

    @Test
    public void kaiLiShopShowsItsPageFromTheServer() throws Exception {
        // No sign-in is done here, so this shop page opens without logging in.
        Phone phone = new Phone();
        phone.start(intent(KaiLiActivity.class));
        assertEquals("开犁商城", phone.top().getTitle());
        // The URL is the server's kailiHtml path with a para query, and the page must contain the
        // price column header.
        assertTrue(url(phone).startsWith(SERVER + "/html/kailiHtml?para="));
        assertTrue(page(url(phone)).contains("<th>价格(元)</th>"));
    }

    @Test
    public void tradeScreensSendTheUserToLoginFirst() {
        Phone phone = new Phone();
        // While signed out, each of the three screens must close itself, show the toast and put
        // LoginDialog on top. back then dismisses the dialog before the next screen is tried.
        MainApplication.LOGIN_FLAG = false;
        for (Class<? extends Activity> c : Arrays.asList(BuyingAndSellingActivity.class, ItemsReplacementActivity.class,
                MyMapActivity.class)) {
            Activity a = phone.start(intent(c));
            phone.settle(3);
            assertTrue(a.isDestroyed());
            assertEquals("您还没登录，请先登录", phone.toast());
            assertTrue(phone.top() instanceof LoginDialog);
            phone.back();
        }
    }

    @Test
    public void locationChoiceIsKeptOnlyWhenTickedAndTheFilterWaitsForAPosition() {
        Phone phone = loggedIn();
        phone.locate(43.8602, 125.3497);
        phone.start(intent(MyMapActivity.class));
        // Cancelling without the tick stores no choice, so the dialog appears again on the next
        // start.
        phone.tap("bt_dialog_cancel");
        phone.back();
        phone.start(intent(MyMapActivity.class));
        assertTrue(phone.dialog() != null);
        // Cancelling with the tick is remembered. No markers load even though a position was set
        // earlier, and map_btn1 only toasts a wait message instead of opening the filter.
        phone.tap("checkBox1");
        phone.tap("bt_dialog_cancel");
        phone.settle(20);
        assertNull(markers(phone));
        phone.tap("map_btn1");
        assertEquals("正在获取您的位置信息，请稍候...", phone.toast());
        assertNull(phone.dialog());
        phone.back();
        // On the third start the remembered choice suppresses the dialog and still no markers
        // load.
        phone.start(intent(MyMapActivity.class));
        phone.settle(20);
        assertNull(phone.dialog());
        assertNull(markers(phone));
    }

    private static Phone loggedIn() {
        Phone phone = new Phone();
        // LOGIN_FLAG is static and survives between tests in one JVM, so it is reset first. That
        // way the true checked below can only come from this login.
        MainApplication.LOGIN_FLAG = false;
        phone.logIn(Phone.LINE, "123456");
        assertTrue(MainApplication.LOGIN_FLAG);
        assertFalse(phone.top() instanceof LoginDialog);
        return phone;
    }

    private static Intent intent(Class<? extends Activity> c) {
        return new Intent(RuntimeEnvironment.getApplication(), c);
    }

    /** The names (contact) of the list's rows, as the rows show them. */
    private static List<String> rows(Phone phone) {
        // The pull-to-refresh list wraps its adapter with header and footer views. Unwrapping it
        // gives positions that match the data rows only.
        ListView list = ((PullToRefreshListView) phone.find("textlist_frame_mylist")).getRefreshableView();
        ListAdapter a = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < a.getCount(); i++) {
            // getView with a null convertView inflates each row fresh, so the names come from the
            // adapter's binding, not from views on screen.
            names.add(((TextView) a.getView(i, null, list).findViewById(R.id.frame_item_name)).getText().toString());
        }
        return names;
    }

    /**
     * Returns the first marker layer, or null when none has been added yet. Tests read that null
     * as "no markers shown".
     */
    private static ItemizedOverlay<?> markers(Phone phone) {
        for (Overlay o : ((MapView) phone.find("mapView")).getOverlays()) {
            if (o instanceof ItemizedOverlay) {
                return (ItemizedOverlay<?>) o;
            }
        }
        return null;
    }

    private static List<String> ids(ItemizedOverlay<?> markers) {
        List<String> ids = new ArrayList<String>();
        for (int i = 0; i < markers.size(); i++) {
            ids.add(((OverlayItem) markers.getItem(i)).getTitle());
        }
        return ids;
    }

    /**
     * Robolectric records the last URL handed to the web view, which is null if nothing was
     * loaded.
     */
    private static String url(Phone phone) {
        return shadowOf((WebView) phone.find("webView1")).getLastLoadedUrl();
    }

    /**
     * "\A" as the delimiter makes the whole stream one token. An empty body makes next throw
     * NoSuchElementException.
     */
    static String page(String url) throws Exception {
        try (InputStream in = new URL(url).openStream(); Scanner s = new Scanner(in, "UTF-8")) {
            return s.useDelimiter("\\A").next();
        }
    }
}
