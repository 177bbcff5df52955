/*
 * Encodes a sender number and a text into the byte layout of a received SMS, with the number's
 * digits packed two to a byte and the text as UTF-16BE user data.
 */
package host;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/** Builds a 3GPP SMS-DELIVER PDU (UCS-2 text), as the phone's radio hands a received SMS on. */
final class Pdu {
    static byte[] deliver(String from, String text) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0x00);
        out.write(0x04);
        out.write(from.length());
        out.write(0x81);
        // Odd digit counts are padded with F, then each pair is swapped: "10086" becomes bytes
        // 0x01, 0x80, 0xF6.
        String digits = from.length() % 2 == 0 ? from : from + "F";
        for (int i = 0; i < digits.length(); i += 2) {
            out.write(Integer.parseInt("" + digits.charAt(i + 1) + digits.charAt(i), 16));
        }
        out.write(0x00);
        out.write(0x08);
        byte[] time = {0x62, 0x21, 0x61, 0x41, 0x01, 0x00, 0x23};
        out.write(time, 0, time.length);
        byte[] ud = text.getBytes(StandardCharsets.UTF_16BE);
        out.write(ud.length);
        out.write(ud, 0, ud.length);
        return out.toByteArray();
    }
}
