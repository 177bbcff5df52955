// Stand-in for the app's server: start/home calls (version and its APK, posters, notices, balance) and service calls.
package standin;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import javax.imageio.ImageIO;
import org.json.JSONArray;
import org.json.JSONObject;

public class HomeApi {
    public static void register(Server s) throws Exception {
        final JSONObject home = Store.data("home");
        s.on("/newVersion", r -> {
            JSONObject v = new JSONObject(home.getJSONObject("version").toString());
            v.put("T_VU_FILE_PATH", r.base + v.getString("T_VU_FILE_PATH"));
            return Server.ok(new JSONObject().put("newVersion", v));
        });
        s.on(home.getJSONObject("version").getString("T_VU_FILE_PATH"), r -> {
            ByteArrayOutputStream apk = new ByteArrayOutputStream();
            try (ZipOutputStream z = new ZipOutputStream(apk)) {
                z.putNextEntry(new ZipEntry("AndroidManifest.xml"));
            }
            return apk.toByteArray();
        });
        final JSONArray posters = home.getJSONArray("posters");
        JSONArray list = new JSONArray();
        for (int i = 0; i < posters.length(); i++) {
            final JSONObject p = posters.getJSONObject(i);
            list.put(new JSONObject().put("T_AC_PICPATH", p.getString("T_AC_PICPATH"))
                    .put("T_AC_HTMLPATH", p.getString("T_AC_HTMLPATH")));
            s.on("/" + p.getString("T_AC_PICPATH"), r -> poster(Color.decode(p.getString("color"))));
            s.on("/" + p.getString("T_AC_HTMLPATH"), r -> {
                JSONObject u = Store.user(r.str("token"));
                return Server.html(p.getString("title"), (u == null ? "" : "<p>" + Server.esc(u.getString("nickName"))
                        + "，您好！</p>") + "<p>" + Server.esc(p.getString("text")) + "</p>");
            });
        }
        final String activities = list.toString();
        s.on("/activity", r -> Server.ok(new JSONArray(activities)));

        final JSONArray notices = home.getJSONArray("notices");
        StringBuilder page = new StringBuilder();
        for (int i = 0; i < notices.length(); i++) {
            JSONObject n = notices.getJSONObject(i);
            page.append("<h4>").append(Server.esc(n.getString("N_TITLE"))).append("</h4><p>")
                    .append(Server.esc(n.getString("date"))).append("<br>").append(Server.esc(n.getString("text")))
                    .append("</p>");
        }
        s.page("/" + home.getString("noticeList"), "公告消息", page.toString());
        s.on("/Notice", r -> {
            JSONArray titles = new JSONArray();
            for (int i = 0; i < notices.length(); i++) {
                titles.put(new JSONObject().put("N_TITLE", notices.getJSONObject(i).getString("N_TITLE")));
            }
            return Server.ok(titles).put("noticeList", home.getString("noticeList"));
        });
        s.on("/balance", r -> line(r, "balance"));
        s.on("/userGprsInfo", r -> line(r, "userGprsInfo"));

        s.on("/nflow", r -> {
            JSONObject f = new JSONObject().put("time", Store.now());
            for (String k : new String[] {"mobile", "tx", "rx", "allx", "type"}) {
                f.put(k, r.str(k));
            }
            Store.flows.add(f);
            return Server.ok("");
        });
        s.on("/ulog", r -> {
            JSONObject l = new JSONObject().put("time", Store.now());
            for (String k : new String[] {"logTag", "doTag", "clasTag", "username"}) {
                l.put(k, r.str(k));
            }
            Store.logs.add(l);
            return Server.ok("");
        });
        s.on("/menu", r -> Server.ok(new JSONArray()));
        s.on("/push", r -> {
            JSONObject m = Store.user(r.str("token")) == null ? null : Store.messages.poll();
            return Request.crypt(m == null ? "0" : m.toString(), "CHANGEME", true);
        });
        s.on("/mobileAreaAsync", r -> {
            String mobile = r.str("mobile"), area = Store.area(mobile);
            return area == null ? Server.fail("未知号段")
                    : Server.ok(new JSONObject().put("M_A_AREA", area).put("M_A_NUMBER", mobile.substring(0, 7)));
        });
    }

    private static JSONObject line(Request r, String key) throws Exception {
        if (Store.user(r.str("token")) == null) {
            return Server.fail("请先登录");
        }
        return Server.ok(new JSONObject().put(key, Store.line(r.str("mobile")).getString(key)));
    }

    private static byte[] poster(Color c) throws Exception {
        BufferedImage img = new BufferedImage(640, 240, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(c);
        g.fillRect(0, 0, 640, 240);
        g.setColor(c.brighter());
        g.fillOval(420, 20, 200, 200);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
