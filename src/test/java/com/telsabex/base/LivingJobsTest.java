/*
 * Exercises the living-services screens: disease lookup from a body figure, hospital booking
 * through to payment, the booking list, the violation lookup page and the games grid. Each test
 * starts its screen directly with an Intent on a fresh Phone, logging in first where the screen
 * requires it. Helpers read list dialog choices, collect the texts of visible views by id across
 * the view tree, and submit the booking form. book chains the form into PayActivity and returns
 * the session id it received. Store records then show what the server stored for each booking.
 */
package com.telsabex.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.telsabex.base.app.MyHomeMainActivity;
import com.telsabex.base.app.living.ConfirmDialog;
import com.telsabex.base.app.living.FreeDomGameWebActivity;
import com.telsabex.base.app.living.FreedomAndGame;
import com.telsabex.base.app.living.HospitalListActivity;
import com.telsabex.base.app.living.MedicalDiseasesQueryMain;
import com.telsabex.base.app.living.ReservationConfirm;
import com.telsabex.base.app.living.illegalSelectHtmlActivity;
import com.telsabex.base.app.work.CommonDetailRedirectActivity;
import com.telsabex.base.pub.EynbDefineHeader;
import com.telsabex.base.uitils.Encrypt;
import com.telsabex.base.uitils.ToolsBox;

import host.Phone;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LivingJobsTest {
    /**
     * A valid 18-digit id number; the refusal tests change only its last digit, or drop a digit,
     * to make it invalid.
     */
    private static final String ID = "220102199001011239";
    private Phone phone;

    @Before
    public void setUp() {
        phone = new Phone();
    }

    private static Intent intent(Class<? extends Activity> c) {
        return new Intent(RuntimeEnvironment.getApplication(), c);
    }

    private void login() {
        phone.logIn(Phone.LINE, "123456");
        // Stops the test here if the login did not set the flag, rather than failing later on a
        // screen that needs login.
        assertTrue(MainApplication.LOGIN_FLAG);
    }

    /** The choices of the shown list dialog. */
    private List<String> choices() {
        // Throws ClassCastException if the shown dialog is not an AlertDialog with a list.
        ListAdapter a = ((AlertDialog) phone.dialog()).getListView().getAdapter();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < a.getCount(); i++) {
            out.add(String.valueOf(a.getItem(i)));
        }
        return out;
    }

    private static String loaded(Activity a) {
        return shadowOf((WebView) a.findViewById(R.id.webView1)).getLastLoadedUrl();
    }

    /** The top screen is a page titled title whose URL the stand-in serves with text in it. */
    private String page(String title, String text) {
        Activity top = phone.top();
        assertTrue(top instanceof CommonDetailRedirectActivity);
        assertEquals(title, String.valueOf(top.getTitle()));
        String url = loaded(top);
        assertTrue(url, url.startsWith(EynbDefineHeader.SERVERURI + "/"));
        String html = ToolsBox.getRequest(url);
        assertTrue(html, html.contains(text));
        return url;
    }

    private static void assertFigure(View frame, int drawable) {
        // getDrawable returns a new object on each call, but drawables from one resource share a
        // constant state, so the states are compared instead.
        assertSame(frame.getResources().getDrawable(drawable).getConstantState(),
                frame.getBackground().getConstantState());
    }

    /** Texts of the shown views with this id on the top screen. */
    private List<String> texts(String id) {
        List<String> out = new ArrayList<>();
        // The id name is resolved in the app package; an unknown name yields 0, which no view
        // carries, so the list comes back empty.
        collect(phone.top().getWindow().getDecorView(),
                RuntimeEnvironment.getApplication().getResources().getIdentifier(id, "id", "com.telsabex.base"), out);
        return out;
    }

    private static void collect(View v, int id, List<String> out) {
        // Hidden views are skipped, and the depth-first walk in child order makes the list follow
        // layout order.
        if (v.getId() == id && v.isShown()) {
            out.add(String.valueOf(((TextView) v).getText()));
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            collect(((ViewGroup) v).getChildAt(i), id, out);
        }
    }

    private void fill(String name, String telno, String cardid) {
        phone.type("et_reservation_name", name);
        phone.type("et_reservation_telno", telno);
        phone.type("et_reservation_cardid", cardid);
        // The continue button validates the typed fields and, when they pass, shows the confirm
        // dialog.
        phone.tap("bt_revseration_manual_continue");
    }

    /** Books slot hsid through the booking form; returns the payment session PayActivity got. */
    private String book(String hsid) {
        // The hsid extra selects the slot being booked; the manual-ok tap gets past the first
        // screen to the form.
        phone.start(intent(ReservationConfirm.class).putExtra("hsid", hsid).putExtra("textid", 30142));
        phone.tap("bt_revseration_manual_ok");
        fill("李四", "13904310001", ID);
        // Confirming submits the booking; PayActivity opening means the server accepted it.
        phone.tap("bt_dialog_ok");
        assertTrue(phone.top() instanceof PayActivity);
        // The extra key is spelled "sessiond", matching the key PayActivity is started with.
        return phone.top().getIntent().getStringExtra("sessiond");
    }

    @Test
    public void medicalServiceShowsFigureAndOpensDiseasePagesFromBothTabs() {
        login();
        phone.start(intent(MedicalDiseasesQueryMain.class));
        View figure = phone.find("img_head_frame");
        // Sex and side together choose one of four figure drawables, and each change of either
        // radio swaps the background.
        phone.tap("rd_sex02");
        assertFigure(figure, R.drawable.eynb_humampic_woman_front);
        phone.tap("rd_fact02");
        assertFigure(figure, R.drawable.eynb_humampic_woman_behand);
        phone.tap("rd_sex01");
        assertFigure(figure, R.drawable.eynb_humampic_man_behand);
        phone.tap("rd_fact01");
        assertFigure(figure, R.drawable.eynb_humampic_man_front);

        // Tapping the head label lists the head conditions; choosing one opens its detail page
        // titled with that name.
        phone.tap("tv_head");
        assertEquals(Arrays.asList("头痛", "偏头痛", "头晕"), choices());
        phone.tap("偏头痛");
        assertTrue(page("偏头痛", "<h3>偏头痛</h3>").contains("/eynb/esh/disease/interface/viewHtml?para="));
        phone.back();

        // The second tab lists diseases by body system instead of by body region.
        phone.tap("rd_disease_03");
        phone.tap("消化系统疾病");
        phone.tap("胃溃疡");
        page("胃溃疡", "<h3>胃溃疡</h3>");
    }

    @Test
    public void bodyPartListsFollowSexAndSideAndNeedLogin() {
        // Starting the screen while logged out toasts and opens LoginDialog on top.
        MainApplication.LOGIN_FLAG = false;
        phone.start(intent(MedicalDiseasesQueryMain.class));
        phone.settle();
        assertEquals("您还没登录，请先登录", phone.toast());
        assertTrue(phone.top() instanceof LoginDialog);

        login();
        phone.start(intent(MedicalDiseasesQueryMain.class));
        // The touch position picks the body region: 80,90 gives the chest list, and 80,150 the
        // lower-body list of 12 entries for the man.
        phone.touch("img_head_frame", 80, 90);
        assertEquals(Arrays.asList("胸痛", "胸闷", "乳腺增生"), choices());
        phone.back();
        phone.touch("img_head_frame", 80, 150);
        List<String> man = choices();
        assertEquals(12, man.size());
        assertTrue(man.containsAll(Arrays.asList("前列腺炎", "睾丸炎", "尿路感染", "会阴部疼痛")));
        assertFalse(man.contains("阴道炎") || man.contains("盆腔炎") || man.contains("月经不调"));
        phone.back();

        phone.tap("rd_sex02");
        // After switching to the woman, the same lower-body list has 11 entries, with the female
        // conditions in place of the male ones.
        phone.tap("tv_back");
        List<String> woman = choices();
        assertEquals(11, woman.size());
        assertTrue(woman.containsAll(Arrays.asList("阴道炎", "盆腔炎", "尿路感染", "会阴部疼痛")));
        assertFalse(woman.contains("前列腺炎") || woman.contains("前列腺增生") || woman.contains("睾丸炎"));
        phone.back();

        phone.tap("rd_fact02");
        phone.tap("tv_back");
        // Turning the figure to its back view changes the list to back-view conditions.
        assertEquals(Arrays.asList("坐骨神经痛", "痔疮"), choices());
    }

    @Test
    public void hospitalBookingFiltersSearchesAndHandsTheSessionToPaymentUnpaid() throws Exception {
        login();
        phone.start(intent(HospitalListActivity.class));
        // The hospital rows are listed in this order.
        assertEquals(Arrays.asList("吉林大学第一医院", "吉林省人民医院", "吉林市中心医院"), texts("hospital_item_tv1"));
        phone.tap("hospital_item_btn2");
        // The introduction page URL carries the session token after login.
        assertTrue(page("医院简介", "新民大街71号").contains("/hospitalPart/page/1.html?token=" + MainApplication.MY_TOKEN));
        phone.back();

        phone.tap("hospital_item_btn1");
        phone.tap("img_doctor_search");
        phone.type("doctor_search_et", "李");
        // A name fragment filters the doctors; every row shown must belong to the matching doctor.
        phone.tap("doctor_search_iv");
        assertFalse(texts("doctor_item_tv1").isEmpty());
        for (String t : texts("doctor_item_tv1")) {
            assertEquals("李红  心血管内科", t);
        }
        phone.tap("frame_btn1");
        // The filter dialog's three spinners are set by index; the screen must then show the
        // chosen department.
        phone.pick("spinner_dialog_sp1", 1);
        phone.pick("spinner_dialog_sp2", 2);
        phone.pick("spinner_dialog_sp3", 1);
        assertTrue(phone.screen().contains("心血管内科\n"));
        // The first ten characters of the chosen day are the date part that the list rows repeat,
        // followed by the morning label.
        String day = ((Spinner) phone.find("spinner_dialog_sp2")).getSelectedItem().toString().substring(0, 10);
        phone.tap("spinner_dialog_btn_ok");
        assertEquals(Arrays.asList(day + "上午"), texts("doctor_item_tv2"));
        // The remaining count is read by stripping its label, and it must be above zero for the
        // slot to be bookable.
        int left = Integer.parseInt(texts("doctor_item_tv3").get(0).replace("剩余人数：", ""));
        assertTrue(left > 0);
        phone.tap("doctor_item_btn2");
        page("医生简介", "擅长心律失常");
        phone.back();

        phone.tap("doctor_item_btn1");
        assertTrue(phone.top() instanceof ReservationConfirm);
        assertEquals(EynbDefineHeader.SERVERURI + "/hospitalPart/introduce",
                shadowOf((WebView) phone.find("webv_reservaiton_html")).getLastLoadedUrl());
        phone.tap("bt_revseration_manual_ok");
        // The woman sex and area spinner index 1 must end up as the sex in the summary and as area
        // 802 in the stored booking.
        phone.tap("rd_sex02");
        phone.pick("sp_reservation_area", 1);
        fill("张三", "13904310001", ID);
        String summary = ((TextView) phone.find("tv_dialog_message")).getText().toString();
        assertTrue(summary, summary.contains("张三（女）") && summary.contains("李红") && summary.contains(day + " 上午"));
        phone.tap("bt_dialog_ok");

        assertTrue(phone.top() instanceof PayActivity);
        String session = phone.top().getIntent().getStringExtra("sessiond");
        // The booking is stored under the payment session; status 0 stays unpaid, and it stays 0
        // after a pay tap that is not completed.
        JSONObject b = standin.Store.bookings.get(session);
        assertEquals("0", b.getString("T_O_S_STATUS"));
        assertEquals("802", b.getString("area"));
        assertEquals(ID, b.getString("cardid"));
        phone.tap("支付");
        assertEquals("支付未完成", phone.toast());
        assertEquals("0", b.getString("T_O_S_STATUS"));
    }

    @Test
    public void bookingFormRefusesBadInputsAndShowsServerRefusals() {
        login();
        // Slot 999-1AM is unknown to the server, so valid input still fails when it is submitted.
        phone.start(intent(ReservationConfirm.class).putExtra("hsid", "999-1AM").putExtra("textid", 30142));
        phone.tap("bt_revseration_manual_ok");
        // Checks run in order: name in Chinese characters, a non-empty phone, a mobile prefix the
        // form accepts, then the 18-digit id with a valid final digit.
        fill("Zhang", "13904310001", ID);
        assertEquals("请输入汉字的预约人的姓名", phone.toast());
        fill("张三", "", ID);
        assertEquals("请输入预约人的联系电话", phone.toast());
        fill("张三", "13004310001", ID);
        assertEquals("请输入有效的中国移动手机号码", phone.toast());
        fill("张三", "13904310001", "220102199001011238");
        assertEquals("请输入预约人的有效18位身份证号码", phone.toast());
        fill("张三", "13904310001", "22010219900101123");
        assertEquals("请输入预约人的有效18位身份证号码", phone.toast());

        fill("张三", "13904310001", ID);
        assertEquals("系统或网络繁忙，预约信息提交失败，请稍后重试", phone.toast());
        // A failed submission toasts and shows no dialog.
        assertEquals(null, phone.dialog());

        // A ConfirmDialog built directly for the unknown slot gets a not-found answer, stays on
        // the form, and re-enables its OK button.
        new ConfirmDialog(phone.top(), "x", "999-1AM", 30142, ID).show();
        phone.tap("bt_dialog_ok");
        assertEquals("未找到预约信息，请重新填写", phone.toast());
        assertTrue(phone.top() instanceof ReservationConfirm);
        assertTrue(phone.find("bt_dialog_ok").isEnabled());
    }

    @Test
    public void bookingListOffersPaymentForUnpaidAndShowsPaidAsBooked() {
        login();
        String unpaid = book("201-1AM");
        String paid = book("202-1AM");
        // markPaid sets only the second booking to paid, so the list shows one row of each kind.
        standin.Store.markPaid(paid);

        phone.start(intent(MyHomeMainActivity.class));
        phone.tap("挂号信息");
        // Rows are located by doctor name; only the unpaid row offers payment and is enabled.
        Button pay = row("孙丽"), done = row("周敏");
        assertEquals("继续支付", pay.getText().toString());
        assertTrue(pay.isEnabled());
        assertEquals("预约成功", done.getText().toString());
        assertFalse(done.isEnabled());

        // Continuing payment shows the confirm dialog, then PayActivity with the first booking's
        // session.
        pay.performClick();
        phone.settle();
        assertEquals("预约确认", ((TextView) phone.find("tv_message_tittle")).getText().toString());
        phone.tap("bt_dialog_ok");
        assertTrue(phone.top() instanceof PayActivity);
        assertEquals(unpaid, phone.top().getIntent().getStringExtra("sessiond"));
    }

    /** The booking button of the list row of this doctor. */
    private Button row(String doctor) {
        ArrayList<View> found = new ArrayList<>();
        phone.top().getWindow().getDecorView().findViewsWithText(found, doctor, View.FIND_VIEWS_WITH_TEXT);
        assertFalse(doctor, found.isEmpty());
        View v = found.get(0);
        // Walks up from the matched text until an ancestor holds a booking button, which is taken
        // as that doctor's row.
        while (v.findViewById(R.id.infomation_item_btn1) == null) {
            v = (View) v.getParent();
        }
        return (Button) v.findViewById(R.id.infomation_item_btn1);
    }

    @Test
    public void violationLookupShowsItsPageWithLoadingAndFollowsOwnLinks() throws Exception {
        Activity a = phone.start(intent(illegalSelectHtmlActivity.class));
        phone.settle();
        assertEquals("违章查询", String.valueOf(a.getTitle()));
        WebView web = (WebView) phone.find("webView1");
        String url = shadowOf(web).getLastLoadedUrl();
        String prefix = EynbDefineHeader.SERVERURI + "/appHtml/ens/Illegal.html?para=";
        assertTrue(url, url.startsWith(prefix));
        // The para argument decrypts to JSON that carries the app uid.
        JSONObject para = new JSONObject(Encrypt.decrypt(url.substring(prefix.length()), "YOUR_KEY"));
        assertEquals(MainApplication.APPUID, para.getInt("appuuid"));
        assertTrue(ToolsBox.getRequest(url).contains("function q()"));

        WebViewClient client = shadowOf(web).getWebViewClient();
        // The client callbacks are driven by hand: a progress dialog shows while the page loads
        // and is dismissed when it finishes.
        client.onPageStarted(web, url, null);
        assertTrue(phone.dialog() instanceof ProgressDialog);
        assertTrue(phone.screen().contains("正在加载…"));
        client.onPageFinished(web, url);
        assertEquals(null, phone.dialog());

        String own = EynbDefineHeader.SERVERURI + "/appHtml/ens/hd.html";
        // Both URLs are intercepted; the server page loads into the same view, while the outside
        // address is not loaded, so the last URL stays the same.
        assertTrue(client.shouldOverrideUrlLoading(web, own));
        assertEquals(own, shadowOf(web).getLastLoadedUrl());
        assertTrue(client.shouldOverrideUrlLoading(web, "http://example.org/x.html"));
        assertEquals(own, shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void gameGridOpensTheGamePage() {
        phone.start(intent(FreedomAndGame.class));
        // The grid holds a single game; tapping it opens the game screen with its title.
        assertEquals(Arrays.asList("消灭星星"), texts("tv_main_grid_item"));
        phone.tap("消灭星星");
        Activity game = phone.top();
        assertTrue(game instanceof FreeDomGameWebActivity);
        assertTrue(phone.screen().startsWith("== FreeDomGameWebActivity ==\n休闲游戏\n"));
        WebView web = (WebView) game.findViewById(R.id.webView1);
        assertEquals("http://g.10086.cn/a/game/760000022146", shadowOf(web).getLastLoadedUrl());
        // The game page needs JavaScript enabled and a WebViewClient set.
        assertTrue(web.getSettings().getJavaScriptEnabled());
        assertNotNull(shadowOf(web).getWebViewClient());
    }
}
