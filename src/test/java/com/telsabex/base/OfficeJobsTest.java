/*
 * Drives the loan, office-guide, online-question, menu-grid, notice-panel and photo-picker screens
 * through a host Phone. Each test checks the views, toasts and loaded WebView URLs it sees, and
 * the records that reach standin.Store. Tests that need an account start from loggedIn. Two tests
 * start their own Server with a custom route, then hand it to OfficeApi.register in a finally
 * block, so that call runs even when an assertion fails. The helpers intent, guides, area and url
 * turn Android state into values the assertions compare.
 */
package com.telsabex.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telsabex.base.app.HomeDialog;
import com.telsabex.base.app.SecondIndictorActivity;
import com.telsabex.base.app.ServiceOnline;
import com.telsabex.base.app.WeatherMainActivity;
import com.telsabex.base.app.office.LoanDetailActivity;
import com.telsabex.base.app.office.LoanMainActivity;
import com.telsabex.base.app.office.OfficeGuidemainActivity;
import com.telsabex.base.app.office.OfficeGuidemainWebActivity;
import com.telsabex.base.app.saling.ItemsReplacementActivity;
import com.telsabex.base.app.work.ReleaseHtmlActivity;
import com.telsabex.base.pub.CommonSpinnerItem;
import com.telsabex.base.uitils.MutiPhotoSelected;

import host.Phone;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.OfficeApi;
import standin.Server;

/** 易办事 (loans, office guide) and the screens the app offers that nothing opens. */
@RunWith(RobolectricTestRunner.class)
public class OfficeJobsTest {
    /**
     * Every expected URL is prefixed with this value; if the eynb.server property is unset, string
     * concatenation turns the prefix into the text "null".
     */
    private static final String SERVER = System.getProperty("eynb.server");

    /**
     * Three bank groups come back, and group 0 starts expanded. Tapping the second bank's header
     * expands group 1 and collapses group 0, so only one bank is open at a time. A bank's own page
     * hides bt_loan_req. A product page shows it, and tapping it hides it again, loads the
     * application URL with a para query, and adds exactly one loan record carrying the login
     * mobile, bank and product.
     */
    @Test
    public void loanBanksOpenOneAtATimeAndAProductIsAppliedFor() throws Exception {
        Phone phone = loggedIn();
        phone.start(intent(LoanMainActivity.class));
        phone.settle();
        ExpandableListView banks = (ExpandableListView) phone.find("explist_loans");
        assertEquals(3, banks.getExpandableListAdapter().getGroupCount());
        assertTrue(banks.isGroupExpanded(0));
        phone.tap("中国邮政储蓄银行吉林分行");
        assertTrue(banks.isGroupExpanded(1));
        assertFalse(banks.isGroupExpanded(0));

        phone.tapIn("中国邮政储蓄银行吉林分行", "更多");
        assertTrue(phone.top() instanceof LoanDetailActivity);
        assertEquals(SERVER + "/eynb/ebs/loan/bank/page/2.html", url(phone));
        assertEquals(View.GONE, phone.find("bt_loan_req").getVisibility());
        phone.back();

        // The count is read first so that get(before) is the record this tap adds, whatever
        // earlier tests put in the shared store.
        int before = standin.Store.loans.size();
        phone.tapIn("邮储小额贷款", "更多");
        assertEquals("邮储小额贷款", phone.top().getTitle());
        assertEquals(SERVER + "/eynb/ebs/loan/product/page/21.html", url(phone));
        phone.tap("bt_loan_req");
        assertEquals(View.GONE, phone.find("bt_loan_req").getVisibility());
        String answer = url(phone);
        assertTrue(answer.startsWith(SERVER + "/eynb/ebs/loan/application/interface/add?para="));
        // The body fetched at the application URL must contain the submitted confirmation for this
        // product.
        assertTrue(TradeJobsTest.page(answer).contains("申请的“邮储小额贷款”已提交"));
        assertEquals(before + 1, standin.Store.loans.size());
        JSONObject loan = standin.Store.loans.get(before);
        assertEquals("13904310001", loan.getString("mobile"));
        assertEquals("中国邮政储蓄银行吉林分行", loan.getString("bank"));
        assertEquals("邮储小额贷款", loan.getString("product"));
    }

    /**
     * An empty JSON array from the bank-list route still yields one group, the no-bank message
     * row, rather than zero groups.
     */
    @Test
    public void loanBanksAnsweredEmptyShowTheNoBankRow() throws Exception {
        // The port comes from the eynb.port property and falls back to 16808 when it is unset.
        Server s = Server.start(Integer.getInteger("eynb.port", 16808));
        s.on("/eynb/ebs/loan/bank/interface/bankList", r -> Server.ok(new JSONArray()).put("url", r.base));
        try {
            Phone phone = new Phone();
            phone.start(intent(LoanMainActivity.class));
            phone.settle();
            ExpandableListView banks = (ExpandableListView) phone.find("explist_loans");
            assertEquals(1, banks.getExpandableListAdapter().getGroupCount());
            assertTrue(phone.screen().contains("没找到有效的银行信息"));
        } finally {
            OfficeApi.register(s);
        }
    }

    /**
     * The first load shows 10 rows, and a pull from the end adds one, giving 11. A second pull
     * toasts that there is no more and leaves 11. A pull from the start reloads the first page
     * back to 10. The opened policy page grants geolocation only to SERVER's origin. Each of its
     * three buttons opens a related page whose body has an h3 heading.
     */
    @Test
    public void officeGuidePagesOnPullsAndOpensAPolicyWithItsRelatedPages() throws Exception {
        Phone phone = new Phone();
        phone.start(intent(OfficeGuidemainActivity.class));
        phone.settle();
        assertEquals(10, guides(phone));
        phone.pull("guide_lv", true);
        assertEquals(11, guides(phone));
        phone.pull("guide_lv", true);
        assertEquals("没有更多了", phone.toast());
        assertEquals(11, guides(phone));
        phone.pull("guide_lv", false);
        assertEquals(10, guides(phone));

        phone.tapIn("2014年农机购置补贴申请指南", "更多");
        assertTrue(phone.top() instanceof OfficeGuidemainWebActivity);
        assertTrue(url(phone).startsWith(SERVER + "/eynb/ebs/guide/policy/page/1.html?token="));
        WebChromeClient chrome = shadowOf((WebView) phone.find("webView1")).getWebChromeClient();
        List<Boolean> located = new ArrayList<Boolean>();
        // The prompt for a foreign origin is expected to answer false, and the one for SERVER's
        // own origin to answer true; each callback appends its allow flag in call order.
        chrome.onGeolocationPermissionsShowPrompt("http://203.0.113.99/", (o, allow, keep) -> located.add(allow));
        chrome.onGeolocationPermissionsShowPrompt(SERVER + "/", (o, allow, keep) -> located.add(allow));
        assertEquals("a linked site may not locate the phone, the guide's server may", Arrays.asList(false, true), located);
        // The expected page number is "1" followed by i, so button 2 must load
        // /related/page/12.html.
        for (int i = 1; i <= 3; i++) {
            phone.tap("bt_guideweb_more" + i);
            assertTrue(phone.top() instanceof ReleaseHtmlActivity);
            assertEquals(SERVER + "/eynb/ebs/guide/related/page/1" + i + ".html", url(phone));
            assertTrue(TradeJobsTest.page(url(phone)).contains("<h3>"));
            phone.back();
        }
        // Returning from the policy leaves the list at its 10 rows.
        phone.back();
        assertEquals(10, guides(phone));
    }

    /**
     * A drag that crosses the release point twice must send only the page-2 request; a second load
     * would toast that there is no more, so the null toast proves one request. A refresh that then
     * fails must toast the failure and keep the 11 rows already shown.
     */
    @Test
    public void officeGuideLoadsOnceAPullIsLetGoAndKeepsItsRowsWhenARefreshFails() throws Exception {
        Phone phone = new Phone();
        phone.start(intent(OfficeGuidemainActivity.class));
        phone.settle();
        phone.drag("guide_lv", true, 2); // past "release", back under it, past it again
        phone.settle();
        assertNull("one request, for page 2 only", phone.toast());
        assertEquals(11, guides(phone));
        Server s = Server.start(Integer.getInteger("eynb.port", 16808));
        // A handler returning null gives the policy-list request no usable answer, which drives
        // the failure path.
        s.on("/eynb/ebs/guide/policy/interface/policyList", r -> null);
        try {
            phone.pull("guide_lv", false);
            assertEquals("获取列表失败", phone.toast());
            assertEquals(11, guides(phone));
        } finally {
            OfficeApi.register(s);
        }
    }

    /**
     * The county spinner starts on 南关区. Picking city 1 selects 吉林市, and picking county 2 fixes the
     * codes the submitted question must carry. After the success toast the input is cleared and
     * stays focusable.
     */
    @Test
    public void serviceOnlineSendsTheQuestionWithTheChosenAreas() throws Exception {
        Phone phone = loggedIn();
        phone.start(intent(ServiceOnline.class));
        assertEquals("南关区", area(phone, "sp_area_second").getNameKey());
        phone.pick("sp_area_first", 1);
        assertEquals("吉林市", area(phone, "sp_area_first").getNameKey());
        phone.pick("sp_area_second", 2);
        phone.type("et_online_content", "玉米叶子发黄是什么原因？");
        // The count is read before submitting so that get(before) is this question.
        int before = standin.Store.questions.size();
        phone.tap("bt_submmit");
        assertEquals("您的问题已经成功提交，请在我的管家中【我的问题】查看回复。", phone.toast());
        JSONObject q = standin.Store.questions.get(before);
        assertEquals("802", q.getString("e_area"));
        assertEquals("80203", q.getString("secondArea"));
        assertEquals("玉米叶子发黄是什么原因？", q.getString("content"));
        assertEquals("", ((TextView) phone.find("et_online_content")).getText().toString());
        assertTrue("the next question can be typed", phone.find("et_online_content").isFocusable());
    }

    /**
     * An empty question is refused first. Deleting every county under parent 803 from t_dict_area
     * then leaves the county spinner with no selection after city 2 is picked. A typed question is
     * then refused for the missing county, and no question is stored by either tap.
     */
    @Test
    public void serviceOnlineRefusesAnEmptyQuestionOrAnAreaWithoutCounties() {
        Phone phone = loggedIn();
        phone.start(intent(ServiceOnline.class));
        int before = standin.Store.questions.size();
        phone.tap("bt_submmit");
        assertEquals("您还没有输入你要咨询的内容", phone.toast());
        MainApplication.sqldb.delete("t_dict_area", "I_PARENT_ID=?", new String[] {"803"});
        phone.pick("sp_area_first", 2);
        assertNull(((Spinner) phone.find("sp_area_second")).getSelectedItem());
        phone.type("et_online_content", "大豆播种密度多少合适");
        phone.tap("bt_submmit");
        assertEquals("请选择一个二级地区", phone.toast());
        assertEquals(before, standin.Store.questions.size());
    }

    /**
     * With typename 2 the screen shows a three-cell grid under the given title, and the 物品置换 cell
     * opens ItemsReplacementActivity.
     */
    @Test
    public void secondIndictorShowsTheMenuRowItIsGivenAsAGrid() {
        Phone phone = loggedIn();
        phone.start(intent(SecondIndictorActivity.class).putExtra("title", "易买卖").putExtra("typename", 2));
        assertEquals("易买卖", phone.top().getTitle());
        GridView grid = (GridView) phone.find("Lgv_navigation_main");
        assertEquals(3, grid.getCount());
        phone.tap("物品置换");
        assertTrue(phone.top() instanceof ItemsReplacementActivity);
    }

    /**
     * The close image finishes the weather activity, and it also dismisses a HomeDialog. The back
     * key dismisses a shown dialog as well.
     */
    @Test
    public void noticePanelsCloseOnTheirCloseButton() {
        Phone phone = new Phone();
        Activity weather = phone.start(intent(WeatherMainActivity.class));
        phone.tap("img_notice_close");
        assertTrue(weather.isDestroyed());
        phone.start(intent(WeatherMainActivity.class));
        HomeDialog d = new HomeDialog(phone.top());
        d.show();
        phone.tap("img_notice_close");
        assertFalse(d.isShowing());
        d.show();
        phone.back();
        assertNull(phone.dialog());
    }

    /**
     * Eight photos are saved and all eight are listed. Picking indexes 0 to 6 stops at six: index
     * 6 is refused with the limit toast, leaving 0 to 5. Picking 2 again drops it, and picking 7
     * adds it, so the result is 0, 1, 3, 4, 5 and 7 under the seletedphoto extra, with RESULT_OK.
     */
    @Test
    public void photoPickerReturnsUpToSixOfThePhonesPhotos() throws Exception {
        Phone phone = new Phone();
        List<String> paths = new ArrayList<String>();
        for (int i = 1; i <= 8; i++) {
            paths.add(phone.photo("IMG_2014070" + i + ".jpg"));
        }
        Activity picker = phone.start(intent(MutiPhotoSelected.class));
        assertEquals(8, ((ListView) phone.find("lvImageList")).getCount());
        for (int i = 0; i < 7; i++) {
            phone.pick("lvImageList", i);
        }
        assertEquals("最多可选[6]张图片", phone.toast());
        phone.pick("lvImageList", 2);
        phone.pick("lvImageList", 7);
        phone.tap("bt_finished");
        assertTrue(picker.isDestroyed());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals(Arrays.asList(paths.get(0), paths.get(1), paths.get(3), paths.get(4), paths.get(5), paths.get(7)),
                shadowOf(picker).getResultIntent().getStringArrayListExtra("seletedphoto"));
    }

    /**
     * The flag is cleared first, so the assertion after logIn proves the login itself set it.
     */
    private static Phone loggedIn() {
        Phone phone = new Phone();
        MainApplication.LOGIN_FLAG = false;
        phone.logIn(Phone.LINE, "123456");
        assertTrue(MainApplication.LOGIN_FLAG);
        return phone;
    }

    private static Intent intent(Class<? extends Activity> c) {
        return new Intent(RuntimeEnvironment.getApplication(), c);
    }

    /**
     * The pull-to-refresh view wraps a ListView whose adapter is a HeaderViewListAdapter; the
     * wrapped adapter's count leaves out header and footer rows.
     */
    private static int guides(Phone phone) {
        ListView list = ((PullToRefreshListView) phone.find("guide_lv")).getRefreshableView();
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
    }

    /**
     * Returns the spinner's current selection cast to CommonSpinnerItem, or null when nothing is
     * selected.
     */
    private static CommonSpinnerItem area(Phone phone, String spinner) {
        return (CommonSpinnerItem) ((Spinner) phone.find(spinner)).getSelectedItem();
    }

    /**
     * Returns the last URL the shadowed webView1 was asked to load.
     */
    private static String url(Phone phone) {
        return shadowOf((WebView) phone.find("webView1")).getLastLoadedUrl();
    }
}
