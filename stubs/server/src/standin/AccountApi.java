// Stand-in for the app's server: accounts (login, register, SMS codes), "my home" pages, invitations, questions.
package standin;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import org.json.JSONArray;
import org.json.JSONObject;

public class AccountApi {
    interface Page {
        String body(JSONObject user) throws Exception;
    }

    public static void register(Server s) throws Exception {
        s.on("/nlogin", r -> {
            JSONObject u = Store.users.get(r.str("name"));
            if (u == null || !u.getString("pass").equals(r.str("pass"))) {
                return Server.fail("用户名或密码错误");
            }
            return Server.ok(new JSONObject().put("token", Store.newToken(u.getString("mobile")))
                    .put("userInfo", Store.userInfo(u)));
        });
        s.on("/ntoken", r -> {
            JSONObject u = Store.user(r.str("token"));
            if (u == null || !u.getString("name").equals(r.str("user"))) {
                return Server.fail("登录已过期，请重新登录");
            }
            return Server.ok(new JSONObject().put("sessionId", UUID.randomUUID().toString().replace("-", ""))
                    .put("userInfo", Store.userInfo(u)).put("mobileArea", u.optString("area", "长春")));
        });
        s.on("/registerAppUser/getKey", r -> {
            String mobile = r.str("mobile");
            if (Store.users.containsKey(mobile)) {
                return Server.fail("该手机号码已注册");
            }
            return sendCode(mobile);
        });
        s.on("/registerAppUser/newKeyByMobile", r -> sendCode(r.str("mobile")));
        s.on("/registerAppUser", r -> {
            String mobile = r.str("mobile");
            if (Store.users.containsKey(mobile)) {
                return Server.fail("该手机号码已注册");
            }
            if (!Store.codeOk(mobile, r.str("key"))) {
                return Server.fail("验证码错误或已过期");
            }
            if (r.str("pass").length() < 6) {
                return Server.fail("密码不能少于6位");
            }
            Store.codes.remove(mobile);
            Store.addUser(mobile, r.str("pass"), mobile, "");
            return Server.ok("");
        });
        s.on("/registerAppUser/callBackPassword", r -> {
            String mobile = r.str("mobile");
            JSONObject u = Store.users.get(mobile);
            if (u == null) {
                return Server.fail("该手机号码未注册");
            }
            if (!Store.codeOk(mobile, r.str("key"))) {
                return Server.fail("验证码错误或已过期");
            }
            if (r.str("pass").length() < 6) {
                return Server.fail("密码不能少于6位");
            }
            Store.codes.remove(mobile);
            u.put("pass", r.str("pass"));
            return Server.ok("");
        });
        s.on("/registerAppUser/checkKey", r -> Store.codeOk(r.str("mobile"), r.str("key"))
                ? Server.ok("") : Server.fail("验证码错误或已过期"));
        s.on("/PushActivity", AccountApi::push);
        s.on("/newQuestion", r -> {
            JSONObject u = Store.user(r.str("token"));
            if (u == null) {
                return Server.fail("请先登录");
            }
            if (r.str("e_content").trim().isEmpty()) {
                return Server.fail("请输入问题内容");
            }
            Store.questions.add(new JSONObject().put("id", Store.nextId()).put("mobile", u.getString("mobile"))
                    .put("e_area", r.str("e_area")).put("secondArea", r.str("secondArea"))
                    .put("e_qa_one_type", r.str("e_qa_one_type")).put("e_qa_two_type", r.str("e_qa_two_type"))
                    .put("content", r.str("e_content")).put("time", Store.now()).put("reply", "等待专家回复"));
            return Server.ok("");
        });
        pages(s);
    }

    private static JSONObject sendCode(String mobile) throws Exception {
        if (!mobile.matches("1\\d{10}")) {
            return Server.fail("请输入正确的手机号码");
        }
        Store.sendCode(mobile);
        return Server.ok("");
    }

    private static Object push(Request r) throws Exception {
        JSONObject u = Store.user(r.str("token"));
        if (u == null) {
            return Server.reply("1", "请先登录", "");
        }
        String from = u.getString("mobile");
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        long today = c.getTimeInMillis(), now = System.currentTimeMillis();
        JSONArray out = new JSONArray();
        for (String to : r.str("pushMobile").split(",")) {
            to = to.trim();
            if (to.isEmpty()) {
                continue;
            }
            int receivedToday = 0;
            boolean recent = false;
            for (JSONObject p : Store.pushes) {
                boolean same = p.getString("pushMobile").equals(to);
                recent |= same && p.getString("baseMobile").equals(from) && now - p.getLong("time") < 86400000L;
                receivedToday += same && p.getLong("time") >= today ? 1 : 0;
            }
            String state = Store.users.containsKey(to) ? "EXISTS" : recent ? "ALREADY_EXISTS"
                    : receivedToday >= 2 ? "NOT_ALLOWED" : Store.unreachable.contains(to) ? "FAILED" : "SUCCESS";
            if (state.equals("SUCCESS")) {
                Store.pushes.add(new JSONObject().put("baseMobile", from).put("pushMobile", to).put("time", now));
                Store.sms(to, Store.data("account").getString("invite").replace("{0}", from));
            }
            out.put(new JSONObject().put("pushMobile", to).put("stateArr", state));
        }
        return out.length() == 0 ? Server.reply("1", "请输入要推荐的手机号码", "") : Server.ok(out);
    }

    private static List<JSONObject> mine(List<JSONObject> rows, JSONObject u) throws Exception {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (JSONObject row : rows) {
            if (row.optString("mobile").equals(u.getString("mobile"))) {
                out.add(row);
            }
        }
        return out;
    }

    private static String mask(String mobile) {
        return mobile.length() == 11 ? mobile.substring(0, 3) + "****" + mobile.substring(7) : mobile;
    }

    private static void pages(Server s) throws Exception {
        Map<String, Page> pages = new LinkedHashMap<String, Page>();
        pages.put("informationHtml|个人信息", u -> {
            List<JSONObject> rows = new ArrayList<JSONObject>();
            String[][] items = {{"用户名", "name"}, {"昵称", "nickName"}, {"性别", "sex"}, {"邮箱", "email"},
                {"地址", "address"}, {"归属地", "area"}};
            for (String[] i : items) {
                rows.add(new JSONObject().put("k", i[0]).put("v", u.optString(i[1])));
            }
            return Server.table(rows, "", new String[] {"项目", "内容"}, "k", "v");
        });
        pages.put("passWordHtml|密码服务", u -> "<p>登录账号：" + mask(u.getString("mobile"))
                + "</p><p>如需修改密码，请在登录界面点击“忘记密码”，用短信验证码设置新密码。</p>");
        pages.put("messageHtml|我的消息", u -> {
            List<JSONObject> rows = new ArrayList<JSONObject>();
            for (String[] m : Store.outbox) {
                if (m[0].equals(u.getString("mobile"))) {
                    rows.add(0, new JSONObject().put("time", m[2]).put("text", m[1]));
                }
            }
            return Server.table(rows, "暂无消息", new String[] {"时间", "内容"}, "time", "text");
        });
        pages.put("questionHtml|我的问题", u -> Server.table(mine(Store.questions, u), "您还没有提过问题",
                new String[] {"时间", "问题", "回复"}, "time", "content", "reply"));
        pages.put("suggestHtml|我的建议", u -> "<p>暂无建议</p>");
        pages.put("soilingTextHtml|我的测土配方", u -> Server.table(mine(Store.soilTests, u), "暂无测土记录",
                new String[] {"时间", "作物", "产量", "施肥建议"}, "time", "varieties", "yield", "content"));
        pages.put("applicationHtml|我的贷款", u -> Server.table(mine(Store.loans, u), "暂无贷款申请",
                new String[] {"时间", "银行", "产品", "状态"}, "time", "bank", "product", "status"));
        pages.put("rankingHtml|活动信息", u -> {
            StringBuilder sb = new StringBuilder();
            JSONArray posters = Store.data("home").getJSONArray("posters");
            for (int i = 0; i < posters.length(); i++) {
                sb.append("<h4>").append(Server.esc(posters.getJSONObject(i).getString("title"))).append("</h4><p>")
                        .append(Server.esc(posters.getJSONObject(i).getString("text"))).append("</p>");
            }
            Map<String, Integer> count = new LinkedHashMap<String, Integer>();
            for (JSONObject p : Store.pushes) {
                String m = p.getString("baseMobile");
                count.put(m, count.containsKey(m) ? count.get(m) + 1 : 1);
            }
            List<Map.Entry<String, Integer>> order = new ArrayList<Map.Entry<String, Integer>>(count.entrySet());
            order.sort((a, b) -> b.getValue() - a.getValue());
            List<JSONObject> rows = new ArrayList<JSONObject>();
            for (Map.Entry<String, Integer> e : order) {
                rows.add(new JSONObject().put("no", rows.size() + 1).put("m", mask(e.getKey())).put("n", e.getValue()));
            }
            return sb + "<h4>推荐排行</h4>" + Server.table(rows, "暂无推荐记录", new String[] {"名次", "号码", "推荐人数"},
                    "no", "m", "n");
        });
        for (Map.Entry<String, Page> e : pages.entrySet()) {
            final String[] name = e.getKey().split("\\|");
            final Page p = e.getValue();
            s.on("/html/" + name[0], r -> {
                JSONObject u = Store.user(r.str("token"));
                u = u != null ? u : Store.users.get(r.str("username"));
                return Server.html(name[1], u == null ? "<p>请先登录后查看</p>" : p.body(u));
            });
        }
        JSONArray goods = Store.data("account").getJSONArray("goods");
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (int i = 0; i < goods.length(); i++) {
            rows.add(goods.getJSONObject(i));
        }
        s.page("/html/kailiHtml", "开犁商城", Server.table(rows, "暂无商品", new String[] {"商品", "规格", "价格(元)"},
                "name", "spec", "price"));
    }
}
