/*
 * Drives the farming screens through a host Phone: expert guidance, prices, the pest grid, soil
 * tests, audio and video, the expert library and service orders. Each test checks the rows shown,
 * the WebView URL loaded, the body served at that URL, and the records added to standin.Store.
 * rows and text turn adapter-backed views into the strings a reader sees, so assertions compare
 * plain string lists. para decrypts a URL's para query into JSON so its request fields can be
 * checked. Tests that need an account either clear MainApplication.LOGIN_FLAG to see the refusal
 * first, or call login before opening the screen.
 */
package com.telsabex.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.telsabex.base.app.work.AgricultureVisualMain;
import com.telsabex.base.app.work.ClassificationHtmlActivity;
import com.telsabex.base.app.work.ClassificationMain;
import com.telsabex.base.app.work.CommonDetailHtmlActivity;
import com.telsabex.base.app.work.CommonDetailRedirectActivity;
import com.telsabex.base.app.work.CommonVideoActivity;
import com.telsabex.base.app.work.ExpertDirectionMain;
import com.telsabex.base.app.work.ExpertLibaryMain;
import com.telsabex.base.app.work.PriceActivity;
import com.telsabex.base.app.work.TestSoilMain;
import com.telsabex.base.app.work.WormAndWeedsListMainActivity;
import com.telsabex.base.uitils.Encrypt;

import host.Phone;

import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.Store;

/**
 * Store counts are read before each action, so indexes into Store lists hold whatever earlier
 * tests added.
 */
@RunWith(RobolectricTestRunner.class)
public class ProduceJobsTest {

    /**
     * The started activity is returned so a test can search its window.
     */
    private static Activity open(Phone phone, Class<? extends Activity> screen) {
        Activity a = phone.start(new Intent(RuntimeEnvironment.getApplication(), screen));
        phone.settle();
        return a;
    }

    /** Logs the seed user in on the login screen (on top, or opened for it). */
    private static void login(Phone phone) {
        phone.logIn(Phone.LINE, "123456");
        // Fails at once if the login did not set the flag, before any screen relies on it.
        assertTrue(MainApplication.LOGIN_FLAG);
    }

    /** What each row of a list, grid or spinner shows, as the user reads it scrolling through. */
    private static List<String> rows(View v) {
        // A pull-to-refresh container is not itself an AdapterView, so the list or grid inside it
        // is read instead.
        if (v instanceof PullToRefreshBase) {
            v = ((PullToRefreshBase<?>) v).getRefreshableView();
        }
        AdapterView<?> list = (AdapterView<?>) v;
        Adapter a = list.getAdapter();
        // Unwrapping drops header and footer rows, so only data rows are counted.
        if (a instanceof HeaderViewListAdapter) {
            a = ((HeaderViewListAdapter) a).getWrappedAdapter();
        }
        List<String> out = new ArrayList<>();
        // A null adapter gives an empty list. Each row is built fresh through getView with no
        // recycled view, so the text reflects the adapter's data rather than what is on screen.
        for (int i = 0; a != null && i < a.getCount(); i++) {
            out.add(text(a.getView(i, null, list)));
        }
        return out;
    }

    private static String text(View v) {
        // Hidden or gone views, and everything under them, read as empty so they add nothing to
        // the row.
        if (v.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (v instanceof TextView) {
            return ((TextView) v).getText().toString().trim();
        }
        StringBuilder sb = new StringBuilder();
        // Non-empty child texts are joined with one space, and empty ones are skipped without a
        // separator. For example, children "玉米", "" and "农安县" give "玉米 农安县".
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            String t = text(((ViewGroup) v).getChildAt(i));
            sb.append(sb.length() > 0 && !t.isEmpty() ? " " : "").append(t);
        }
        return sb.toString();
    }

    private static String loaded(Phone phone) {
        return shadowOf((WebView) phone.find("webView1")).getLastLoadedUrl();
    }

    /** The page the stand-in serves at a URL the app loads. */
    private static String get(String url) throws Exception {
        try (Scanner s = new Scanner(new URL(url).openStream(), "UTF-8")) {
            // The \A delimiter makes the whole stream one token; an empty body has no token, so
            // next throws NoSuchElementException.
            return s.useDelimiter("\\A").next();
        }
    }

    private static JSONObject para(String url, String key) throws Exception {
        // Everything after the first "para=" is decrypted; 5 is the length of "para=", and without
        // it indexOf gives -1, so decryption starts at index 4. Replacing `"=` with `":` turns
        // key="value" pairs into JSON: {"cityCode"="801"} becomes {"cityCode":"801"}.
        return new JSONObject(Encrypt.decrypt(url.substring(url.indexOf("para=") + 5), key).replace("\"=", "\":"));
    }

    /**
     * Walks depth-first from v, root included, and collects every view with the id. This reaches
     * each of several lists that share one id.
     */
    private static void views(View v, int id, List<View> out) {
        if (v.getId() == id) {
            out.add(v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            views(((ViewGroup) v).getChildAt(i), id, out);
        }
    }

    /**
     * The type spinner fills the grid, and picking type 1 swaps in its cells. The two area
     * spinners cascade, with city 1 offering 南关区 among its counties. Tapping a cell opens a detail
     * page titled with the cell. Its para must carry the chosen city, county and both type codes,
     * and the page it loads must list an answer.
     */
    @Test
    public void expertGuidanceTypeFillsGridAndCellOpensQaOfAreaAndType() throws Exception {
        Phone phone = new Phone();
        open(phone, ExpertDirectionMain.class);
        assertEquals(Arrays.asList("种植技术", "养殖技术"), rows(phone.find("sp_select_three_03")));
        assertEquals(Arrays.asList("玉米栽培", "水稻栽培", "大棚蔬菜"), rows(phone.find("pgrid_expertderiction")));
        phone.pick("sp_select_three_03", 1);
        assertEquals(Arrays.asList("生猪养殖", "肉牛养殖"), rows(phone.find("pgrid_expertderiction")));
        phone.pick("sp_select_three_01", 1);
        assertTrue(rows(phone.find("sp_select_three_02")).contains("南关区"));
        phone.pick("sp_select_three_02", 1);
        phone.pick("pgrid_expertderiction", 0);

        assertTrue(phone.top() instanceof CommonDetailHtmlActivity);
        assertEquals("专家指导-生猪养殖", phone.top().getTitle().toString());
        String url = loaded(phone);
        assertTrue(url.contains("/WendaDetail?para="));
        JSONObject p = para(url, "CHANGEME");
        assertEquals("801", p.getString("cityCode"));
        assertEquals("80101", p.getString("countryCode"));
        assertEquals("52", p.getString("firstType"));
        assertEquals("521", p.getString("secondType"));
        assertTrue(get(url).contains("仔猪腹泻"));
    }

    /**
     * Without login the screen toasts a refusal. After login it lists 10 prices. A pull from the
     * end adds 2, giving 12, and a second pull toasts that there is no more. In the filter dialog,
     * picking sp1 and sp2 fills sp3 with crops. Choosing 玉米 and pressing OK leaves two rows, each
     * a 玉米 price, from two different counties.
     */
    @Test
    public void pricesNeedLoginPageOnPullAndReloadFiltered() {
        Phone phone = new Phone();
        MainApplication.LOGIN_FLAG = false;
        open(phone, PriceActivity.class);
        assertEquals("您还没登录，请先登录", phone.toast());
        login(phone);
        open(phone, PriceActivity.class);
        List<String> r = rows(phone.find("textlist_frame_mylist"));
        assertEquals(10, r.size());
        assertTrue(r.get(0).contains("三等黄玉米"));

        phone.pull("textlist_frame_mylist", true);
        assertEquals(12, rows(phone.find("textlist_frame_mylist")).size());
        phone.pull("textlist_frame_mylist", true);
        assertEquals("没有更多了", phone.toast());
        assertEquals(12, rows(phone.find("textlist_frame_mylist")).size());

        phone.tap("frame_btn1");
        phone.pick("spinner_dialog_sp1", 1);
        phone.pick("spinner_dialog_sp2", 1);
        assertEquals(Arrays.asList("全部", "玉米", "水稻", "大豆"), rows(phone.find("spinner_dialog_sp3")));
        phone.pick("spinner_dialog_sp3", 1);
        phone.tap("spinner_dialog_btn_ok");
        r = rows(phone.find("textlist_frame_mylist"));
        assertEquals(2, r.size());
        assertTrue(r.get(0).startsWith("玉米") && r.get(0).contains("农安县"));
        assertTrue(r.get(1).startsWith("玉米") && r.get(1).contains("榆树市"));
    }

    /**
     * The grid shows 10 cells, and a pull adds the 11th. The filter dialog offers three spinners;
     * choosing the second kind leaves two pests. Searching 黏 narrows to one, whose cell opens its
     * page with a token, and the page names a pesticide. Choosing the third crop group hides the
     * third spinner's row, and OK then shows no cells.
     */
    @Test
    public void pestGridPagesFiltersSearchesAndOpensPestPage() throws Exception {
        Phone phone = new Phone();
        open(phone, WormAndWeedsListMainActivity.class);
        assertEquals(10, rows(phone.find("weeds_list_gv")).size());
        phone.pull("weeds_list_gv", true);
        assertEquals(11, rows(phone.find("weeds_list_gv")).size());

        phone.tap("weeds_list_btn1");
        assertEquals(Arrays.asList("粮食作物", "蔬菜", "果树"), rows(phone.find("spinner_dialog_sp1")));
        assertEquals(Arrays.asList("玉米", "水稻", "大豆"), rows(phone.find("spinner_dialog_sp2")));
        assertEquals(Arrays.asList("病害", "虫害", "草害"), rows(phone.find("spinner_dialog_sp3")));
        phone.pick("spinner_dialog_sp3", 1);
        phone.tap("spinner_dialog_btn_ok");
        assertEquals(Arrays.asList("玉米螟", "黏虫"), rows(phone.find("weeds_list_gv")));

        phone.tap("img_weeds_list_search");
        phone.type("weeds_list_search_et", "黏");
        phone.tap("weeds_list_search_iv");
        assertEquals(Arrays.asList("黏虫"), rows(phone.find("weeds_list_gv")));
        phone.pick("weeds_list_gv", 0);
        assertTrue(phone.top() instanceof CommonDetailRedirectActivity);
        String url = loaded(phone);
        assertTrue(url, url.contains("/eynb/pest/page/9.html?token="));
        assertTrue(get(url).contains("氯虫苯甲酰胺"));
        phone.back();
        phone.tap("img_weeds_list_search");
        phone.tap("weeds_list_btn1");
        phone.pick("spinner_dialog_sp1", 2);
        assertEquals(View.GONE, phone.find("spinner_dialog_rl3").getVisibility());
        phone.tap("spinner_dialog_btn_ok");
        assertEquals(0, rows(phone.find("weeds_list_gv")).size());
    }

    /**
     * The phone field is prefilled with Phone.LINE. With crop, level and agreement set, submitting
     * shows a charge reminder. Confirming goes straight to the results, with no code step for the
     * own number, and stores one test under that mobile with the chosen yield.
     */
    @Test
    public void soilTestOnOwnNumberRunsAtOnceAndShowsAdvice() {
        Phone phone = new Phone();
        open(phone, TestSoilMain.class);
        assertTrue(((TextView) phone.find("tv_siol_delareContent")).getText().toString().contains("测土配方施肥查询说明"));
        assertEquals(Phone.LINE, ((TextView) phone.find("ed_soil_phone")).getText().toString());
        int before = Store.soilTests.size();
        phone.tap("rd_soil_class01");
        phone.tap("rd_soil_level02");
        phone.tap("cb_soil_agree");
        phone.tap("bt_soil_submmit");
        assertTrue(phone.screen().contains("扣费提醒"));
        phone.tap("确定");

        String shown = phone.screen();
        assertTrue(shown, shown.contains("测土结果") && shown.contains("玉米（中产）") && shown.contains("氮(N) 15公斤"));
        assertEquals(before + 1, Store.soilTests.size());
        JSONObject t = Store.soilTests.get(before);
        assertEquals(Phone.LINE, t.optString("mobile"));
        assertEquals("中产", t.optString("yield"));
    }

    /**
     * Checks run in order: agreement first, then crop, then level, then the mobile-number check.
     * The rejected number gets a toast and no dialog. Another accepted number needs an SMS code:
     * the code is sent, the incoming SMS fills it in, and a second request within five minutes is
     * refused. A wrong code is rejected and stores nothing; the right code stores the test under
     * that other number.
     */
    @Test
    public void soilTestRefusesMissingChoicesOtherOperatorAndWrongCode() {
        Phone phone = new Phone();
        open(phone, TestSoilMain.class);
        phone.tap("bt_soil_submmit");
        assertEquals("请先阅读并同意声明", phone.toast());
        phone.tap("cb_soil_agree");
        phone.tap("bt_soil_submmit");
        assertEquals("你还没有选择要种值的品种", phone.toast());
        phone.tap("rd_soil_class03");
        phone.tap("bt_soil_submmit");
        assertEquals("你还没有选择地力等级", phone.toast());
        phone.tap("rd_soil_level03");
        phone.type("ed_soil_phone", "13004310001");
        phone.tap("bt_soil_submmit");
        assertEquals("请输入正确的移动手机号码", phone.toast());
        assertNull(phone.dialog());

        String other = "13904310002";
        int before = Store.soilTests.size();
        phone.type("ed_soil_phone", other);
        phone.tap("bt_soil_submmit");
        phone.tap("确定");
        phone.tap("img_code");
        assertEquals("验证码下发成功", phone.toast());
        // The code is taken as the first six digits of the last SMS sent to that number.
        String code = Store.lastSms(other).replaceAll("\\D", "").substring(0, 6);
        phone.sms(other);
        assertEquals(code, ((TextView) phone.find("et_code")).getText().toString());
        phone.tap("img_code");
        assertEquals("五分钟内只能获取一次验证码", phone.toast());
        // The wrong code is chosen to differ from the real one, using 111111 only when the real
        // code is 000000.
        phone.type("et_code", code.equals("000000") ? "111111" : "000000");
        phone.tap("expert_confirm");
        assertEquals("验证码验证失败", phone.toast());
        assertEquals(before, Store.soilTests.size());

        phone.tap("bt_soil_submmit");
        phone.tap("确定");
        phone.type("et_code", code);
        phone.tap("expert_confirm");
        assertTrue(phone.screen().contains("大豆（低产）"));
        assertEquals(other, Store.soilTests.get(before).optString("mobile"));
    }

    /**
     * Without login the screen is refused. After login the window holds two lists sharing
     * lv_class_main: audio first, video second. Audio shows 10 rows and a pull adds one. Tapping
     * rd_02 moves the pager to page 1, whose video list has 3 rows. Playing the matching row opens
     * CommonVideoActivity on that video's page.
     */
    @Test
    public void audioAndVideoNeedLoginPageAndPlay() throws Exception {
        Phone phone = new Phone();
        MainApplication.LOGIN_FLAG = false;
        open(phone, AgricultureVisualMain.class);
        assertEquals("您还没登录，请先登录", phone.toast());
        login(phone);
        Activity a = open(phone, AgricultureVisualMain.class);
        List<View> lists = new ArrayList<>();
        views(a.getWindow().getDecorView(), R.id.lv_class_main, lists);
        assertEquals(2, lists.size());
        List<String> audio = rows(lists.get(0));
        assertEquals(10, audio.size());
        assertTrue(audio.get(0).startsWith("春播玉米保苗技术要点"));
        phone.pull("lv_class_main", true);
        assertEquals(11, rows(lists.get(0)).size());

        phone.tap("rd_02");
        assertEquals(1, ((ViewPager) phone.find("pager")).getCurrentItem());
        List<String> video = rows(lists.get(1));
        assertEquals(3, video.size());
        assertTrue(video.get(0).startsWith("日光温室建造实例"));
        // The play button must be clicked on a row actually attached to the list, so on-screen
        // children are searched rather than the detached rows that rows() builds.
        ListView list = (ListView) ((PullToRefreshBase<?>) lists.get(1)).getRefreshableView();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (text(list.getChildAt(i)).startsWith("日光温室建造实例")) {
                list.getChildAt(i).findViewById(R.id.bt_play).performClick();
            }
        }
        phone.settle();
        assertTrue(phone.top() instanceof CommonVideoActivity);
        String url = loaded(phone);
        assertTrue(url, url.endsWith("/eynb/audio/play/4.html"));
        assertTrue(get(url).contains("时长25分钟"));
    }

    /**
     * The list shows 10 experts, and a pull adds an 11th, 周宏伟. The three type spinners cascade,
     * each starting with 全部. Choosing 养殖业, then 畜牧, then 生猪 and searching leaves only 陈志刚. After
     * widening the third spinner and pulling, item 1 opens his profile, whose para carries his
     * expertId, and back shows 10 rows. A search with no match shows a single message row, and
     * tapping it stays on the library.
     */
    @Test
    public void expertLibraryPagesFiltersByCascadingTypesAndOpensProfile() throws Exception {
        Phone phone = new Phone();
        open(phone, ExpertLibaryMain.class);
        assertEquals(10, rows(phone.find("lv_expert_main")).size());
        phone.pull("lv_expert_main", true);
        List<String> r = rows(phone.find("lv_expert_main"));
        assertEquals(11, r.size());
        assertTrue(r.get(10).contains("周宏伟"));

        assertEquals(Arrays.asList("全部", "种植业", "养殖业", "农业机械"), rows(phone.find("sp_select_three_01")));
        phone.pick("sp_select_three_01", 2);
        assertEquals(Arrays.asList("全部", "畜牧", "水产"), rows(phone.find("sp_select_three_02")));
        phone.pick("sp_select_three_02", 1);
        assertEquals(Arrays.asList("全部", "生猪", "肉牛", "蛋鸡"), rows(phone.find("sp_select_three_03")));
        phone.pick("sp_select_three_03", 1);
        phone.tap("img_searchbar_ok");
        r = rows(phone.find("lv_expert_main"));
        assertEquals(1, r.size());
        assertTrue(r.get(0).contains("陈志刚"));
        phone.pick("sp_select_three_03", 0);
        phone.tap("img_searchbar_ok");
        phone.pull("lv_expert_main", true);

        phone.pick("lv_expert_main", 1);
        assertTrue(phone.top() instanceof CommonDetailHtmlActivity);
        assertEquals("陈志刚简介", phone.top().getTitle().toString());
        String url = loaded(phone);
        assertEquals("107", para(url, "KEY_HERE").getString("expertId"));
        assertTrue(get(url).contains("生猪饲养管理"));
        phone.back();
        assertEquals(10, rows(phone.find("lv_expert_main")).size());

        phone.type("ed_searchbar_context", "不存在");
        phone.tap("img_searchbar_ok");
        r = rows(phone.find("lv_expert_main"));
        assertEquals(1, r.size());
        assertTrue(r.get(0).contains("没有符合条件的专家"));
        phone.pick("lv_expert_main", 1);
        assertTrue(phone.top() instanceof ExpertLibaryMain);
    }

    /**
     * Two search clicks in a row must still end with experts listed, the first being 王立新.
     */
    @Test
    public void expertLibrarySearchTappedTwiceStillListsExperts() {
        Phone phone = new Phone();
        open(phone, ExpertLibaryMain.class);
        View ok = phone.find("img_searchbar_ok");
        ok.performClick();
        ok.performClick();
        phone.settle();
        assertTrue(rows(phone.find("lv_expert_main")).get(0).contains("王立新"));
    }

    /**
     * A drag toward the start that is not let go past release leaves 11 cells. A touch that ends a
     * drag on a cell neither opens the cell nor keeps the old 11; the grid reloads to 10. A search
     * typed during a drag shows only the match, with no leftover cells.
     */
    @Test
    public void pestGridReloadsOnReleaseOnlyAndShowsNoStaleCells() {
        Phone phone = new Phone();
        open(phone, WormAndWeedsListMainActivity.class);
        phone.pull("weeds_list_gv", true);
        phone.drag("weeds_list_gv", false, 1);
        phone.settle();
        assertEquals(11, rows(phone.find("weeds_list_gv")).size());

        phone.drag("weeds_list_gv", false, 0);
        View cell = ((AdapterView<?>) ((PullToRefreshBase<?>) phone.find("weeds_list_gv")).getRefreshableView()).getChildAt(0);
        int[] at = new int[2], grid = new int[2];
        cell.getLocationInWindow(at);
        phone.find("weeds_list_gv").getLocationInWindow(grid);
        // The touch point is the cell's centre in grid coordinates. For example, a 100×120 cell at
        // window (40,300) inside a grid at window (0,200) gives (90,160).
        phone.touch("weeds_list_gv", at[0] - grid[0] + cell.getWidth() / 2, at[1] - grid[1] + cell.getHeight() / 2);
        assertTrue(phone.top() instanceof WormAndWeedsListMainActivity);
        assertEquals(10, rows(phone.find("weeds_list_gv")).size());

        phone.tap("img_weeds_list_search");
        phone.type("weeds_list_search_et", "黏");
        phone.drag("weeds_list_gv", false, 0);
        phone.tap("weeds_list_search_iv");
        assertEquals(Arrays.asList("黏虫"), rows(phone.find("weeds_list_gv")));
    }

    /**
     * After login four services are listed. Searching 气象 leaves one, and an empty search restores
     * the same four rows. Item 1 opens 农信通's detail page. Ordering without a fee type toasts and
     * stores nothing. Picking fee 2 and ordering toasts success, returns to the list, records
     * mobile, code and fee type, and sends an SMS naming the monthly plan but not the yearly one.
     */
    @Test
    public void serviceOrderNeedsFeeTypeAndIsRecordedWithSms() throws Exception {
        Phone phone = new Phone();
        login(phone);
        open(phone, ClassificationMain.class);
        List<String> r = rows(phone.find("lv_class_main"));
        assertEquals(4, r.size());
        assertTrue(r.get(0).contains("农信通") && r.get(0).contains("种养大户"));
        phone.type("ed_searchbar_context", "气象");
        phone.tap("img_searchbar_ok");
        List<String> found = rows(phone.find("lv_class_main"));
        assertEquals(1, found.size());
        assertTrue(found.get(0).contains("农业气象短信"));
        phone.type("ed_searchbar_context", "");
        phone.tap("img_searchbar_ok");
        assertEquals(r, rows(phone.find("lv_class_main")));
        phone.pick("lv_class_main", 1);
        assertTrue(phone.top() instanceof ClassificationHtmlActivity);
        assertEquals("农信通", phone.top().getTitle().toString());
        String url = loaded(phone);
        assertTrue(url.contains("/serviceDetail?para="));
        assertTrue(get(url).contains("每天一条农业技术"));

        int before = Store.orders.size();
        phone.tap("btn_classification_web_req");
        assertEquals("请选择资费标准", phone.toast());
        assertEquals(before, Store.orders.size());
        phone.pick("classification_web_sp1", 2);
        phone.tap("btn_classification_web_req");
        assertEquals("办理成功，请根据短信提示继续确认操作", phone.toast());
        assertTrue(phone.top() instanceof ClassificationMain);
        JSONObject o = Store.orders.get(before);
        assertEquals(Phone.LINE, o.getString("mobile"));
        assertEquals("NXT", o.getString("code"));
        assertEquals("02", o.getString("feeType"));
        assertTrue(Store.lastSms(Phone.LINE).contains("农信通（包月）"));
        assertFalse(Store.lastSms(Phone.LINE).contains("包年"));
    }
}
