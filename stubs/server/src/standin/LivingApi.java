// Stand-in for the app's server: 易生活 calls (hospital booking, disease pages, traffic-violation lookup).
package standin;

import static standin.ProduceApi.is;
import static standin.ProduceApi.kv;
import static standin.ProduceApi.list;
import static standin.ProduceApi.pageNo;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class LivingApi {
    /** owner|slot id -> booking filled in by /patient, waiting for /SheetPay */
    private static final Map<String, JSONObject> PENDING = new ConcurrentHashMap<String, JSONObject>();
    private static final String[] BOOKING = {"T_M_H_S_ID", "T_M_H_TITLE", "T_M_H_R_NAME", "T_M_H_P_NAME",
        "T_M_H_S_DATE", "T_M_H_S_TYPE", "T_M_H_S_MONEY"};
    private static final String ILLEGAL = "<p><select id=p><option>吉</option><option>辽</option><option>黑</option>"
            + "<option>蒙</option></select> <input id=n maxlength=6 placeholder=\"如A12345\" style=\"width:8em\"> "
            + "<button type=button onclick=\"q()\">查询</button></p><div id=o></div><script>"
            + "function q(){var k=(document.getElementById('p').value+document.getElementById('n').value.replace(/\\s/g,''))"
            + ".toUpperCase(),o=document.getElementById('o');if(!/^.[A-Z][A-Z0-9]{5}$/.test(k)){"
            + "o.innerHTML='<p>请输入正确的车牌号。</p>';return;}var l=D[k]||[],f=0,s=0,h='';"
            + "for(var i=0;i<l.length;i++){var v=l[i];f+=+v.fine;s+=+v.points;h+='<tr><td>'+v.time+'</td><td>'+v.place"
            + "+'</td><td>'+v.act+'</td><td>'+v.fine+'元/'+v.points+'分</td></tr>';}o.innerHTML=l.length?'<p>'+k+' 共'"
            + "+l.length+'条未处理违章，罚款'+f+'元，记'+s+'分。</p><table><tr><th>时间</th><th>地点</th><th>违章行为</th>"
            + "<th>处罚</th></tr>'+h+'</table>':'<p>'+k+' 暂无违章记录。</p>';}var D=";

    public static void register(Server s) throws Exception {
        JSONObject d = Store.data("living"), rooms = d.getJSONObject("rooms");
        List<JSONObject> hospitals = ProduceApi.rows(d.getJSONArray("hospitals"));
        for (JSONObject h : hospitals) {
            String id = h.getString("T_M_H_ID");
            h.put("T_M_H_PAGE_IMG", "hospitalPart/img/" + id + ".png").put("T_M_H_PAGE_URL", "hospitalPart/page/" + id + ".html");
            ProduceApi.img(s, h.getString("T_M_H_PAGE_IMG"));
            StringBuilder deps = new StringBuilder();
            for (JSONObject room : ProduceApi.rows(rooms.optJSONArray(id))) {
                deps.append(deps.length() > 0 ? "、" : "").append(room.getString("T_M_H_R_NAME"));
            }
            s.page("/" + h.getString("T_M_H_PAGE_URL"), h.getString("T_M_H_TITLE"), kv("地址",
                    h.getString("T_M_H_LOCATION"), "科室", deps.toString()) + "<p>" + Server.esc(h.getString("text")) + "</p>");
        }
        s.on("/hospitalPart/hospitalList", r -> new JSONObject().put("baseUrl", r.base + "/")
                .put("list", new JSONArray(hospitals)));
        s.on("/hospitalPart/RoomList", r -> {
            JSONArray a = rooms.optJSONArray(r.str("T_M_H_ID"));
            return list("list", a == null ? new JSONArray() : a);
        });
        s.page("/hospitalPart/introduce", "挂号须知", d.getString("introduce"));

        List<JSONObject> slots = new ArrayList<JSONObject>();
        for (JSONObject p : ProduceApi.rows(d.getJSONArray("doctors"))) {
            String id = p.getString("T_M_H_P_ID");
            JSONObject h = ProduceApi.find(hospitals, "T_M_H_ID", p.getString("hid")), room = null;
            for (JSONObject x : ProduceApi.rows(rooms.getJSONArray(p.getString("hid")))) {
                room = x.getString("T_M_H_R_ID").equals(p.getString("rid")) ? x : room;
            }
            p.put("T_M_H_P_PAGE_IMG", "hospitalPart/doctor/img/" + id + ".png")
                    .put("T_M_H_P_PAGE_URL", "hospitalPart/doctor/" + id + ".html")
                    .put("T_M_H_R_NAME", room.getString("T_M_H_R_NAME")).put("T_M_H_TITLE", h.getString("T_M_H_TITLE"));
            ProduceApi.img(s, p.getString("T_M_H_P_PAGE_IMG"));
            s.page("/" + p.getString("T_M_H_P_PAGE_URL"), p.getString("T_M_H_P_NAME"), kv("医院",
                    h.getString("T_M_H_TITLE"), "科室", room.getString("T_M_H_R_NAME"), "职称", p.getString("title"))
                    + "<p>" + Server.esc(p.getString("text")) + "</p>");
            JSONArray days = p.getJSONArray("days"), types = p.getJSONArray("types");
            for (int i = 0; i < days.length(); i++) {
                for (int j = 0; j < types.length(); j++) {
                    slots.add(new JSONObject(p.toString()).put("T_M_H_S_ID", id + "-" + days.getInt(i) + types.getString(j))
                            .put("T_M_H_S_DATE", ProduceApi.day(days.getInt(i))).put("T_M_H_S_TYPE", types.getString(j))
                            .put("T_M_H_S_MONEY", p.getString("money")));
                }
            }
        }
        slots.sort((x, y) -> (x.optString("T_M_H_S_DATE") + x.optString("T_M_H_S_TYPE"))
                .compareTo(y.optString("T_M_H_S_DATE") + y.optString("T_M_H_S_TYPE")));
        List<JSONObject> sheet = new CopyOnWriteArrayList<JSONObject>(slots);
        s.on("/hospitalPart/SheetList", r -> {
            JSONArray p = Server.page(ProduceApi.select(sheet, x -> is(r.str("hid"), x.getString("hid"))
                    && is(r.str("rid"), x.getString("rid")) && is(r.str("date"), x.getString("T_M_H_S_DATE"))
                    && is(r.str("dateType"), x.getString("T_M_H_S_TYPE"))
                    && x.getString("T_M_H_P_NAME").contains(r.str("pname"))), pageNo(r));
            for (int i = 0; i < p.length(); i++) {
                JSONObject x = p.getJSONObject(i);
                p.put(i, new JSONObject(x, new String[] {"T_M_H_S_ID", "T_M_H_P_ID", "T_M_H_P_NAME", "T_M_H_R_NAME",
                    "T_M_H_S_DATE", "T_M_H_S_TYPE", "T_M_H_S_MONEY", "T_M_H_P_PAGE_IMG", "T_M_H_P_PAGE_URL"})
                        .put("T_M_H_S_COUNT", String.valueOf(left(x))));
            }
            return list("list", p).put("baseUrl", r.base + "/");
        });
        s.on("/hospitalPart/patient", r -> {
            JSONObject x = ProduceApi.find(sheet, "T_M_H_S_ID", r.str("hsid"));
            if (x == null || left(x) <= 0) {
                return Server.fail("该时段号源已约满，请选择其他时段");
            }
            if (r.str("pname").isEmpty() || r.str("cardid").length() != 18) {
                return Server.fail("请填写就诊人姓名和18位身份证号");
            }
            JSONObject b = new JSONObject(x, BOOKING).put("owner", owner(r));
            for (String k : new String[] {"pname", "sex", "telno", "cardid", "area", "uname"}) {
                b.put(k, r.str(k));
            }
            PENDING.put(owner(r) + "|" + r.str("hsid"), b);
            String[] lines = {"就诊人", r.str("pname") + "（" + r.str("sex") + "）", "身份证号", r.str("cardid"), "联系电话",
                r.str("telno"), "医院", x.getString("T_M_H_TITLE"), "科室", x.getString("T_M_H_R_NAME"), "医生",
                x.getString("T_M_H_P_NAME"), "就诊时间", x.getString("T_M_H_S_DATE")
                + (x.getString("T_M_H_S_TYPE").equals("AM") ? " 上午" : " 下午"), "挂号费", x.getString("T_M_H_S_MONEY") + "元"};
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < lines.length; i += 2) {
                sb.append(lines[i]).append("：").append(Server.esc(lines[i + 1])).append("<br>");
            }
            return Server.ok(new JSONObject().put("resultValue", sb.append("请核对信息，点击“确定”提交预约并支付挂号费。").toString()));
        });
        s.on("/hospitalPart/SheetPay", r -> {
            String key = owner(r) + "|" + r.str("sid");
            JSONObject b = PENDING.get(key), x = ProduceApi.find(sheet, "T_M_H_S_ID", r.str("sid"));
            if (b == null || !b.getString("cardid").equals(r.str("cardid"))) {
                return Server.fail("未找到预约信息，请重新填写");
            }
            if (left(x) <= 0) {
                return Server.fail("该时段号源已约满，请选择其他时段");
            }
            String id = "HS" + Store.nextId();
            PENDING.remove(key);
            Store.bookings.put(id, b.put("T_O_S_SESSIONID", id).put("T_O_S_STATUS", "0").put("time", Store.now()));
            return Server.ok(new JSONObject().put("sessionId", id));
        });
        s.on("/hospitalPart/SheetPayList", r -> {
            List<JSONObject> mine = new ArrayList<JSONObject>();
            synchronized (Store.bookings) {
                for (JSONObject b : Store.bookings.values()) {
                    if (b.getString("owner").equals(owner(r))) {
                        mine.add(0, b);
                    }
                }
            }
            return list("list", Server.page(new JSONArray(mine), pageNo(r)));
        });

        String disease = d.getString("disease");
        s.on("/eynb/esh/disease/interface/viewHtml", r -> {
            String name = dictName(r.str("t_h_id"));
            name = name == null ? r.str("t_h_id") : name;
            return Server.html(name, disease.replace("{0}", Server.esc(name)));
        });
        JSONObject vio = d.getJSONObject("violations");
        for (Iterator<String> k = vio.keys(); k.hasNext(); ) {
            for (JSONObject v : ProduceApi.rows(vio.getJSONArray(k.next()))) {
                v.put("time", ProduceApi.day(-v.getInt("daysAgo")) + " " + v.getString("hm"));
            }
        }
        String illegal = Server.html("违章查询", ILLEGAL + vio.toString().replace("</", "<\\/") + ";</script>");
        s.on("/appHtml/ens/Illegal.html", r -> illegal);
    }

    /** Places of a slot not yet taken by a payment session. */
    private static int left(JSONObject slot) throws JSONException {
        int n = slot.getInt("count");
        synchronized (Store.bookings) {
            for (JSONObject b : Store.bookings.values()) {
                n -= b.getString("T_M_H_S_ID").equals(slot.getString("T_M_H_S_ID"))
                        && !b.optString("T_O_S_STATUS").equals("2") ? 1 : 0;
            }
        }
        return n;
    }

    /** The booking owner: the user's number, else the raw token. */
    private static String owner(Request r) {
        JSONObject u = Store.user(r.str("token"));
        return u != null ? u.optString("mobile") : "token:" + r.str("token");
    }

    /** D_L_NAME of a dictionary id in the app's src/main/res/xml/t_dict_list.xml, or null. */
    private static String dictName(String id) throws Exception {
        File f = new File("src/main/res/xml/t_dict_list.xml");
        if (!f.isFile() || id.isEmpty()) {
            return null;
        }
        Matcher m = Pattern.compile("<RECORD\\b[^>]*\\sD_L_ID=\"" + Pattern.quote(id) + "\"[^>]*>")
                .matcher(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
        Matcher n = m.find() ? Pattern.compile("\\sD_L_NAME=\"([^\"]*)\"").matcher(m.group()) : null;
        return n != null && n.find() ? n.group(1) : null;
    }
}
