// Stand-in for the weather service: region name -> city id, the forecast page, and the forecast rows
// the weather SDK stand-in reads.
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Answers three routes from the weather data: /service maps a request body's regionName to a
 * quoted city id, /pages/weather.jsp renders a city's days as an HTML table, and /forecast returns
 * them as JSON rows.
 */
public class WeatherApi {
    private static final String[] DAYS = {"今天", "明天", "后天"};

    public static void register(Server s) throws Exception {
        final JSONObject weather = Store.data("weather");
        final JSONArray cities = weather.getJSONArray("cities");
        final JSONObject signs = weather.getJSONObject("signs");
        s.on("/service", r -> {
            String region = new JSONObject(r.body).getJSONObject("mobileReqBody").getJSONObject("parameter")
                    .optString("regionName");
            JSONObject c = Server.find(cities, "region", region);
            return JSONObject.quote(c == null ? "" : c.getString("id"));
        });
        s.on("/pages/weather.jsp", r -> {
            JSONObject c = Server.find(cities, "id", r.query.get("city"));
            if (c == null) {
                return null;
            }
            StringBuilder sb = new StringBuilder("<table>");
            JSONArray days = c.getJSONArray("days");
            for (int i = 0; i < days.length(); i++) {
                JSONArray d = days.getJSONArray(i);
                sb.append("<tr><td>").append(DAYS[i]).append("</td><td>").append(signs.getString(d.getString(2)))
                        .append("</td><td>").append(d.getInt(0)).append("℃~").append(d.getInt(1)).append("℃</td></tr>");
            }
            return Server.html(c.getString("region").split("-")[0] + "天气预报", sb.append("</table>").toString());
        });
        s.on("/forecast", r -> {
            JSONObject c = Server.find(cities, "region", r.query.get("region"));
            if (c == null) {
                return null;
            }
            JSONArray out = new JSONArray(), days = c.getJSONArray("days");
            for (int i = 0; i < days.length(); i++) {
                JSONArray d = days.getJSONArray(i);
                out.put(new JSONObject().put("day", DAYS[i]).put("lotemperature", d.getString(0))
                        .put("hitemperature", d.getString(1)).put("weathersign", d.getString(2)));
            }
            return out;
        });
    }
}
