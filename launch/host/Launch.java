package host;

import android.app.Activity;
import android.content.Intent;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command's app run: boots the app as the launcher does, prints the home screen, saves
 * target/home.png, then carries out the user's commands read from standard input, one a line:
 * screen | tap ID-or-text | type ID text | pick ID n | back | sms MOBILE | wait | shot FILE |
 * open CLASS [key=value ...] | quit.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {
    @Test
    public void run() throws Exception {
        Phone phone = new Phone();
        phone.boot();
        report(phone);
        phone.shot(new File("target/home.png"));
        System.out.println("[screenshot] target/home.png");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null;) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            System.out.println("> " + line);
            String[] w = line.split("\\s+", 3);
            try {
                switch (w[0]) {
                    case "quit": return;
                    case "screen": break;
                    case "tap": phone.tap(line.substring(4).trim()); break;
                    case "type": phone.type(w[1], w.length > 2 ? w[2] : ""); break;
                    case "pick": phone.pick(w[1], Integer.parseInt(w[2])); break;
                    case "back": phone.back(); break;
                    case "sms": phone.sms(w[1]); break;
                    case "wait": phone.settle(60); break;
                    case "shot": phone.shot(new File(w[1])); break;
                    case "open": open(phone, line.split("\\s+")); break;
                    default: System.out.println("unknown command " + w[0]);
                }
            } catch (RuntimeException e) {
                System.out.println("[error] " + e);
            }
            report(phone);
        }
    }

    private static void open(Phone phone, String[] w) throws ClassNotFoundException {
        String name = w[1].startsWith("com.") ? w[1] : "com.telsabex.base." + w[1];
        Intent i = new Intent(RuntimeEnvironment.getApplication(), Class.forName(name).asSubclass(Activity.class));
        for (int k = 2; k < w.length; k++) {
            String[] kv = w[k].split("=", 2);
            i.putExtra(kv[0], kv[1]);
        }
        phone.start(i);
        phone.settle();
    }

    private static void report(Phone phone) {
        for (String t; (t = phone.toast()) != null;) {
            System.out.println("[toast] " + t);
        }
        System.out.print(phone.screen());
    }
}
