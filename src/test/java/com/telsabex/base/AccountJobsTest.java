/*
 * Drives account flows end to end through a Robolectric-hosted Phone and the Store class: password
 * login, auto-login by stored token, registration and password reset by SMS code, the personal
 * home page, friend recommendation and TenDoorsActivity. Store's users, tokens, codes, SMS record,
 * logs and unreachable set are seeded before actions and read back in assertions. The prefs file
 * and MainApplication's static login fields carry state between screens, and both are checked
 * directly.
 */
package com.telsabex.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.telsabex.base.app.MyHomeMainActivity;
import com.telsabex.base.app.RegisterUser;
import com.telsabex.base.app.TenDoorsActivity;
import com.telsabex.base.app.living.BookingInformationActivity;
import com.telsabex.base.app.work.CommonDetailRedirectActivity;
import com.telsabex.base.pub.PushActivity;
import com.telsabex.base.pub.PushDialog;
import com.telsabex.base.pub.TelStateMethod;
import com.telsabex.base.uitils.ToolsBox;

import host.Phone;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowNetworkInfo;

import standin.Store;

@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    /**
     * An account the Store is expected to hold with password 123456; most flows log in as it.
     */
    private static final String SEED = "13904310001";
    private Phone phone;

    @Before
    public void setUp() {
        // Login state lives in static fields, so it is reset here; otherwise it would carry from
        // one test to the next.
        MainApplication.LOGIN_FLAG = false;
        MainApplication.MY_TOKEN = null;
        MainApplication.userinfo = null;
        phone = new Phone();
    }

    private static Intent intent(Class<?> c) {
        return new Intent(RuntimeEnvironment.getApplication(), c);
    }

    private static SharedPreferences prefs() {
        // The prefs file holding the autologin flag, username, password and token; tests seed and
        // inspect it directly.
        return RuntimeEnvironment.getApplication().getSharedPreferences("EYNB2.026", Context.MODE_PRIVATE);
    }

    private String text(String id) {
        // Reads the text of the view that phone.find returns for the given name; that view must be
        // a TextView.
        return ((TextView) phone.find(id)).getText().toString();
    }

    private void loggedInHome() {
        phone.logIn(SEED, "123456");
        // Fails fast if the login itself did not succeed.
        assertTrue(MainApplication.LOGIN_FLAG);
        phone.start(intent(MyHomeMainActivity.class));
        phone.settle();
    }

    private int loginIcon() {
        // Compares the resource id the drawable was created from, which is how the tests tell the
        // logged-in icon from the logged-out one.
        return shadowOf(((ImageView) phone.find("img_main_login")).getDrawable()).getCreatedFromResId();
    }

    /** Asks for a code in the open RegisterUser dialog and lets the phone receive the SMS. */
    private void codeBySms(String mobile) {
        phone.type("et_name", mobile);
        phone.tap("bt_getsmskey");
        // Right after a request, the button shows its resend text and is disabled.
        assertTrue(text("bt_getsmskey").startsWith("重新获取"));
        assertFalse(phone.find("bt_getsmskey").isEnabled());
        phone.sms(mobile);
        // The received SMS must fill the code field with element 0 of the codes Store recorded for
        // that number.
        assertEquals(Store.codes.get(mobile)[0], text("et_smskey"));
    }

    @Test
    public void loginWithNameAndPasswordRemembersChoiceAndChangesHomeIcon() {
        phone.boot();
        assertEquals(R.drawable.eynb_selector_notlogin, loginIcon());
        phone.tap("img_main_login");
        assertTrue(phone.top() instanceof LoginDialog);
        // Remember-me is ticked before logging in, so the password and the autologin flag must
        // both be written to prefs.
        phone.tap("cb_remenber_me");
        phone.logIn(SEED, "123456");
        assertEquals("请求成功！", phone.toast());
        assertTrue(phone.top() instanceof MainActivity);
        assertTrue(MainApplication.LOGIN_FLAG);
        // The token the app now holds must map back to this user in Store.
        assertEquals(SEED, Store.tokens.get(MainApplication.MY_TOKEN));
        assertEquals("吉林省长春市南关区", MainApplication.userinfo.getAddress());
        assertTrue(prefs().getBoolean("autologin", false));
        assertEquals("123456", prefs().getString("userpass", ""));
        assertEquals(R.drawable.eynb_selector_login, loginIcon());
    }

    @Test
    public void loginTakesTheWeatherAreaFromTheUsersOwnNumber() throws Exception {
        Store.addUser("13943200001", "123456", "李四", "吉林省吉林市");
        phone.logIn("13943200001", "123456");
        assertEquals("请求成功！", phone.toast());
        // Expected weather area for this account, in city-then-province form.
        assertEquals("吉林市-吉林省", MainApplication.userLocationWeather);
    }

    @Test
    public void loginWhoseUserInfoLacksAFieldIsNotShownAsSuccess() throws Exception {
        // Removing email from the stored user makes the login reply incomplete; the app must treat
        // that as failure and stay on the login screen.
        Store.addUser("13943200002", "123456", "王五", "").remove("email");
        phone.logIn("13943200002", "123456");
        assertEquals("没成功，努力再试", phone.toast());
        assertFalse(MainApplication.LOGIN_FLAG);
        assertTrue(phone.top() instanceof LoginDialog);
    }

    @Test
    public void loginOnAWifiOnlyPhoneWithWifiOffSaysTheNetworkIsNotReady() {
        ShadowConnectivityManager cm = shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE));
        // Wifi is reported as disconnected and there is no mobile network at all.
        cm.setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        cm.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        phone.start(intent(LoginDialog.class));
        phone.tap("bt_login_enter");
        // The expected text is whatever TelStateMethod.NETISNOTREADY holds, so the test follows
        // changes to that message.
        assertEquals(TelStateMethod.NETISNOTREADY, phone.toast());
    }

    @Test
    public void loginRefusesEmptyFieldsAndWrongPassword() {
        phone.start(intent(LoginDialog.class));
        // The empty username is reported before the password; each tap shows only the first
        // missing field.
        phone.tap("bt_login_enter");
        assertEquals("请输入用户名", phone.toast());
        phone.type("et_login_username", SEED);
        phone.tap("bt_login_enter");
        assertEquals("请输入密码", phone.toast());
        // Toggling remember-me writes the flag at once, before any login. Reading it back with
        // default true after the second tap proves the key is stored as false rather than removed.
        phone.tap("cb_remenber_me");
        assertTrue(prefs().getBoolean("autologin", false));
        phone.tap("cb_remenber_me");
        assertFalse(prefs().getBoolean("autologin", true));
        phone.logIn(SEED, "654321");
        assertEquals("用户名或密码错误", phone.toast());
        assertTrue(phone.top() instanceof LoginDialog);
        assertFalse(MainApplication.LOGIN_FLAG);
        // A refused login must leave no token behind.
        assertNull(MainApplication.MY_TOKEN);
    }

    @Test
    public void startLogsInByStoredToken() {
        // Seeds what a remembered login leaves behind: autologin on, the username, and a token
        // Store issued for it. Boot must then log in with no input.
        prefs().edit().putBoolean("autologin", true).putString("username", SEED)
                .putString("token", Store.newToken(SEED)).commit();
        phone.boot();
        assertTrue(MainApplication.LOGIN_FLAG);
        assertEquals(SEED, MainApplication.userinfo.getUname());
        phone.tap("img_main_login");
        // Once logged in, the login icon opens the home page instead of the login screen.
        assertTrue(phone.top() instanceof MyHomeMainActivity);
    }

    @Test
    public void startWithUnknownTokenStaysLoggedOutSilently() {
        // An unknown token must fail quietly: no toast, still logged out, and the logged-out icon
        // shown.
        prefs().edit().putBoolean("autologin", true).putString("username", SEED).putString("token", "bad").commit();
        phone.boot();
        assertFalse(MainApplication.LOGIN_FLAG);
        assertNull(phone.toast());
        assertEquals(R.drawable.eynb_selector_notlogin, loginIcon());
    }

    @Test
    public void registerWithSmsCodeThenLogIn() {
        String mobile = "13904318801";
        phone.start(intent(LoginDialog.class));
        phone.tap("tv_go_register");
        // Registration opens as a dialog over the login screen.
        assertTrue(phone.dialog() instanceof RegisterUser);
        codeBySms(mobile);
        String code = text("et_smskey");
        phone.type("et_pass", "abc123");
        phone.type("et_pass2", "abc123");
        // Types a six-digit code that differs from the real one, whichever the real one is, to
        // reach the wrong-code path.
        phone.type("et_smskey", code.equals("000000") ? "111111" : "000000");
        phone.tap("bt_submmit");
        assertEquals("验证码错误或已过期", phone.toast());
        assertTrue(phone.dialog() instanceof RegisterUser);
        // Receiving the SMS again puts the code back in the field, so the next submit succeeds
        // with the passwords already typed.
        phone.sms(mobile);
        phone.tap("bt_submmit");
        assertEquals("恭喜您，注册成功", phone.toast());
        // A successful registration closes the dialog.
        assertNull(phone.dialog());
        phone.logIn(mobile, "abc123");
        assertEquals("请求成功！", phone.toast());
        assertEquals(mobile, MainApplication.userinfo.getUname());
    }

    @Test
    public void registrationRefusesBadInputBeforeAndAtServer() {
        phone.start(intent(LoginDialog.class));
        phone.tap("tv_go_register");
        phone.type("et_name", "13004318809");
        phone.tap("bt_getsmskey");
        // A number outside the accepted range is refused locally with an inline message, and no
        // SMS is sent.
        assertEquals("请填写吉林移动手机号码为用户名", text("tv_msg"));
        assertNull(Store.lastSms("13004318809"));
        phone.type("et_name", SEED);
        phone.tap("bt_getsmskey");
        // An already registered number is refused; the button stays enabled so another number can
        // be tried.
        assertEquals("该手机号码已注册", phone.toast());
        assertTrue(phone.find("bt_getsmskey").isEnabled());
        phone.type("et_name", "13904318809");
        phone.type("et_pass", "abc123");
        phone.type("et_pass2", "abc124");
        phone.tap("bt_submmit");
        // A password mismatch and a five-digit code are both caught inline, and no account is
        // created.
        assertEquals("密码为空或者两次输入密码不一致", text("tv_msg"));
        phone.type("et_pass2", "abc123");
        phone.type("et_smskey", "12345");
        phone.tap("bt_submmit");
        assertEquals("请输入正确的6位短信验证码", text("tv_msg"));
        assertFalse(Store.users.containsKey("13904318809"));
    }

    @Test
    public void forgottenPasswordSetsNewOneByCode() throws Exception {
        String mobile = "13904318802";
        Store.addUser(mobile, "old123", mobile, "");
        phone.start(intent(LoginDialog.class));
        phone.tap("tv_forget_pass");
        // The reset form uses the same field ids as registration, so codeBySms serves both.
        assertEquals("忘记密码", text("tv_main_head"));
        codeBySms(mobile);
        phone.type("et_pass", "new456");
        phone.type("et_pass2", "new456");
        phone.tap("bt_submmit");
        assertEquals("恭喜您，密码设置成功", phone.toast());
        assertNull(phone.dialog());
        // The old password must stop working once the new one is set.
        phone.logIn(mobile, "old123");
        assertEquals("用户名或密码错误", phone.toast());
        phone.logIn(mobile, "new456");
        assertEquals("请求成功！", phone.toast());
    }

    @Test
    public void myHomeShowsUserAndOpensEachTileThenLogsOut() throws Exception {
        loggedInHome();
        // Store's line record for the user supplies the expected balance and data figures.
        JSONObject line = Store.line(SEED);
        assertEquals(SEED, text("tv_myhome_mobile"));
        assertEquals("吉林省长春市南关区", text("tv_myhome_dspname"));
        assertEquals("话费余额：" + line.getString("balance"), text("tv_myhome_infobar_balance"));
        assertEquals("流量余额：" + line.getString("userGprsInfo") + "MB", text("tv_myhome_infobar_gprs"));
        // Each pair is a tile label and the page name that the loaded address must contain.
        String[][] pages = {{"个人信息", "informationHtml"}, {"密码服务", "passWordHtml"}, {"我的消息", "messageHtml"},
            {"我的问题", "questionHtml"}, {"我的建议", "suggestHtml"}, {"我的测土配方", "soilingTextHtml"},
            {"我的贷款", "applicationHtml"}, {"活动信息", "rankingHtml"}};
        for (String[] p : pages) {
            phone.tap(p[0]);
            assertTrue(phone.top() instanceof CommonDetailRedirectActivity);
            String url = shadowOf((WebView) phone.find("webView1")).getLastLoadedUrl();
            // The page fetched from that address must not ask for login, so the para value must
            // carry a token the server accepts.
            assertTrue(url, url.contains("/html/" + p[1] + "?para="));
            assertFalse(ToolsBox.getRequest(url).contains("请先登录"));
            phone.back();
        }
        // These two tiles open native screens instead: booking info as an activity and
        // recommendation as a dialog.
        phone.tap("挂号信息");
        assertTrue(phone.top() instanceof BookingInformationActivity);
        phone.back();
        phone.tap("好友推荐");
        assertTrue(phone.dialog() instanceof PushDialog);
        phone.tap("bt_dialog_cancel");
        // Logout returns to the login screen and blanks the stored token.
        phone.tap("bt_logout");
        assertTrue(phone.top() instanceof LoginDialog);
        assertFalse(MainApplication.LOGIN_FLAG);
        assertEquals("", prefs().getString("token", ""));
    }

    @Test
    public void pushDialogSendsOneNumberAndShowsEachOutcome() {
        loggedInHome();
        phone.tap("好友推荐");
        phone.type("et_mobile", "13004318810");
        phone.tap("bt_dialog_ok");
        // A number outside the accepted range is refused by toast.
        assertEquals("号码有误！请输入有效的中国移动手机号码", phone.toast());
        // Marks a number Store cannot deliver to, for the failure case.
        Store.unreachable.add("13904318813");
        // Each row holds a number and its expected status. The same number twice hits the 24-hour
        // limit, and the logged-in user's own number counts as already registered.
        String[][] cases = {{"13904318811", "推送成功"}, {"13904318811", "推送失败，24小时之内只能对该用户推送一次"},
            {SEED, "该号码已注册，换个号码试试吧。"}, {"13904318813", "推送失败"}};
        for (String[] c : cases) {
            phone.type("et_mobile", c[0]);
            phone.tap("bt_dialog_ok");
            // The message is the number, two spaces and the status; trim drops the surrounding
            // whitespace.
            assertEquals(c[0] + "  " + c[1], text("tv_dialog_message").trim());
            // A second OK tap closes the result dialog, so the dialog is reopened for the next
            // case.
            phone.tap("bt_dialog_ok");
            assertNull(phone.dialog());
            phone.tap("好友推荐");
        }
        // The delivered recommendation text must contain the sender's number.
        assertTrue(Store.lastSms("13904318811").contains(SEED));
        // An unknown token makes the push come back asking for login.
        MainApplication.MY_TOKEN = "expired";
        phone.type("et_mobile", "13904318812");
        phone.tap("bt_dialog_ok");
        assertEquals("请先登录", text("tv_dialog_message"));
    }

    @Test
    public void pushActivityListsChinaMobileContactsAndSendsUpToFive() {
        // Numbers in mixed formats with +86, spaces and dashes; the selection text later shows
        // them as bare digits.
        String[] numbers = {"+86 139-0431-8821", "139 0431 8822", "13504318823", "13904318824", "15004318825",
            "13904318826"};
        for (int i = 0; i < numbers.length; i++) {
            phone.addContact("友" + i, numbers[i]);
        }
        // This number is outside the accepted range, so it must be left out, keeping the list at
        // six rows.
        phone.addContact("联通", "130 0431 8829");
        ShadowContentResolver.registerProviderInternal("icc", null);
        Store.unreachable.add("13904318826");
        loggedInHome();
        phone.tap("好友推荐");
        phone.tap("push_inlist_tv");
        assertTrue(phone.top() instanceof PushActivity);
        ListView list = (ListView) phone.find("push_list");
        assertEquals(6, list.getAdapter().getCount());
        phone.tap("push_ok_btn");
        assertEquals("请选择您要推荐的号码", phone.toast());
        // Picking all six rows trips the five-number cap on the sixth pick.
        for (int i = 0; i < 6; i++) {
            phone.pick("push_list", i);
        }
        assertEquals("每次最多选择5个号码进行推荐", phone.toast());
        // Picking row 1 again unselects it, and row 5 then becomes the fifth selection. The
        // summary lists the chosen numbers in row order.
        phone.pick("push_list", 1);
        phone.pick("push_list", 5);
        assertEquals("已选择:13904318821 友0,13504318823 友2,13904318824 友3,15004318825 友4,13904318826 友5",
                text("push_tv2"));
        phone.tap("push_ok_btn");
        String result = text("tv_dialog_message");
        // Each deliverable number must report success followed by CRLF and receive an SMS naming
        // the sender. The unreachable number reports failure, and the unselected one gets nothing.
        for (String m : new String[] {"13904318821", "13504318823", "13904318824", "15004318825"}) {
            assertTrue(result, result.contains(m + "  推送成功\r\n"));
            assertTrue(Store.lastSms(m).contains(SEED));
        }
        assertTrue(result, result.contains("13904318826  推送失败\r\n"));
        assertNull(Store.lastSms("13904318822"));
    }

    @Test
    public void tenDoorsLogsVisitHandsLinkToBrowserAndCallsAfterAsking() {
        phone.boot();
        // Notes how many log entries exist, so the new ones can be read by index.
        int logs = Store.logs.size();
        phone.tap("img_call");
        assertTrue(phone.top() instanceof TenDoorsActivity);
        JSONObject in = Store.logs.get(logs);
        // The first new entry must record entering TenDoorsActivity, with the tags shown.
        assertEquals(TenDoorsActivity.class.getName() + " in 01", in.optString("logTag") + " "
                + in.optString("doTag") + " " + in.optString("clasTag"));
        phone.find("img_tendoors_link").performClick();
        Intent view = shadowOf(phone.top()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The download link is handed to another app through ACTION_VIEW instead of being fetched
        // here.
        assertTrue(view.getDataString().endsWith("/LianFangPush-download.apk"));
        phone.settle();
        // After settling, the next log entry must carry the dw tag.
        assertEquals("dw", Store.logs.get(logs + 1).optString("doTag"));
        // Refuses first, then accepts: a call intent must appear only after consent.
        for (int button : new int[] {DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE}) {
            phone.tap("img_tendoors_dail");
            Dialog ask = phone.dialog();
            assertEquals("易农宝软件正尝试使用您的拨号功能是否同意？",
                    ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
            Button b = ((AlertDialog) ask).getButton(button);
            b.performClick();
            // Runs the queued click work on the main looper before checking for an intent.
            shadowOf(Looper.getMainLooper()).idle();
            Intent call = shadowOf(phone.top()).getNextStartedActivity();
            if (button == DialogInterface.BUTTON_NEGATIVE) {
                assertNull(call);
            } else {
                // Accepting starts ACTION_CALL to a fixed service number.
                assertEquals(Intent.ACTION_CALL + " tel:6110", call.getAction() + " " + call.getDataString());
            }
            phone.settle(2);
        }
    }
}
