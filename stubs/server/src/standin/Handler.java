// Stand-in for the app's server: one endpoint of it.
package standin;

/** Answer: String, JSONObject or JSONArray as the body; byte[] as image/png; null = 404. */
public interface Handler {
    Object handle(Request r) throws Exception;
}
