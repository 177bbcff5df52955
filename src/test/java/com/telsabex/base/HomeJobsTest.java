/*
 * Drives the app's home screen on a simulated phone under Robolectric and checks the results. Each
 * test boots from the splash screen and taps views by id or by visible text. It then checks the
 * activity stack, toasts, the URLs loaded into web views, and the records that Store keeps.
 * freshApp resets the login statics on MainApplication and the quit flag on EynbService before
 * each test, so a login or exit from one test cannot carry into the next. Tests that change shared
 * Store data, such as the version entry or a line's balance, restore it in finally blocks. Work
 * driven by timers is awaited with bounded settle or sleep loops.
 */
package com.telsabex.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.telsabex.base.app.EynbService;
import com.telsabex.base.app.SecondIndictorFragmentActivity;
import com.telsabex.base.app.WeatherDetailsActivity;
import com.telsabex.base.app.saling.BuyingAndSellingActivity;
import com.telsabex.base.app.saling.KaiLiActivity;
import com.telsabex.base.app.work.ActivityWebActivity;
import com.telsabex.base.app.work.CommonDetailRedirectActivity;
import com.telsabex.base.app.work.ExpertLibaryMain;
import com.telsabex.base.pub.EynbDefineHeader;
import com.telsabex.base.uitils.ToolsBox;

import host.Phone;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import standin.HomeApi;
import standin.Server;
import standin.Store;

@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {
    /**
     * Base URL that each asserted page address must start with.
     */
    private static final String SERVER = EynbDefineHeader.SERVERURI;
    private Phone phone;

    @Before
    public void freshApp() {
        // These statics keep their values between tests in the same run, so they are cleared here
        // before a new Phone is built.
        MainApplication.LOGIN_FLAG = false;
        MainApplication.userinfo = null;
        MainApplication.MY_TOKEN = null;
        EynbService.setQuitFlag(false);
        phone = new Phone();
    }

    /**
     * Opens the login dialog from the header icon and signs in as Phone.LINE with the password the
     * Store data accepts.
     */
    private void logIn() {
        phone.tap("img_main_login");
        phone.logIn(Phone.LINE, "123456");
    }

    private String text(String id) {
        // Throws ClassCastException if the id names a view that is not a TextView.
        return ((TextView) phone.find(id)).getText().toString();
    }

    private String page(String webViewId) {
        // Reads the last URL handed to the WebView's shadow; it is null if the view never loaded
        // anything.
        return shadowOf((WebView) phone.find(webViewId)).getLastLoadedUrl();
    }

    /**
     * Replaces speech with typed words: the footer microphone opens a prompt, the field is found
     * by its hint text, and the confirm button submits it.
     */
    private void say(String words) {
        phone.tap("img_appmain_footer_say");
        phone.type("请输入您要说的话", words);
        phone.tap("确定");
    }

    private static JSONObject version() throws Exception {
        // Returns the live JSON object, so put() on it changes what the next version check
        // answers; callers must put the default back.
        return Store.data("home").getJSONObject("version");
    }

    private void open(Class<? extends Activity> c, String... extra) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), c);
        // Extras are read as key/value pairs, e.g. open(X, "region", "a") adds one extra; an odd
        // count throws ArrayIndexOutOfBoundsException on the last key.
        for (int k = 0; k < extra.length; k += 2) {
            i.putExtra(extra[k], extra[k + 1]);
        }
        phone.start(i);
        // Runs pending work so that toasts and immediate finish() calls have happened before the
        // caller asserts.
        phone.settle();
    }

    @Test
    public void newerVersionOffersUpdateAndCancelGoesOnToHome() throws Exception {
        // 2.1 is above the default 2.031, so the splash screen offers an update instead of going
        // straight on.
        version().put("T_VU_CODE", "2.1");
        try {
            assertTrue(phone.boot() instanceof SplashActivity);
            String dialog = phone.screen();
            assertTrue(dialog, dialog.contains("版本升级") && dialog.contains(version().getString("T_VU_REMARK"))
                    && dialog.contains("取消"));
            phone.tap("取消");
            // Gives the splash screen's delayed switch time to run after the dialog is cancelled.
            phone.settle(60);
            assertTrue(phone.top() instanceof MainActivity);
            // A stack of one means the splash screen finished itself rather than staying under the
            // home screen.
            assertEquals(1, phone.stack.size());
        } finally {
            version().put("T_VU_CODE", "2.031");
        }
    }

    @Test
    public void forcedUpdateCannotBeSkippedAndHandsDownloadedApkToInstaller() throws Exception {
        // Update state "2" marks the update as forced: the dialog shows no cancel button, and back
        // leaves it on screen.
        version().put("T_VU_CODE", "2.1").put("T_VU_UPDATE_STATE", "2");
        try {
            phone.boot();
            assertFalse(phone.screen().contains("取消"));
            phone.back();
            assertTrue(phone.screen().contains("版本升级"));
            phone.tap("确定");
            // The download runs in the background, so this polls up to 100 rounds until an
            // activity-for-result intent has been handed out.
            for (int i = 0; i < 100 && phone.handed.isEmpty(); i++) {
                phone.settle(5);
            }
            ShadowActivity.IntentForResult install = phone.handed.get(0);
            // Request code 800 and the package-archive MIME type identify the installer hand-off;
            // a non-empty file shows the bytes were written.
            assertEquals(800, install.requestCode);
            assertEquals("application/vnd.android.package-archive", install.intent.getType());
            assertTrue(new File(install.intent.getData().getPath()).length() > 0);
            assertTrue(phone.top() instanceof SplashActivity);
        } finally {
            version().put("T_VU_CODE", "2.031").put("T_VU_UPDATE_STATE", "1");
        }
    }

    @Test
    public void unansweredVersionCheckToastsAndGoesOnAndUpdateActivityChecksToo() throws Exception {
        // The port comes from the eynb.port system property, defaulting to 16808; the /newVersion
        // handler returns null, so the version check gets no usable answer.
        Server s = Server.start(Integer.getInteger("eynb.port", 16808));
        s.on("/newVersion", r -> null);
        try {
            assertTrue(phone.boot() instanceof MainActivity);
            assertEquals("获取服务器更新信息失败", phone.toast());
            // UpdateActivity runs its own check and, on the same failure, toasts and finishes,
            // leaving MainActivity on top.
            open(UpdateActivity.class);
            assertEquals("获取服务器更新信息失败", phone.toast());
            assertTrue(phone.top() instanceof MainActivity);
        } finally {
            // Runs in finally so the steps below, and later tests, get answered version checks
            // even if an assertion above fails.
            HomeApi.register(s);
        }
        open(UpdateActivity.class);
        assertTrue("no newer version: closes at once", phone.top() instanceof MainActivity);
        version().put("T_VU_CODE", "2.1");
        try {
            open(UpdateActivity.class);
            assertTrue(phone.screen().contains("版本升级"));
            phone.tap("取消");
            // Cancelling from UpdateActivity closes without any toast, unlike the failed check
            // above.
            assertNull(phone.toast());
            assertTrue(phone.top() instanceof MainActivity);
        } finally {
            version().put("T_VU_CODE", "2.031");
        }
    }

    @Test
    public void serviceUploadsTrafficEveryMinuteOnceMoreThan1000BytesCameIn() throws Exception {
        // The upload is detected by Store.flows growing past this count.
        int before = Store.flows.size();
        phone.boot();
        assertTrue(phone.serviceRunning());
        logIn();
        // Opening two grid screens creates the incoming traffic; back between them returns to the
        // home grid.
        phone.pick("main_master_appmain_navigation_grid", 1);
        phone.back();
        phone.pick("main_master_appmain_navigation_grid", 6);
        // Waits up to 80 seconds of real time, because the service reports on a minute timer and
        // only once more than 1000 bytes have arrived.
        for (int i = 0; i < 80 && Store.flows.size() == before; i++) {
            Thread.sleep(1000);
        }
        JSONObject flow = Store.flows.get(Store.flows.size() - 1);
        assertEquals(Phone.LINE, flow.getString("mobile"));
        // rx arrives as a string, so it is parsed before being compared with the 1000-byte
        // threshold.
        assertTrue(flow.toString(), Long.parseLong(flow.getString("rx")) > 1000);
        assertEquals("wifi", flow.getString("type"));
    }

    @Test
    public void sideMenuOpensOneGroupAtATimeAndItsEntriesOpenScreens() {
        phone.boot();
        ExpandableListView menu = (ExpandableListView) phone.find("lv_main_menu");
        // The menu stays hidden until the list icon is tapped, and it opens with group 0 expanded.
        assertFalse(menu.isShown());
        phone.tap("img_main_list");
        assertTrue(menu.isShown());
        assertTrue(menu.isGroupExpanded(0));
        // Expanding another group collapses the one that was open, so at most one group is
        // expanded at a time.
        phone.tap("易生活");
        assertTrue(menu.isGroupExpanded(1));
        assertFalse(menu.isGroupExpanded(0));
        phone.tap("易买卖");
        assertTrue(menu.isGroupExpanded(2));
        assertFalse(menu.isGroupExpanded(1));
        String shown = phone.screen();
        // Only the open group's entries are on screen, so an entry from a collapsed group must be
        // absent.
        assertTrue(shown.contains("物品置换") && shown.contains("开犁商城") && !shown.contains("农忙机械"));
        phone.tap("开犁商城");
        assertTrue(phone.top() instanceof KaiLiActivity);
        phone.back();
        // Tapping the list icon a second time hides the menu again.
        phone.tap("img_main_list");
        assertFalse(menu.isShown());
    }

    @Test
    public void weatherHeaderShowsTodayAndOpensTheAreaWeatherPage() {
        phone.boot();
        // With the default line number, the header shows the default area and today's range.
        assertEquals("16℃~27℃", text("tv_weather_tempreture"));
        assertEquals("长春", text("tv_weather_area"));
        phone.tap("tv_weather_tempreture");
        assertTrue(phone.top() instanceof WeatherDetailsActivity);
        String url = page("weather_webview");
        // The weather page URL carries the city code of the area shown in the header.
        assertEquals(SERVER + "/pages/weather.jsp?type=API&city=101060101", url);
        assertTrue(ToolsBox.getRequest(url).contains("长春市天气预报"));
    }

    @Test
    public void weatherFollowsLinePrefixAndDetailsCloseWithoutAKnownRegion() {
        // The number's leading digits select a different region, so area and temperatures change
        // from the defaults.
        shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE))
                .setLine1Number("13943201234");
        phone.boot();
        assertEquals("吉林市", text("tv_weather_area"));
        assertEquals("15℃~26℃", text("tv_weather_tempreture"));
        phone.tap("tv_weather_area");
        assertTrue(page("weather_webview").endsWith("city=101060201"));
        phone.back();
        // Without a region extra, the details screen toasts and finishes at once.
        open(WeatherDetailsActivity.class);
        assertEquals("请传入城市名", phone.toast());
        assertTrue(phone.top() instanceof MainActivity);
        // A region it cannot resolve gives a different toast and also finishes.
        open(WeatherDetailsActivity.class, "region", "火星市-银河省");
        assertEquals("无法获取该城市天气信息", phone.toast());
        assertTrue(phone.top() instanceof MainActivity);
    }

    @Test
    public void phoneWithoutItsNumberShowsChangchunAndLeavesNoTransactionOpen() {
        // An empty line number falls back to the default area, and the lookup must still leave no
        // database transaction open.
        shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE))
                .setLine1Number("");
        phone.boot();
        assertEquals("长春市", text("tv_weather_area"));
        assertFalse(MainApplication.sqldb.inTransaction());
    }

    @Test
    public void noticesRotateAndOpenTheNoticePageOnlyWhenLoggedIn() throws Exception {
        phone.boot();
        String first = Store.data("home").getJSONArray("notices").getJSONObject(0).getString("N_TITLE");
        assertEquals(first, text("tv_main_master_appmain_notice"));
        // Advances the main looper by 30 seconds so the rotating notice moves to the second title.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals(Store.data("home").getJSONArray("notices").getJSONObject(1).getString("N_TITLE"),
                text("tv_main_master_appmain_notice"));
        phone.tap("tv_main_master_appmain_notice");
        // While logged out, tapping the notice toasts and shows LoginDialog instead of the notice
        // page.
        assertEquals("您还有登录，请先登录", phone.toast());
        assertTrue(phone.top() instanceof LoginDialog);
        // Logs in through the dialog's own fields rather than the logIn helper.
        phone.type("et_login_username", Phone.LINE);
        phone.type("et_login_userpass", "123456");
        phone.tap("bt_login_enter");
        phone.tap("tv_main_master_appmain_notice");
        assertTrue(phone.top() instanceof CommonDetailRedirectActivity);
        String url = page("webView1");
        assertTrue(url, url.startsWith(SERVER + "/notice/noticeList?para="));
        // The served page lists the first notice's title, tying the opened URL to the notice data.
        assertTrue(ToolsBox.getRequest(url).contains(first));
    }

    /** The image of the poster page at index. */
    private static ImageView posterImage(ViewPager pager, int index) {
        return (ImageView) ((FragmentPagerAdapter) pager.getAdapter()).getItem(index).getView().findViewById(R.id.img_head);
    }

    /** Taps the poster the pager shows, as a user does, and returns its entry. */
    private JSONObject tapPoster(ViewPager pager, JSONArray posters) throws Exception {
        // The index is read before the click, so the returned entry is the poster that was tapped
        // even if the pager turns afterwards.
        int shown = pager.getCurrentItem();
        posterImage(pager, shown).performClick();
        phone.settle();
        return posters.getJSONObject(shown);
    }

    @Test
    public void postersShowOnePageAndDotEachTurnByThemselvesAndOpenTheirPageWhenLoggedIn() throws Exception {
        phone.boot();
        JSONArray posters = Store.data("home").getJSONArray("posters");
        ViewPager pager = (ViewPager) phone.find("main_master_appmain_poster");
        ViewGroup dots = (ViewGroup) phone.find("main_poster_point");
        assertEquals(posters.length(), pager.getAdapter().getCount());
        assertEquals(posters.length(), dots.getChildCount());
        // Expects the pager to turn by itself from page 0 to 1, then 2, then back to 0.
        for (int next : new int[] {1, 2, 0}) {
            // Waits up to 400 settle rounds for each turn before the assertion reports a stuck
            // pager.
            for (int i = 0; i < 400 && pager.getCurrentItem() != next; i++) {
                phone.settle(1);
            }
            assertEquals(next, pager.getCurrentItem());
            // The dot at the current index must use the selected drawable.
            assertEquals(R.drawable.eynb_point_selected, shadowOf(dots.getChildAt(next).getBackground()).getCreatedFromResId());
            // The image's first pixel must match the poster's color field, which proves each page
            // shows its own poster.
            assertEquals(Color.parseColor(posters.getJSONObject(next).getString("color")),
                    ((BitmapDrawable) posterImage(pager, next).getDrawable()).getBitmap().getPixel(0, 0));
        }
        tapPoster(pager, posters);
        // A logged-out tap on a poster goes to the login dialog.
        assertTrue(phone.top() instanceof LoginDialog);
        phone.back();
        logIn();
        JSONObject poster = tapPoster(pager, posters);
        assertTrue(phone.top() instanceof ActivityWebActivity);
        String url = page("webView1");
        // The page URL is the server, plus the poster's html path, plus an encrypted para
        // argument; the served page greets the logged-in user.
        assertTrue(url, url.startsWith(SERVER + "/" + poster.getString("T_AC_HTMLPATH") + "?para="));
        assertTrue(ToolsBox.getRequest(url).contains("张三，您好！"));
    }

    @Test
    public void gridEntriesAndFooterTabsOpenTheirScreensAndTabEntriesAreLogged() throws Exception {
        phone.boot();
        phone.tap("tv_appmain_footer_03");
        // A logged-out tap on footer tab 03 toasts and shows LoginDialog.
        assertEquals("您还没登录，请先登录", phone.toast());
        assertTrue(phone.top() instanceof LoginDialog);
        phone.back();
        logIn();
        // Grid index i must open MAIN_INDICATOR_CLASS[i], and back returns to the grid before the
        // next pick.
        for (int i = 0; i < EynbDefineHeader.MAIN_INDICATOR_CLASS.length; i++) {
            phone.pick("main_master_appmain_navigation_grid", i);
            assertEquals(EynbDefineHeader.MAIN_INDICATOR_CLASS[i], phone.top().getClass());
            phone.back();
        }
        phone.tap("tv_appmain_footer_03");
        assertTrue(phone.top() instanceof SecondIndictorFragmentActivity);
        assertEquals("易买卖", phone.top().getTitle().toString());
        phone.stack.get(phone.stack.size() - 1).recreate(); // turned: the pages come back from saved state
        phone.tap("供求对接");
        assertTrue(phone.top() instanceof BuyingAndSellingActivity);
        // The newest log entry must record entry into the screen that was opened, under the
        // logged-in line.
        JSONObject log = Store.logs.get(Store.logs.size() - 1);
        assertTrue(log.getString("logTag").endsWith(BuyingAndSellingActivity.class.getName()));
        assertEquals(Phone.LINE, log.getString("username"));
        assertEquals("in", log.getString("doTag"));
    }

    @Test
    public void balanceAndDataShowNotLoggedInThenServerValuesCachedForTheHour() throws Exception {
        phone.boot();
        // Before login, both header figures show the not-logged-in text.
        assertEquals("话费余额：尚未登陆", text("tv_frame_notice_bill"));
        assertEquals("流量余额：尚未登陆", text("tv_frame_notice_gprs"));
        logIn();
        JSONObject line = Store.line(Phone.LINE);
        String balance = line.getString("balance"), data = line.getString("userGprsInfo");
        assertEquals("话费余额：" + balance, text("tv_frame_notice_bill"));
        assertEquals("流量余额：" + data + "MB", text("tv_frame_notice_gprs"));
        // The server values are changed, but the header keeps the earlier figures after reopening,
        // because it serves them from its cache.
        line.put("balance", "0.01").put("userGprsInfo", "1");
        try {
            phone.tap("img_main_login");
            phone.back();
            assertEquals("话费余额：" + balance, text("tv_frame_notice_bill"));
            assertEquals("流量余额：" + data + "MB", text("tv_frame_notice_gprs"));
        } finally {
            line.put("balance", balance).put("userGprsInfo", data);
        }
    }

    @Test
    public void refusedTokenShowsQueryFailedOnceTheCacheIsGone() {
        phone.boot();
        logIn();
        // Removing the token makes the server refuse it, and onLowMemory drops the app's cached
        // figures, so the refresh must query and fails.
        Store.tokens.remove(MainApplication.MY_TOKEN);
        RuntimeEnvironment.getApplication().onLowMemory();
        phone.tap("img_main_login");
        phone.back();
        assertEquals("话费余额：查询失败", text("tv_frame_notice_bill"));
        assertEquals("流量余额：查询失败", text("tv_frame_notice_gprs"));
    }

    @Test
    public void voiceSearchToastsTheWordsAndOpensEachNamedScreen() {
        phone.boot();
        logIn();
        // One phrase that names two entries opens both screens, in the order they are named.
        say("我想看看价格行情和供求对接");
        assertEquals("正在为您查找【我想看看价格行情和供求对接】相关内容", phone.toast());
        List<String> open = new ArrayList<>();
        for (int i = 0; i < phone.stack.size(); i++) {
            open.add(phone.stack.get(i).get().getClass().getSimpleName());
        }
        assertEquals(Arrays.asList("MainActivity", "PriceActivity", "BuyingAndSellingActivity"), open);
    }

    @Test
    public void voiceSearchSkipsHiddenEntriesAndForgetsEarlierWords() {
        phone.boot();
        // An entry that is not shown opens nothing, so only the toast appears and the stack stays
        // at one.
        say("新闻资讯");
        assertEquals("正在为您查找【新闻资讯】相关内容", phone.toast());
        assertEquals(1, phone.stack.size());
        // Only the new words are searched: the earlier phrase does not open anything again, so
        // exactly one screen is added.
        say("专家库");
        assertEquals("正在为您查找【专家库】相关内容", phone.toast());
        assertTrue(phone.top() instanceof ExpertLibaryMain);
        assertEquals(2, phone.stack.size());
    }

    @Test
    public void backAsksBeforeExitAndOkClosesAppAndStopsService() {
        phone.boot();
        phone.back();
        assertEquals("确认要退出易农宝2.031版程序?", text("tv_dialog_message"));
        // A line count of one means the exit question is not wrapped.
        assertEquals("the question fits the dialog's width", 1, ((TextView) phone.find("tv_dialog_message")).getLineCount());
        // Cancel dismisses the dialog and stays on the home screen.
        phone.tap("bt_dialog_cancel");
        assertNull(phone.dialog());
        assertTrue(phone.top() instanceof MainActivity);
        phone.back();
        // OK finishes every activity and stops the background service.
        phone.tap("bt_dialog_ok");
        assertTrue(phone.stack.isEmpty());
        assertFalse(phone.serviceRunning());
    }
}
