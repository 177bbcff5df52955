// Stand-in for the app's server: its state (in memory) and its data files.
package standin;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import org.json.JSONException;
import org.json.JSONObject;

public class Store {
    private static final Map<String, JSONObject> DATA = new ConcurrentHashMap<String, JSONObject>();
    private static final AtomicInteger IDS = new AtomicInteger(1000);
    private static final Random RANDOM = new Random();

    /** mobile -> {id, name (= mobile), mobile, pass, nickName, sex, email, address, area} */
    public static final Map<String, JSONObject> users = new ConcurrentHashMap<String, JSONObject>();
    /** token -> mobile */
    public static final Map<String, String> tokens = new ConcurrentHashMap<String, String>();
    /** mobile -> {code, issue time in ms} */
    public static final Map<String, String[]> codes = new ConcurrentHashMap<String, String[]>();
    /** {mobile, text, time} in sending order */
    public static final List<String[]> outbox = new CopyOnWriteArrayList<String[]>();
    /** payment session id -> booking row (T_O_S_STATUS "0" unpaid, "1" paid, "2" failed) */
    public static final Map<String, JSONObject> bookings =
            Collections.synchronizedMap(new LinkedHashMap<String, JSONObject>());
    /** {baseMobile, pushMobile, time (ms)} */
    public static final List<JSONObject> pushes = new CopyOnWriteArrayList<JSONObject>();
    /** numbers the SMS gateway cannot reach: a push to one of them fails */
    public static final List<String> unreachable = new CopyOnWriteArrayList<String>();
    public static final List<JSONObject> loans = new CopyOnWriteArrayList<JSONObject>();
    public static final List<JSONObject> orders = new CopyOnWriteArrayList<JSONObject>();
    public static final List<JSONObject> questions = new CopyOnWriteArrayList<JSONObject>();
    public static final List<JSONObject> soilTests = new CopyOnWriteArrayList<JSONObject>();
    public static final List<JSONObject> flows = new CopyOnWriteArrayList<JSONObject>();
    /** usage log: {logTag, doTag, clasTag, username, time} */
    public static final List<JSONObject> logs = new CopyOnWriteArrayList<JSONObject>();
    /** mobile -> {balance, userGprsInfo} */
    public static final Map<String, JSONObject> lines = new ConcurrentHashMap<String, JSONObject>();
    /** messages waiting for /push */
    public static final Queue<JSONObject> messages = new ConcurrentLinkedQueue<JSONObject>();

    static void load() throws Exception {
        File[] files = new File("stubs/server/data").listFiles();
        if (files == null) {
            throw new IllegalStateException("stubs/server/data not found from " + new File("").getAbsolutePath());
        }
        for (File f : files) {
            if (f.getName().endsWith(".json")) {
                DATA.put(f.getName().replace(".json", ""),
                        new JSONObject(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8)));
            }
        }
        addUser("13904310001", "123456", "张三", "吉林省长春市南关区").put("sex", "男");
    }

    /** Contents of data/<name>.json. */
    public static JSONObject data(String name) {
        return DATA.get(name);
    }

    public static String nextId() {
        return String.valueOf(IDS.incrementAndGet());
    }

    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    public static JSONObject addUser(String mobile, String pass, String nickName, String address)
            throws JSONException {
        JSONObject u = new JSONObject().put("id", nextId()).put("name", mobile).put("mobile", mobile)
                .put("pass", pass).put("nickName", nickName).put("sex", "").put("email", "")
                .put("address", address).put("area", area(mobile));
        users.put(mobile, u);
        return u;
    }

    /** Area name of a number's 7-digit prefix (account.json mobileAreas), else null. */
    public static String area(String mobile) {
        JSONObject a = data("account").optJSONObject("mobileAreas");
        return mobile.length() < 7 || a == null ? null : a.optString(mobile.substring(0, 7), null);
    }

    /** The user a token was issued to, or null. */
    public static JSONObject user(String token) {
        String mobile = token == null ? null : tokens.get(token);
        return mobile == null ? null : users.get(mobile);
    }

    public static String newToken(String mobile) {
        String t = UUID.randomUUID().toString().replace("-", "");
        tokens.put(t, mobile);
        return t;
    }

    public static JSONObject userInfo(JSONObject u) throws JSONException {
        JSONObject i = new JSONObject();
        for (String k : new String[] {"address", "email", "mobile", "nickName", "sex", "id", "name"}) {
            i.put(k, u.opt(k));
        }
        return i;
    }

    public static synchronized void sms(String mobile, String text) {
        outbox.add(new String[] {mobile, text, now()});
        System.out.println("[SMS] " + mobile + " " + text);
    }

    public static synchronized String lastSms(String mobile) {
        for (int i = outbox.size() - 1; i >= 0; i--) {
            if (outbox.get(i)[0].equals(mobile)) {
                return outbox.get(i)[1];
            }
        }
        return null;
    }

    /** Sends a new 6-digit code to mobile. */
    public static void sendCode(String mobile) {
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        codes.put(mobile, new String[] {code, String.valueOf(System.currentTimeMillis())});
        sms(mobile, "您的验证码是" + code + "，5分钟内有效。");
    }

    /** True if key is the last code sent to mobile, less than 5 minutes ago. */
    public static boolean codeOk(String mobile, String key) {
        String[] c = codes.get(mobile);
        return c != null && c[0].equals(key) && System.currentTimeMillis() - Long.parseLong(c[1]) < 300000;
    }

    /** Phone-bill balance and remaining data of a number, fixed on first use. */
    public static JSONObject line(String mobile) throws JSONException {
        JSONObject l = lines.get(mobile);
        if (l == null) {
            int h = mobile.hashCode() & 0x7fffffff;
            l = new JSONObject().put("balance", String.format("%.2f", 5 + h % 20000 / 100.0))
                    .put("userGprsInfo", String.valueOf(50 + h % 950));
            lines.put(mobile, l);
        }
        return l;
    }

    public static synchronized void markPaid(String sessionId) {
        JSONObject b = bookings.get(sessionId);
        if (b != null) {
            try {
                b.put("T_O_S_STATUS", "1");
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
