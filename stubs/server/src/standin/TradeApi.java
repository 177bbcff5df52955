// Stand-in for the app's server: 易买卖 calls (supply/demand and item-exchange posts, lists, map, detail and publish pages).
package standin;

import static standin.ProduceApi.all;
import static standin.ProduceApi.is;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves "buy" and "replace" posts from the trade data, registering for each a paged list, an
 * unpaged map list, a detail page looked up by id and a publish page. select keeps rows matching
 * area-code prefix, type (empty or 9 takes all), category, age in days, a keyword in the name or
 * remark, and, when v_p_x is sent, a haversine distance of at most 50 km. Without d_l_id the
 * publish page shows a form prefilled from the token's user; with it, each field must be non-empty
 * and the new row goes first in the shared rows list, so later lists and detail lookups see it.
 */
public final class TradeApi {
    public static void register(Server s) throws Exception {
        JSONObject d = Store.data("trade");
        posts(s, d, "buy", "T_S_ID", "V_S_PUBLISH_DATE", "T_S_COMMODITY_NAME", "商品名称", "T_S_REMARK", "说明",
                "T_S_CONTACT_PERSON", "联系人", "mobile", "联系电话", "T_S_ADDRESS", "详细地址");
        posts(s, d, "replace", "T_G_ID", "V_G_EFFECTIVE_DATE", "T_G_REMARK", "物品说明", "T_G_CONTACT_PERSON", "联系人",
                "T_G_CONTACT_MOBILE", "联系电话");
    }

    /** List, map list, detail page and publish page of one kind of post; fields = text keys with their labels. */
    private static void posts(Server s, JSONObject d, String kind, String idKey, String dateKey, String... fields)
            throws Exception {
        boolean buy = kind.equals("buy");
        List<JSONObject> rows = ProduceApi.rows(d.getJSONArray(kind), dateKey);
        JSONObject cats = d.getJSONObject("categories"), areas = d.getJSONObject("areas");
        String dir = "eynb/emm/" + kind + "/", detail = dir + "page/detail.html", add = dir + "page/add.html";
        for (JSONObject o : rows) {
            o.put("V_HTML_PATH", detail + "?id=");
        }
        s.on("/" + dir + "interface/" + kind + "List", r -> ProduceApi.list("jsonArray",
                Server.page(select(rows, r), ProduceApi.pageNo(r))).put("url", r.base + "/").put("addUrl", add));
        s.on("/" + dir + "interface/" + kind + "XYList", r -> ProduceApi.list("jsonArray", select(rows, r))
                .put("url", r.base + "/"));
        s.on("/" + detail, r -> {
            JSONObject o = ProduceApi.find(rows, idKey, r.query.containsKey("id") ? r.query.get("id") : "");
            if (o == null) {
                return Server.html("信息详情", "<p>该信息不存在或已过期。</p>");
            }
            List<String> kv = new ArrayList<String>();
            for (int i = 0; i < fields.length; i += 2) {
                kv.add(fields[i + 1]);
                kv.add(o.getString(fields[i]).equals("null") ? "无" : o.getString(fields[i]));
            }
            if (buy) {
                kv.add(0, "类型");
                kv.add(1, o.getString("type").equals("1") ? "供应" : "求购");
            } else {
                kv.add("地区");
                kv.add(o.getString("V_AREA_NAME"));
            }
            kv.add("类别");
            kv.add(cats.optString(o.getString("d_l_id")));
            kv.add("发布日期");
            kv.add(o.getString(dateKey));
            return Server.html(buy ? o.getString("T_S_COMMODITY_NAME") : "物品置换", ProduceApi.kv(kv.toArray(new String[0])));
        });
        s.on("/" + add, r -> {
            if (r.query.containsKey("d_l_id")) {
                JSONObject o = new JSONObject();
                for (int i = 0; i < fields.length; i += 2) {
                    String v = r.query.containsKey(fields[i]) ? r.query.get(fields[i]).trim() : "";
                    if (v.isEmpty()) {
                        return Server.html("发布失败", "<p>请填写" + fields[i + 1] + "。</p>");
                    }
                    o.put(fields[i], v);
                }
                String area = r.query.get("area"), name = areas.optString(area);
                o.put(idKey, Store.nextId()).put("d_l_id", r.query.get("d_l_id")).put("area", area).put("daysAgo", 0)
                        .put(dateKey, ProduceApi.day(0)).put("V_HTML_PATH", detail + "?id=");
                if (buy) {
                    o.put("type", r.query.get("type")).put("T_S_ADDRESS", name + o.getString("T_S_ADDRESS"));
                } else {
                    o.put("V_AREA_NAME", name);
                }
                rows.add(0, o);
                return Server.html("发布成功", "<p>您的信息已发布，可在列表中查看。</p>");
            }
            JSONObject u = Store.user(r.str("token"));
            StringBuilder f = new StringBuilder("<form action=\"/" + add + "\" method=get>");
            if (buy) {
                f.append("<p>类型<br><select name=type><option value=1>供应信息</option><option value=0>求购信息</option>"
                        + "</select></p>");
            }
            f.append(options("d_l_id", "类别", cats, buy ? "60" : "61")).append(options("area", "地区", areas, "8"));
            for (int i = 0; i < fields.length; i += 2) {
                String v = u == null ? "" : fields[i].contains("PERSON") ? u.getString("nickName")
                        : fields[i].contains("obile") ? u.getString("mobile") : "";
                f.append("<p>").append(fields[i + 1]).append("<br><input name=").append(fields[i])
                        .append(" style=\"width:100%\" value=\"").append(Server.esc(v)).append("\"></p>");
            }
            return Server.html(buy ? "发布供求信息" : "发布置换信息", f.append("<p><button>发布</button></p></form>").toString());
        });
    }

    private static String options(String name, String label, JSONObject values, String prefix) throws JSONException {
        StringBuilder sb = new StringBuilder("<p>" + label + "<br><select name=" + name + ">");
        for (String k : new TreeSet<String>(keys(values))) {
            if (k.startsWith(prefix)) {
                sb.append("<option value=").append(k).append(">").append(values.getString(k)).append("</option>");
            }
        }
        return sb.append("</select></p>").toString();
    }

    private static List<String> keys(JSONObject o) {
        List<String> l = new ArrayList<String>();
        for (Iterator<String> i = o.keys(); i.hasNext(); ) {
            l.add(i.next());
        }
        return l;
    }

    /** Posts matching the request's filters (area, type, category, age, keyword; within 50 km of v_p_x/v_p_y). */
    private static JSONArray select(List<JSONObject> rows, Request r) throws JSONException {
        String valid = r.str("t_s_valid"), area = r.str("t_s_areacode"), type = r.str("t_s_type");
        int max = valid.equals("threeDays") ? 3 : valid.equals("oneWeek") ? 7 : valid.equals("oneMonth") ? 30 : 99999;
        int min = valid.equals("longDays") ? 31 : 0;
        double x = r.para.optDouble("v_p_x"), y = r.para.optDouble("v_p_y"), p = Math.PI / 180;
        return ProduceApi.select(rows, o -> (all(area) || o.getString("area").startsWith(area))
                && (type.matches("9?") || type.equals(o.getString("type"))) && is(r.str("d_l_id"), o.getString("d_l_id"))
                && o.getInt("daysAgo") >= min && o.getInt("daysAgo") <= max
                && (o.optString("T_S_COMMODITY_NAME") + o.optString("T_S_REMARK") + o.optString("T_G_REMARK"))
                        .contains(r.str("keyword"))
                && (!r.para.has("v_p_x") || 12742 * Math.asin(Math.sqrt(Math.pow(Math.sin((o.optDouble("V_P_X") - x) * p / 2), 2)
                        + Math.cos(x * p) * Math.cos(o.optDouble("V_P_X") * p)
                        * Math.pow(Math.sin((o.optDouble("V_P_Y") - y) * p / 2), 2))) <= 50));
    }
}
