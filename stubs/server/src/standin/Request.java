// Stand-in for the app's server: one request, its para decrypted.
package standin;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import org.json.JSONObject;

public class Request {
    static final String[] KEYS = {"YOUR_KEY", "KEY_HERE", "CHANGEME", "XXXXXXXX", "ENCRYPT_KEY_PLACEHOLDER"};

    public final String path;
    public String key;
    public JSONObject para = new JSONObject();
    public final Map<String, String> query = new HashMap<String, String>();
    public final String body;
    /** Base address the request came to, e.g. http://127.0.0.1:16808 */
    public final String base;

    Request(String path, String rawQuery, InputStream in, String host) throws Exception {
        this.path = path;
        this.base = "http://" + host;
        String cipher = null;
        if (rawQuery != null) {
            for (String kv : rawQuery.split("&")) {
                int i = kv.indexOf('=');
                String k = i < 0 ? kv : kv.substring(0, i), v = i < 0 ? "" : kv.substring(i + 1);
                if (k.equals("para")) {
                    cipher = v;
                } else if (k.length() > 0) {
                    query.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
                }
            }
        }
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            b.write(buf, 0, n);
        }
        body = new String(b.toByteArray(), StandardCharsets.UTF_8);
        if (cipher != null) {
            for (String k : KEYS) {
                String plain = crypt(cipher, k, false);
                if (plain != null && plain.startsWith("{")) {
                    key = k;
                    try {
                        para = new JSONObject(plain.replace("\"=", "\":"));
                    } catch (Exception e) {
                        // unparsable text: para stays empty
                    }
                    break;
                }
            }
        }
    }

    public String str(String name) {
        return para.optString(name, "");
    }

    /** DES/ECB/PKCS5 with the key cut or zero-padded to 8 bytes; text in upper-case hex. */
    public static String crypt(String text, String key, boolean encrypt) {
        try {
            byte[] k = new byte[8], kb = key.getBytes(StandardCharsets.UTF_8);
            System.arraycopy(kb, 0, k, 0, Math.min(8, kb.length));
            Cipher c = Cipher.getInstance("DES/ECB/PKCS5Padding");
            c.init(encrypt ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE, new SecretKeySpec(k, "DES"));
            if (encrypt) {
                StringBuilder sb = new StringBuilder();
                for (byte x : c.doFinal(text.getBytes(StandardCharsets.UTF_8))) {
                    sb.append(String.format("%02X", x));
                }
                return sb.toString();
            }
            byte[] in = new byte[text.length() / 2];
            for (int i = 0; i < in.length; i++) {
                in[i] = (byte) Integer.parseInt(text.substring(2 * i, 2 * i + 2), 16);
            }
            return new String(c.doFinal(in), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }
}
