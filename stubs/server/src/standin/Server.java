// Stand-in for the app's server and the weather service: one local HTTP server answering all of them.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Server {
    private static Server running;
    /** Bytes the app sent and received over the network (read by the phone's traffic counters). */
    public static final AtomicLong received = new AtomicLong(), sent = new AtomicLong();
    private final Map<String, Handler> handlers = new ConcurrentHashMap<String, Handler>();
    private final HttpServer http;

    private Server(int port) throws Exception {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
    }

    public static synchronized Server start(int port) {
        if (running == null) {
            try {
                Store.load();
                Server s = new Server(port);
                ProduceApi.register(s);
                LivingApi.register(s);
                TradeApi.register(s);
                AccountApi.register(s);
                HomeApi.register(s);
                OfficeApi.register(s);
                WeatherApi.register(s);
                s.http.start();
                running = s;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return running;
    }

    public static void main(String[] args) {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 16808);
    }

    public void on(String path, Handler h) {
        handlers.put(path, h);
    }

    /** Serves a fixed HTML page at path. */
    public void page(String path, String title, String body) {
        final String page = html(title, body);
        on(path, r -> page);
    }

    private void serve(HttpExchange ex) {
        String path = ex.getRequestURI().getPath();
        Object out = null;
        int code;
        try {
            String host = ex.getRequestHeaders().getFirst("Host");
            Request r = new Request(path, ex.getRequestURI().getRawQuery(), ex.getRequestBody(),
                    host != null ? host : "127.0.0.1:" + http.getAddress().getPort());
            System.out.println(ex.getRequestMethod() + " " + path + " " + r.key + " " + r.para);
            received.addAndGet(String.valueOf(ex.getRequestURI()).length() + r.body.length());
            Handler h = handlers.get(path);
            out = h == null ? null : h.handle(r);
            code = out == null ? 404 : 200;
        } catch (Exception e) {
            e.printStackTrace();
            code = 500;
        }
        try {
            byte[] b;
            if (out instanceof byte[]) {
                b = (byte[]) out;
                ex.getResponseHeaders().set("Content-Type", "image/png");
            } else {
                String s = out == null ? "" : out.toString();
                b = s.getBytes(StandardCharsets.UTF_8);
                ex.getResponseHeaders().set("Content-Type",
                        (s.startsWith("<") ? "text/html" : "application/json") + "; charset=utf-8");
            }
            sent.addAndGet(b.length);
            ex.sendResponseHeaders(code, b.length == 0 ? -1 : b.length);
            if (b.length > 0) {
                ex.getResponseBody().write(b);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            ex.close();
        }
    }

    /** The usual answer envelope. */
    public static JSONObject reply(String result, String message, Object value) throws JSONException {
        return new JSONObject().put("result", result).put("message", message).put("value", value);
    }

    public static JSONObject ok(Object value) throws JSONException {
        return reply("0", "成功", value);
    }

    /** Failure whose text the app shows: value = {"value1": text}. */
    public static JSONObject fail(String text) throws JSONException {
        return reply("1", text, new JSONObject().put("value1", text));
    }

    /** Page pageNumber (from 1) of rows, 10 a page; [] past the end. */
    public static JSONArray page(JSONArray rows, int pageNumber) throws JSONException {
        JSONArray out = new JSONArray();
        for (int i = Math.max(0, pageNumber - 1) * 10; i < rows.length() && out.length() < 10; i++) {
            out.put(rows.get(i));
        }
        return out;
    }

    /** First row whose key equals value, or null. */
    public static JSONObject find(JSONArray rows, String key, String value) throws JSONException {
        for (int i = 0; i < rows.length(); i++) {
            if (rows.getJSONObject(i).getString(key).equals(value)) {
                return rows.getJSONObject(i);
            }
        }
        return null;
    }

    public static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=utf-8>"
                + "<meta name=viewport content=\"width=device-width,initial-scale=1\"><title>" + esc(title)
                + "</title><style>body{font-family:sans-serif;margin:12px}td,th{border-bottom:1px solid #ddd;"
                + "padding:4px;text-align:left}table{border-collapse:collapse;width:100%}</style></head><body><h3>"
                + esc(title) + "</h3>" + body + "</body></html>";
    }

    /** An HTML table of rows' keys under heads; text empty when no rows. */
    public static String table(Iterable<JSONObject> rows, String empty, String[] heads, String... keys) {
        StringBuilder sb = new StringBuilder("<table><tr>");
        for (String h : heads) {
            sb.append("<th>").append(esc(h)).append("</th>");
        }
        sb.append("</tr>");
        boolean any = false;
        for (JSONObject row : rows) {
            any = true;
            sb.append("<tr>");
            for (String k : keys) {
                sb.append("<td>").append(esc(row.optString(k))).append("</td>");
            }
            sb.append("</tr>");
        }
        return any ? sb.append("</table>").toString() : "<p>" + esc(empty) + "</p>";
    }

    public static String esc(Object o) {
        return String.valueOf(o).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;");
    }
}
