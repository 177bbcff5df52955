// Stand-in for the app's server: 易生产 calls (experts, services, soil test, prices, audio/video, pests) and list helpers.
package standin;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.CopyOnWriteArrayList;
import javax.imageio.ImageIO;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ProduceApi {
    public static void register(Server s) throws Exception {
        JSONObject d = Store.data("produce");
        JSONObject types = d.getJSONObject("expertType");
        for (Iterator<String> t = types.keys(); t.hasNext(); ) {
            JSONObject tree = types.getJSONObject(t.next());
            for (Iterator<String> k = tree.keys(); k.hasNext(); ) {
                for (JSONObject o : rows(tree.getJSONArray(k.next()))) {
                    if (o.has("T_TC_PIC")) {
                        img(s, o.getString("T_TC_PIC"));
                    }
                }
            }
        }
        s.on("/expertType", r -> {
            JSONObject t = types.optJSONObject(r.str("type"));
            JSONArray v = t == null ? null : t.optJSONArray(r.str("deep") + ":" + r.str("vid"));
            return Server.ok(v == null ? new JSONArray() : v);
        });

        List<JSONObject> experts = rows(d.getJSONArray("experts")), qa = rows(d.getJSONArray("qa"));
        for (JSONObject e : experts) {
            img(s, e.put("photo", "eynb/img/expert/" + e.getString("V_E_ID") + ".png").getString("photo"));
        }
        s.on("/UserLibrary", r -> {
            JSONArray p = Server.page(experts(experts, r, e -> e.getString("V_E_NAME").contains(r.str("name"))
                    && is(r.str("oneType"), e.getString("one")) && is(r.str("twoType"), e.getString("two"))
                    && is(r.str("threeType"), e.getString("three"))), pageNo(r));
            return p.length() == 0 && pageNo(r) == 1 ? Server.reply("1", "没有符合条件的专家", "") : Server.ok(p);
        });
        s.on("/UserExpert", r -> Server.ok(experts(experts, r, e -> e.getString("V_E_NAME").contains(r.str("name"))
                && is(r.str("firstArea"), e.getString("area")))));
        s.on("/QADetail", r -> {
            JSONObject e = find(experts, "V_E_ID", r.str("expertId"));
            if (e == null) {
                return Server.html("专家简介", "<p>未找到该专家。</p>");
            }
            return Server.html(e.getString("V_E_NAME") + "简介", "<div><img src=\"/" + e.getString("photo")
                    + "\" width=80 style=\"float:right\">" + kv("职称", e.getString("V_E_PTITLE"), "擅长",
                    e.getString("V_E_PGOOD")) + "<p>" + Server.esc(e.getString("intro")) + "</p></div><h4>专家问答</h4>"
                    + answers(select(qa, q -> q.getString("eid").equals(e.getString("V_E_ID")))));
        });
        s.on("/WendaDetail", r -> {
            String type = !all(r.str("secondType")) ? r.str("secondType") : all(r.str("firstType")) ? "" : r.str("firstType");
            return Server.html("专家问答", answers(select(qa, q -> q.getString("type").startsWith(type)
                    && is(r.str("cityCode"), q.getString("area")))));
        });

        List<JSONObject> business = rows(d.getJSONArray("business"));
        for (JSONObject b : business) {
            img(s, b.getString("V_HTML_THUMBNAIL"));
        }
        s.on("/BusinessType", r -> Server.ok(select(business, b -> b.getString("T_B_NAME").contains(r.str("name")))));
        s.on("/serviceDetail", r -> {
            JSONObject b = find(business, "T_B_ID", r.str("serviceId"));
            return b == null ? Server.html("业务介绍", "<p>未找到该业务。</p>") : Server.html(b.getString("T_B_NAME"),
                    "<p>" + Server.esc(b.getString("text")) + "</p>" + kv("适用对象", b.getString("T_B_PERSONS")
                    .replace("null", "所有用户"), "资费", b.getString("fee")) + "<p>请在下方选择资费类型后点击“立即办理”。</p>");
        });
        s.on("/OpenCancelOP", r -> {
            JSONObject b = find(business, "T_B_CODE", r.str("code"));
            String fee = r.str("feeType"), mobile = r.str("mobile");
            if (b == null || mobile.isEmpty() || !fee.matches("0[12]")) {
                return Server.fail(b == null ? "业务不存在" : mobile.isEmpty() ? "请先登录" : "请选择计费类型");
            }
            Store.orders.add(new JSONObject().put("mobile", mobile).put("code", r.str("code")).put("feeType", fee)
                    .put("type", r.str("type")).put("time", Store.now()));
            Store.sms(mobile, "您正在办理" + b.getString("T_B_NAME") + "（" + (fee.equals("01") ? "包年" : "包月")
                    + "），回复Y确认办理。");
            return Server.reply("0", "办理成功", "");
        });
        JSONObject declare = d.getJSONObject("declare"), soil = d.getJSONObject("soil");
        s.on("/declareText", r -> declare.has(r.str("type"))
                ? Server.ok(new JSONObject().put("content", declare.getString(r.str("type")))) : Server.fail("无此说明"));
        s.on("/SoilTesting", r -> {
            JSONObject crop = soil.optJSONObject(r.str("varieties"));
            JSONArray n = crop == null ? null : crop.optJSONArray(r.str("yield"));
            if (n == null) {
                return Server.fail("请选择作物和产量水平");
            }
            String text = "作物：" + r.str("varieties") + "（" + r.str("yield") + "）\n每亩推荐施用量：\n氮(N) "
                    + n.getString(0) + "公斤\n磷(P2O5) " + n.getString(1) + "公斤\n钾(K2O) " + n.getString(2)
                    + "公斤\n" + crop.getString("note") + "\n本次测土配方信息费1元。";
            Store.soilTests.add(new JSONObject().put("mobile", r.str("mobile")).put("varieties", r.str("varieties"))
                    .put("yield", r.str("yield")).put("content", text).put("time", Store.now()));
            return Server.reply("0", "成功", "").put("content", text);
        });

        List<JSONObject> prices = rows(d.getJSONArray("prices"), "V_RELEASEDATE", "P_RELEASEDATE");
        Handler priceList = r -> {
            JSONArray a = select(prices, p -> (all(r.str("areaId")) || p.getString("area").startsWith(r.str("areaId")))
                    && is(r.str("classOneId"), p.getString("one")) && is(r.str("classTwoId"), p.getString("two")));
            return list("jsonArray", r.path.endsWith("PageList") ? Server.page(a, pageNo(r)) : a)
                    .put("ServerJspUrl", r.base + "/");
        };
        s.on("/SimpleProduction/PriceQuotation/interface/PageList", priceList);
        s.on("/SimpleProduction/PriceQuotation/interface/List", priceList);

        List<JSONObject> media = rows(d.getJSONArray("media"), "V_ADD_DATE");
        for (JSONObject m : media) {
            String id = m.getString("I_AA_ID");
            m.put("ROWNUM_", id).put("V_AA_LOGO", "eynb/audio/logo/" + id + ".png")
                    .put("V_AA_PATH", "eynb/audio/play/" + id + ".html");
            img(s, m.getString("V_AA_LOGO"));
            s.page("/" + m.getString("V_AA_PATH"), m.getString("V_AA_NAME"), "<p>" + m.getString("V_ADD_DATE")
                    + "</p><p>" + Server.esc(m.getString("text")) + "</p>");
        }
        s.on("/eynb/SimpleProduction/audio/interface/audioList", r -> r.str("username").matches("|null")
                ? Server.fail("请先登录") : Server.ok(Server.page(select(media,
                m -> m.getString("type").equals(r.str("c_aa_type")) && m.getString("V_AA_NAME").contains(r.str("keyword"))),
                pageNo(r))).put("url", r.base + "/"));

        List<JSONObject> kinds = rows(d.getJSONArray("kinds")), pests = rows(d.getJSONArray("pests"));
        JSONArray marks = d.getJSONArray("marks");
        for (JSONObject p : pests) {
            String id = p.getString("I_P_ID");
            JSONObject k = find(kinds, "D_L_ID", p.getString("kind"));
            p.put("parent", k.getString("D_L_PARENT_ID")).put("V_P_LOGO", "eynb/pest/logo/" + id + ".png")
                    .put("V_P_PATH", "eynb/pest/page/" + id + ".html");
            img(s, p.getString("V_P_LOGO"));
            s.page("/" + p.getString("V_P_PATH"), p.getString("V_P_NAME"), kv("作物", k.getString("D_L_NAME"), "类别",
                    marks.getJSONObject(p.getInt("mark") - 1).getString("mark_name")) + "<p>"
                    + Server.esc(p.getString("text")) + "</p>");
        }
        s.on("/eynb/SimpleProduction/pest/interface/pestList", r -> list("jsonArray", Server.page(select(pests,
                p -> (all(r.str("d_l_id")) || r.str("d_l_id").equals(p.getString("kind"))
                        || r.str("d_l_id").equals(p.getString("parent"))) && is(r.str("i_mark_id"), p.getString("mark"))
                        && p.getString("V_P_NAME").contains(r.str("keyword"))), pageNo(r))).put("url", r.base + "/"));
        s.on("/eynb/SimpleProduction/pest/interface/kindSelect", r -> list("jsonArray", new JSONArray(kinds))
                .put("markArray", marks));
    }

    /** A filter test that can read rows with getString. */
    interface Test {
        boolean test(JSONObject o) throws JSONException;
    }

    /** Experts kept, with the full photo address. */
    private static JSONArray experts(List<JSONObject> experts, Request r, Test keep) throws JSONException {
        JSONArray a = select(experts, keep);
        for (int i = 0; i < a.length(); i++) {
            JSONObject e = a.getJSONObject(i);
            a.put(i, new JSONObject(e.toString()).put("V_E_PHOTO", r.base + "/" + e.getString("photo")));
        }
        return a;
    }

    private static String answers(JSONArray qa) throws JSONException {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < qa.length(); i++) {
            JSONObject q = qa.getJSONObject(i);
            sb.append("<p><b>问：").append(Server.esc(q.getString("q"))).append("</b><br>答：")
                    .append(Server.esc(q.getString("a"))).append("</p>");
        }
        return qa.length() == 0 ? sb.append("<p>暂无问答。</p>").toString() : sb.toString();
    }

    /** Today plus offset days, yyyy-MM-dd, in China time (the app's week-day filter counts in GMT+8). */
    static String day(int offset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, offset);
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        f.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        return f.format(c.getTime());
    }

    /** The rows of a data array, newest first, each date key set from its daysAgo. */
    static List<JSONObject> rows(JSONArray a, String... dateKeys) throws JSONException {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (int i = 0; a != null && i < a.length(); i++) {
            JSONObject o = a.getJSONObject(i);
            for (String k : dateKeys) {
                o.put(k, day(-o.getInt("daysAgo")));
            }
            out.add(o);
        }
        out.sort((x, y) -> x.optInt("daysAgo") - y.optInt("daysAgo"));
        return new CopyOnWriteArrayList<JSONObject>(out);
    }

    static JSONArray select(List<JSONObject> rows, Test keep) throws JSONException {
        JSONArray a = new JSONArray();
        for (JSONObject o : rows) {
            if (keep.test(o)) {
                a.put(o);
            }
        }
        return a;
    }

    static JSONObject find(List<JSONObject> rows, String key, String value) {
        for (JSONObject o : rows) {
            if (o.optString(key).equals(value)) {
                return o;
            }
        }
        return null;
    }

    /** "" and "0" mean all. */
    static boolean all(String v) {
        return v.isEmpty() || v.equals("0");
    }

    static boolean is(String want, String have) {
        return all(want) || want.equals(have);
    }

    static int pageNo(Request r) {
        return r.para.optInt("pageNumber", 1);
    }

    /** {result, message, key: rows}: the envelope of lists without value. */
    static JSONObject list(String key, Object rows) throws JSONException {
        return new JSONObject().put("result", "0").put("message", "成功").put(key, rows);
    }

    /** Two-column table of label, value pairs. */
    static String kv(String... kv) {
        StringBuilder sb = new StringBuilder("<table>");
        for (int i = 0; i < kv.length; i += 2) {
            sb.append("<tr><th>").append(Server.esc(kv[i])).append("</th><td>").append(Server.esc(kv[i + 1]))
                    .append("</td></tr>");
        }
        return sb.append("</table>").toString();
    }

    /** Serves a generated icon at /path. */
    static void img(Server s, String path) {
        s.on("/" + path, r -> {
            BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = img.createGraphics();
            Color c = Color.getHSBColor((path.hashCode() & 0xff) / 255f, 0.45f, 0.85f);
            g.setColor(c);
            g.fillRect(0, 0, 96, 96);
            g.setColor(c.darker());
            g.fillOval(18, 18, 60, 60);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return out.toByteArray();
        });
    }
}
