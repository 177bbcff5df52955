/*
 * Holds the client's shared constants: server endpoint templates, response field names and result
 * codes, user-facing prompts, and parallel lookup tables that drive the home menu and the list
 * filters. Endpoint strings are text templates; callers fill {0} with a server base such as
 * SERVERURI and {1} with the request parameter. The sub-menu tables are indexed first by top menu
 * (0 to 3) and then by item, so names, icons, backgrounds, visibility flags and target classes
 * must keep equal row lengths (7, 9, 4, 3) and the same order. Every sub-menu entry that targets
 * LoginDialog is flagged not visible. httpParams and several menu arrays are non-final statics, so
 * any code can reassign them, and the contents of every array stay writable.
 */
package com.telsabex.base.pub;

import com.telsabex.base.LoginDialog;
import com.telsabex.base.R;
import com.telsabex.base.app.living.FreedomAndGame;
import com.telsabex.base.app.living.HospitalListActivity;
import com.telsabex.base.app.living.MedicalDiseasesQueryMain;
import com.telsabex.base.app.living.illegalSelectHtmlActivity;
import com.telsabex.base.app.office.LoanMainActivity;
import com.telsabex.base.app.office.OfficeGuidemainActivity;
import com.telsabex.base.app.saling.BuyingAndSellingActivity;
import com.telsabex.base.app.saling.ItemsReplacementActivity;
import com.telsabex.base.app.saling.KaiLiActivity;
import com.telsabex.base.app.work.AgricultureVisualMain;
import com.telsabex.base.app.work.ClassificationMain;
import com.telsabex.base.app.work.ExpertDirectionMain;
import com.telsabex.base.app.work.ExpertLibaryMain;
import com.telsabex.base.app.work.PriceActivity;
import com.telsabex.base.app.work.TestSoilMain;
import com.telsabex.base.app.work.WormAndWeedsListMainActivity;

import org.apache.http.params.BasicHttpParams;

/**
 * Every member is static, so an instance carries no state and callers read the fields through the
 * class name.
 */
public class EynbDefineHeader {

    public static final String DESKEY = "YOUR_KEY";

    /**
     * File name under which the downloaded update package is stored.
     */
    public static final String UPDATE_APK = "eynbupdate.apk";

    /**
     * Client version as a float, so any comparison is numeric: 2.031f is the nearest float to
     * 2.031, and a value such as 2.1 compares greater than it.
     */
    public static final float APPVER = 2.031f;
    /**
     * Charset name for encoding and decoding text; "GBK" is a charset name that Java resolves.
     */
    public static final String DEFAULTCHARSET = "GBK";
    public static final String RESPONSE_KEY_MESSAGE = "message"; //错误消息

    /**
     * Prompt shown when neither Wi-Fi nor the mobile data network is connected.
     */
    public static final String PREMOT_ERR_NETNOTREDAY = "没有连接Wifi网络或者中国移动数据网络";
    /**
     * Prompt for a rejected user name or password.
     */
    public static final String PREMOT_ERR_INPUT = "错误的用户名或者密码";
    /**
     * Prompt used when the server is too busy, asking the user to retry later.
     */
    public static final String PREMOT_ERR_BUSY = "哎呀，人太多了，我忙不过来了，等下再试吧";
    /**
     * Generic failure prompt asking the user to try again.
     */
    public static final String PREMOT_ERR_FAIL = "没成功，努力再试";
    /**
     * Prompt shown when a request succeeds.
     */
    public static final String PREMOT_SUCCESS = "请求成功！";

    /**
     * Title text for the client download.
     */
    public static final String DOWNLOADTITLE = "易农宝客户端下载";
    public static final String DOWNLOAD_URI = "http://.html";
    public static final String UPDATE_URI = "http://.apk";
    /**
     * Apache HttpClient's connection timeout parameter takes milliseconds, so 10000 means 10
     * seconds there.
     */
    public static final int REQUEST_TIMEOUT = 10000;
    /**
     * In the same unit, 20000 means a 20-second socket read timeout, twice the connection timeout.
     */
    public static final int SO_TIMEOUT = 20000;
    /**
     * Shared, non-final and null until some caller assigns it; every user of this field sees the
     * same parameter object.
     */
    public static BasicHttpParams httpParams;

    //Prefence 中的AutoLogin字段
    public static final String PREFENCE_KEY_AUTOLOGIN = "autologin";
    //Prefeence文件的集合名称
    public static final String SHAREDPREFERENCESKEY = "EYNB2.026";

    /**
     * Response field names: "value" carries the JSON payload, "result" the status code compared
     * against RESPONSE_SUCCESS and the codes below, and "url" a link.
     */
    public final static String RESPONSE_KEY_JSON = "value";
    public final static String RESPONSE_KEY_RESULT = "result";
    public final static String RESPONSE_KEY_URL = "url";


    /**
     * Result codes are strings, so they must be compared with equals rather than ==; "0" is
     * success, "1" not found, "2" error.
     */
    public final static String RESPONSE_SUCCESS = "0";
    public final static String RESPONSE_NOTFOUND = "1";
    public final static String RESPONSE_ERROR = "2";
    /**
     * Both dial constants already carry the "tel:" scheme, so they can be parsed straight into a
     * dial URI without adding a prefix.
     */
    public final static String CALL_UNION = "tel:6110";
    public final static String CALL_EXPERT = "tel:12582";
    //{0}为服务器地址
    //服务器地址
    public static final String SERVERURI = System.getProperty("eynb.server", "http://203.0.113.114:16808");
    //天气服务地址（城市编号与天气页面）
    public static final String WEATHER_SERVICEURI = System.getProperty("eynb.weather.service", "http://203.0.113.40:8660");
    /**
     * Each server base reads a system property first and falls back to the built-in default only
     * when that property is unset, so a deployment can redirect all three without code changes.
     */
    public static final String WEATHER_PAGEURI = System.getProperty("eynb.weather.page", "http://203.0.113.49:8084");
    //版本检测地址
    public static final String URI_VERSIONCHECK = "{0}/newVersion";
    //注册新用户
    public static final String URI_REGISTER = "{0}/registerAppUser?para={1}";
    //注册新用户，发送POST请求
    public static final String URI_POST_REGISTERUSER = "{0}/eynb/RegUser";
    //密码重置短信验证码发送
    public static final String URI_GETSMSKEY = "{0}/registerAppUser/getKey?para={1}";
    //单独发短信
    public static final String URI_GETSMSKEYBYMOBILE = "{0}/registerAppUser/newKeyByMobile?para={1}";
    //通过短信验证重置密码
    public static final String URI_CALLBACKPASSWORD = "{0}/registerAppUser/callBackPassword?para={1}";
    //验证短信校验码
    public static final String URI_CONFIRMSMSKEY = "{0}/registerAppUser/checkKey?para={1}";
    //通过用户名和密码登录
    public static final String URI_LOGINBYNAME = "{0}/nlogin?para={1}";
    //通过令牌登录
    public static final String URI_LOGINBYTOKEN = "{0}/ntoken?para={1}";

    //爱农城堡流量统计
    public static final String URI_POSTTRAFFICSTATS = "{0}/nflow?para={1}";
    //保存用户日志
    public static final String URI_USERLOG = "{0}/ulog?para={1}";
    //从服务器请求系统菜单
    public static final String URI_SYSMENU = "{0}/menu?para={1}";
    //在线提交问题
    public static final String URI_POSTONLINE = "{0}/newQuestion?para={1}";
    /**
     * Expert guidance list on the UserExpert path; the two detail templates below query QADetail
     * and WendaDetail with the same {1} parameter.
     */
    public static final String URI_EXPERTDRICTION = "{0}/UserExpert?para={1}";
    //系统消息
    public static final String URI_GETMESSAGE = "{0}/Notice?para={1}";
    //查询专家的详细信息
    public static final String URI_EXPERTDRICTIONDETAIL = "{0}/QADetail?para={1}";
    //查询专家的详细信息2
    public static final String URI_EXPERTDRICTIONDETAIL2 = "{0}/WendaDetail?para={1}";
    //查询验收信息
    public static final String URI_HODLECLASSIFICATION = "{0}/OpenCancelOP?para={1}";
    //专家库分类
    public static final String URI_EXPERTLIBTYPE = "{0}/expertType?para={1}";
    //根据分类查询专家
    public static final String URI_EXPERTLIB_LIST = "{0}/UserLibrary?para={1}";
    //在线拨打
    public static final String URI_SPORTPUSH = "{0}/PushActivity?para={1}";
    //关于爱农岛软件声明信息
    public static final String URI_GETDECLARETEXT = "{0}/declareText?para={1}";
    //测土配方
    public static final String URI_SOILTEST = "{0}/SoilTesting?para={1}";
    //专家服务
    public static final String URI_SPECIALSERVICE = "{0}/BusinessType?para={1}";
    //专家服务HTML5
    public static final String URI_SPECIALSERVICE_HTML = "{0}/serviceDetail?para={1}";
    //交易报价
    public static final String URI_GETPRICEMAPLIST = "{0}/SimpleProduction/PriceQuotation/interface/List?para={1}";
    //易买卖列表
    public static final String URI_GETPRICELIST = "{0}/SimpleProduction/PriceQuotation/interface/PageList?para={1}";

    //*****易购买
    public static final String URI_GETREPLACELIST = "{0}/eynb/emm/replace/interface/replaceList?para={1}";
    /**
     * Same pattern as the replacement list above, but against the replaceXYList path; the buy
     * templates below mirror this list and XY-list pair.
     */
    public static final String URI_GETREPLACEMAPLIST = "{0}/eynb/emm/replace/interface/replaceXYList?para={1}";

    /**
     * Buy-side list on the emm buy path.
     */
    public static final String URI_GETBUYINGLIST = "{0}/eynb/emm/buy/interface/buyList?para={1}";
    /**
     * XY-list variant of the buy list.
     */
    public static final String URI_GETBUYINGMAPLIST = "{0}/eynb/emm/buy/interface/buyXYList?para={1}";
    //产前广告
    public static final String URI_GETACTIVITY = "{0}/activity?para={1}";
    //推送消息
    public static final String URI_GETPUSHMESSAGE = "{0}/push?para={1}";
    //病虫害
    public static final String URI_GETWEEDSSPINNERLIST = "{0}/eynb/SimpleProduction/pest/interface/kindSelect?para={1}";
    /**
     * Pest list; the kind-select template above supplies the spinner choices.
     */
    public static final String URI_GETWEEDSURLLIST = "{0}/eynb/SimpleProduction/pest/interface/pestList?para={1}";
    /**
     * Has only {0} and no query part, so formatting it with a parameter adds nothing; any data for
     * it must travel by another means.
     */
    public static final String URI_GETWEEDSURLIMGLIST = "{0}/eynb/SimpleProduction/pest/interface/pestImageList";

    //农业视听
    public static final String URI_AGRICULTUREAUDIOLIST = "{0}/eynb/SimpleProduction/audio/interface/audioList?para={1}";
    //余额点卡
    public static final String URI_GETBANLANCE = "{0}/balance?para={1}";
    //自助贷款相关
    public static final String URI_POLICYLIST = "{0}/eynb/ebs/guide/policy/interface/policyList?para={1}";
    /**
     * Bank list for the self-service loan screens.
     */
    public static final String URI_LOANLIST = "{0}/eynb/ebs/loan/bank/interface/bankList?para={1}";
    /**
     * Submits a loan application through the add path, with the form data in {1}.
     */
    public static final String URI_LOANRQUEST = "{0}/eynb/ebs/loan/application/interface/add?para={1}";
    //gprs设置
    public static final String URI_GETGPRSINFO = "{0}/userGprsInfo?para={1}";
    //各地区数据项目的更新日期
    public static final String URI_GET_DATAVERSION = "{0}/mobileAreaAsync?para={1}";
    //医院插件相关
    public static final String URI_GETHOSPITALLIST = "{0}/hospitalPart/hospitalList?para={1}";
    /**
     * Doctor sheet list within the hospital module; it shares the hospitalPart prefix with the
     * templates below.
     */
    public static final String URI_GETDOCTORLIST = "{0}/hospitalPart/SheetList?para={1}";
    /**
     * Sends patient data to the hospital module.
     */
    public static final String URI_POST_PATIENT = "{0}/hospitalPart/patient?para={1}";
    /**
     * Both keep the {0}/{1} shape of the other hospitalPart templates.
     */
    public static final String URI_GETHOSPITALROOMLIST = "{0}/hospitalPart/RoomList?para={1}";  //得到科室列表
    public static final String URI_SHEETPAY = "{0}/hospitalPart/SheetPay?para={1}";  //科室站点支付
    public static final String URI_SHEETPAYLIST = "{0}/hospitalPart/SheetPayList?para={1}"; //得到站点列表

    //违章查询
    public static final String URI_GET_Illegal = "{0}/appHtml/ens/Illegal.html?para={1}";
    /**
     * Unlike its neighbours it has no {0}, so formatting cannot insert a server base; it has to be
     * appended to one, e.g. SERVERURI + URI_GET_hd.
     */
    public static final String URI_GET_hd = "/appHtml/ens/hd.html";
    //疾病检索
    public static final String URI_DIESEASES_SHOW = "{0}/diseaseshow?para={1}";
    /**
     * Disease-site query alongside the disease-show template above.
     */
    public static final String URI_DIESEASES_SITE = "{0}/diseasesite?para={1}";
    /**
     * These three constants hold the identical viewHtml template, so they reach the same path and
     * differ only in the {1} value the caller supplies; changing one leaves the other two
     * unchanged.
     */
    public static final String URI_DISEASEQUERYBYROOM = "{0}/eynb/esh/disease/interface/viewHtml?para={1}";
    public static final String URI_DISEASEQUERYBYSHOW = "{0}/eynb/esh/disease/interface/viewHtml?para={1}";
    public static final String URI_DISEASEQUERYBYKEY = "{0}/eynb/esh/disease/interface/viewHtml?para={1}";

    /**
     * Ranking data list, on a path under html rather than eynb.
     */
    public static final String URI_ACTIONTOP = "{0}/html/rankingHtml/appTopDataList?para={1}";



    //System Menu icon Resource
    //0:易农业；1：易生活；2：易买卖；3：易办事
    public static int[] SYS_MENU_ICON_DRAWABLES = new int[]{
            R.drawable.eynb_main_menu_01,
            R.drawable.eynb_main_menu_02,
            R.drawable.eynb_main_menu_03,
            R.drawable.eynb_main_menu_04};

    //System Menu Background Resource
    //0:易农业；1：易生活；2：易买卖；3：易办事
    public static int[] SYS_MENU_BACKGROUD_DRAWABLES = new int[]{
            R.drawable.eynb_circle_myhome_icon_backgroud_08,
            R.drawable.eynb_circle_myhome_icon_backgroud_05,
            R.drawable.eynb_circle_myhome_icon_backgroud_06,
            R.drawable.eynb_circle_myhome_icon_backgroud_07};

    //System Menu Name
    //0:易农业；1：易生活；2：易买卖；3：易办事
    public static String[] SYS_MENU_NAMES = new String[]{
            "易生产", "易生活", "易买卖", "易办事"};

    //System Sub Menu Name
    public static String[][] SYS_SUBMENU_NAMES = new String[][]{
            {"专家指导", "价格行情", "病虫草害", "测土配方", "农业视听", "专家库", "分类服务"},//0:易生产
            {"医疗服务", "预约挂号", "违章查询", "新闻资讯", "生活缴费", "娱乐视听", "休闲游戏", "活动办理", "移动专区"},//1:易生活
            {"供求对接", "物品置换", "开犁商城", "农忙机械"},//2:易买卖
            {"贷款办理", "办事指南", "法律援助"},//3:易办事
    };

    //System Sub Menu ICONs
    public static int[][] SYS_SUBMENU_ICON = new int[][]{
            {R.drawable.eynb_eproduct_07,
                    R.drawable.eynb_eproduct_04,
                    R.drawable.eynb_eproduct_01,
                    R.drawable.eynb_eproduct_02,
                    R.drawable.eynb_eproduct_05,
                    R.drawable.eynb_eproduct_06,
                    R.drawable.eynb_eproduct_03
            },//0:易农业
            {R.drawable.eynb_eliving_06,
                    R.drawable.eynb_eliving_10,
                    R.drawable.eynb_eliving_03,
                    R.drawable.eynb_eliving_04,
                    R.drawable.eynb_eliving_02,
                    R.drawable.eynb_eliving_09,
                    R.drawable.eynb_eliving_08,
                    R.drawable.eynb_eliving_01,
                    R.drawable.eynb_eliving_07,
            },//1:易生活
            {R.drawable.eynb_esaling_04,
                    R.drawable.eynb_esaling_03,
                    R.drawable.eynb_esaling_05,
                    R.drawable.eynb_esaling_02},//2:易买卖
            {R.drawable.eynb_edo_01,
                    R.drawable.eynb_edo_02,
                    R.drawable.eynb_edo_03},//3:易办事
    };

    //System Sub Menu BACKGROUDs
    public static final int[][] SYS_SUBMENU_BACKGROUD = new int[][]{
            {R.drawable.eynb_circle_myhome_icon_backgroud_07,
                    R.drawable.eynb_circle_myhome_icon_backgroud_06,
                    R.drawable.eynb_circle_myhome_icon_backgroud_05,
                    R.drawable.eynb_circle_myhome_icon_backgroud_04,
                    R.drawable.eynb_circle_myhome_icon_backgroud_03,
                    R.drawable.eynb_circle_myhome_icon_backgroud_02,
                    R.drawable.eynb_circle_myhome_icon_backgroud_01
            },//0:易农业
            {R.drawable.eynb_circle_myhome_icon_backgroud_01,
                    R.drawable.eynb_circle_myhome_icon_backgroud_02,
                    R.drawable.eynb_circle_myhome_icon_backgroud_09,
                    R.drawable.eynb_circle_myhome_icon_backgroud_04,
                    R.drawable.eynb_circle_myhome_icon_backgroud_05,
                    R.drawable.eynb_circle_myhome_icon_backgroud_06,
                    R.drawable.eynb_circle_myhome_icon_backgroud_07,
                    R.drawable.eynb_circle_myhome_icon_backgroud_08,
                    R.drawable.eynb_circle_myhome_icon_backgroud_09,
            },//1:易生活
            {
                    R.drawable.eynb_circle_myhome_icon_backgroud_06,
                    R.drawable.eynb_circle_myhome_icon_backgroud_05,
                    R.drawable.eynb_circle_myhome_icon_backgroud_07,
                    R.drawable.eynb_circle_myhome_icon_backgroud_03
            },//2:易买卖
            {
                    R.drawable.eynb_circle_myhome_icon_backgroud_09,
                    R.drawable.eynb_circle_myhome_icon_backgroud_08,
                    R.drawable.eynb_circle_myhome_icon_backgroud_07
            },//3:易办事
    };

    //System Sub Menu Visibility.*********未来是否显示
    public static boolean[][] SYS_SUBMENU_VISIBLE = new boolean[][]{
            {true, true, true, true, true, true, true},//0:易生产
            {true, true, true, false, false, false, true, false, false},//1:易生活
            {true, true, true, false},//2:易买卖
            {true, true, false},//3:易办事
    };

    //System Sub Menu Click ACTIVITY.
    public static final Class[][] SYS_SUBMENU_CLASS = new Class[][]{
            {ExpertDirectionMain.class,
                    PriceActivity.class,
                    WormAndWeedsListMainActivity.class,
                    TestSoilMain.class,
                    AgricultureVisualMain.class,
                    ExpertLibaryMain.class,
                    ClassificationMain.class,
            },//0:易生产
            {MedicalDiseasesQueryMain.class,
                    HospitalListActivity.class,
                    illegalSelectHtmlActivity.class,
                    LoginDialog.class,
                    LoginDialog.class,
                    LoginDialog.class,
                    FreedomAndGame.class,
                    LoginDialog.class,
                    LoginDialog.class,
            },//1:易生活
            {
                    BuyingAndSellingActivity.class,
                    ItemsReplacementActivity.class,
                    KaiLiActivity.class,
                    LoginDialog.class
            },//2:易买卖
            {
                    LoanMainActivity.class,
                    OfficeGuidemainActivity.class,
                    LoginDialog.class
            },//3:易办事

    };
    //首页指标
    public static final int[] MAIN_INDICATOR_ICON =
            new int[]{
                    R.drawable.eynb_eproduct_07,
                    R.drawable.eynb_eproduct_04,
                    R.drawable.eynb_eproduct_05,
                    R.drawable.eynb_eproduct_03,
                    R.drawable.eynb_eliving_10,
                    R.drawable.eynb_eproduct_01,
                    R.drawable.eynb_esaling_04,
                    R.drawable.eynb_edo_02,
            };
    /**
     * Parallel to MAIN_INDICATOR_ICON, MAIN_INDICATOR_CLASS and MAIN_INDICATOR_NAME, all eight
     * entries long; index 4, for example, gives eynb_eliving_10, backgroud_01,
     * HospitalListActivity and "预约挂号".
     */
    public static final int[] MAIN_INDICATOR_BACKGROUD =
            new int[]{
                    R.drawable.eynb_circle_myhome_icon_backgroud_06,
                    R.drawable.eynb_circle_myhome_icon_backgroud_02,
                    R.drawable.eynb_circle_myhome_icon_backgroud_04,
                    R.drawable.eynb_circle_myhome_icon_backgroud_03,
                    R.drawable.eynb_circle_myhome_icon_backgroud_01,
                    R.drawable.eynb_circle_myhome_icon_backgroud_05,
                    R.drawable.eynb_circle_myhome_icon_backgroud_08,
                    R.drawable.eynb_circle_myhome_icon_backgroud_09,
            };
    /**
     * Activity opened for each home indicator; each target matches the sub-menu class for the same
     * name, e.g. index 0 ExpertDirectionMain equals SYS_SUBMENU_CLASS[0][0] under "专家指导".
     */
    public static final Class[] MAIN_INDICATOR_CLASS =
            new Class[]{
                    ExpertDirectionMain.class,
                    PriceActivity.class,
                    AgricultureVisualMain.class,
                    ClassificationMain.class,
                    HospitalListActivity.class,
                    WormAndWeedsListMainActivity.class,
                    BuyingAndSellingActivity.class,
                    OfficeGuidemainActivity.class};
    /**
     * Labels for the home indicators, in the same order as the icon, background and class arrays
     * above.
     */
    public static final String[] MAIN_INDICATOR_NAME = new String[]{"专家指导", "价格行情", "农业视听", "分类服务",
            "预约挂号", "病虫草害", "供求对接", "办事指南"};

    //信息发布相关划分分类
    public static final String[] SUPPLY_TYPE_NAME = new String[]{"全部", "供应信息", "求购信息"};
    /**
     * Matched by position to SUPPLY_TYPE_NAME, not by value: "全部" maps to "9", "供应信息" to "1" and
     * "求购信息" to "0", so picking index 2 sends "0".
     */
    public static final String[] SUPPLY_TYPE_ID = new String[]{"9", "1", "0"};
    /**
     * Five display labels for the time filter, paired by index with TIME_TYPE_ID.
     */
    public static final String[] TIME_TYPE_NAME = new String[]{"全部", "三天以内", "七天以内", "一月以内", "长期"};
    /**
     * Position 0, "全部", maps to "0"; the other positions map to named spans such as "threeDays"
     * for "三天以内".
     */
    public static final String[] TIME_TYPE_ID = new String[]{"0", "threeDays", "oneWeek", "oneMonth", "longDays"};
    /**
     * The ID array comes before its names but is still paired by index: position 1 sends "AM" for
     * "上午" and position 2 sends "PM" for "下午".
     */
    public static final String[] TIME_TYPE2_ID = new String[]{"", "AM", "PM"};
    public static final String[] TIME_TYPE2_NAME = new String[]{"全部", "上午", "下午"};
    /**
     * Position 0 pairs "00" with the prompt "请选择计费类型", so index 0 is a placeholder choice; "01" is
     * yearly and "02" monthly billing.
     */
    public static final String[] TIME_TYPE3_ID = new String[]{"00", "01", "02"};
    /**
     * Billing-type labels, index-matched to TIME_TYPE3_ID.
     */
    public static final String[] TIME_TYPE3_NAME = new String[]{"请选择计费类型", "包年", "包月"};

}
