/*
 * Drives the app under Robolectric as a phone's system would. The constructor sets up Wi-Fi, the
 * line number and contacts, and starts standin.Server. launch and finish push and pop activity
 * controllers on a stack. settle advances the main looper in steps, and after each step system
 * launches what the top screen started, starts or stops the one service, and finishes activities
 * marked finishing. The user methods find a view by id or text in the top dialog or screen, act on
 * it and then settle, so screen reads the texts after the app has reacted.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AbsSpinner;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.telsabex.base.SplashActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/**
 * The host's part of a phone, for the start command and the tests: it puts the phone on Wi-Fi with
 * a line number, starts the server stand-in, launches activities and the service the app asks for,
 * finishes them, and lets a user look at the screen and tap, type and pick in it.
 */
public class Phone {
    public static final String LINE = "13904310001";
    /**
     * Activity controllers from bottom to top; index i here, in requestCodes and in requestIntents
     * describes the same activity, because launch adds to all three and finish removes from all
     * three.
     */
    public final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /**
     * -1 for an activity started without asking for a result, otherwise the code its caller gave.
     */
    private final List<Integer> requestCodes = new ArrayList<>();
    private final List<Intent> requestIntents = new ArrayList<>();
    /**
     * At most one service runs: a start while this is set is ignored, and a stop while it is null
     * is dropped.
     */
    private ServiceController<? extends Service> service;
    /** Intents handed to other apps, with their request codes. */
    public final List<ShadowActivity.IntentForResult> handed = new ArrayList<>();
    private int toasts;
    private MediaStoreProvider media;

    public Phone() {
        standin.Server.start(Integer.getInteger("eynb.port", 16808));
        Context app = RuntimeEnvironment.getApplication();
        // A connected Wi-Fi network, also set as the active one, so connectivity checks in the app
        // see the phone online.
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        shadowOf(cm).setActiveNetworkInfo(wifi);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number(LINE);
        contacts = Contacts.install();
    }

    /** Starts the app as the launcher does, and waits until the splash has handed over. */
    public Activity boot() {
        start(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));
        // Sixty steps give the looper 6 seconds of clock for the splash to hand over.
        settle(60);
        return top();
    }

    public Activity start(Intent intent) {
        // Request code -1 marks a start that expects no result, so finish only prints whatever
        // result it leaves.
        return launch(intent, -1);
    }

    private Activity launch(Intent intent, int requestCode) {
        if (!stack.isEmpty()) {
            // The current top is paused and stopped first, as when a new screen covers it; finish
            // later restarts and resumes it.
            stack.get(stack.size() - 1).pause().stop();
        }
        ActivityController<? extends Activity> c = Robolectric.buildActivity(activityClass(intent), intent);
        stack.add(c);
        requestCodes.add(requestCode);
        requestIntents.add(intent);
        c.setup();
        return c.get();
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            // Needs an explicit component whose class is on the classpath; a failed lookup is
            // rethrown unchecked.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** Lets the app run: the main looper, its clock and the background work, then the system's part. */
    public void settle(int steps) {
        // Each step is 100 ms of looper clock plus a 25 ms real sleep that lets background threads
        // progress: settle(30) advances the clock 3 seconds in about 0.75 s.
        for (int i = 0; i < steps; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                return;
            }
            system();
        }
    }

    public void settle() {
        settle(30);
    }

    private void system() {
        Activity top = top();
        List<ShadowActivity.IntentForResult> started = new ArrayList<>();
        // Only the top activity's starts are read; each is also taken off the plain
        // started-activity queue so both queues are drained together.
        for (ShadowActivity.IntentForResult n; top != null && (n = shadowOf(top).getNextStartedActivityForResult()) != null;) {
            shadowOf(top).getNextStartedActivity();
            // Inserting at the front launches them in the reverse of the order the queue yields
            // them.
            started.add(0, n);
        }
        for (ShadowActivity.IntentForResult next : started) {
            Intent intent = next.intent;
            ComponentName cn = intent.getComponent();
            // Intents naming a class in the app's own package are launched here; implicit intents
            // and other packages' components are only recorded in handed and printed.
            if (cn != null && cn.getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
                launch(intent, next.requestCode);
            } else {
                handed.add(next);
                System.out.println("[system] hands to another app: " + intent.getAction() + " " + intent.getDataString()
                        + " " + intent.getType());
            }
        }
        Intent s = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        if (s != null && service == null) {
            // The service class is fixed, whatever component the intent names; it is created and
            // given one start command with start id 1.
            service = Robolectric.buildService(com.telsabex.base.app.EynbService.class, s).create().startCommand(0, 1);
            System.out.println("[system] service started: " + s.getAction());
        }
        Intent stopped = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService();
        if (stopped != null && service != null) {
            service.destroy();
            service = null;
            System.out.println("[system] service stopped");
        }
        // Walking down from the top keeps the indexes still to visit valid when finish removes
        // one.
        for (int i = stack.size() - 1; i >= 0; i--) {
            Activity a = stack.get(i).get();
            if (a.isFinishing()) {
                finish(i);
            }
        }
    }

    private void finish(int i) {
        ActivityController<? extends Activity> c = stack.remove(i);
        int requestCode = requestCodes.remove(i);
        Intent request = requestIntents.remove(i);
        Activity done = c.get();
        // Measured after the removal: the index equals the new size only when the removed activity
        // was the top.
        boolean wasTop = i == stack.size();
        c.pause().stop().destroy();
        // A plain start has no caller waiting, so its result, if set, is only printed.
        if (requestCode < 0 && shadowOf(done).getResultIntent() != null) {
            System.out.println("[system] result " + shadowOf(done).getResultCode() + " " + shadowOf(done).getResultIntent().getExtras());
        }
        // Only a finished top uncovers another activity; one finishing below the top leaves the
        // top as it is.
        if (wasTop && !stack.isEmpty()) {
            ActivityController<? extends Activity> under = stack.get(stack.size() - 1);
            // A for-result start hands its result, with the intent it was launched with, to the
            // activity now on top before that activity resumes.
            if (requestCode >= 0) {
                shadowOf(under.get()).receiveResult(request, shadowOf(done).getResultCode(),
                        shadowOf(done).getResultIntent());
            }
            under.restart().resume();
        }
    }

    public boolean serviceRunning() {
        return service != null;
    }

    /** The showing dialog on top, if any. */
    public Dialog dialog() {
        // Dismissed dialogs stay in the shown list, so the search runs from the end for the newest
        // one still showing.
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing()) {
                return shown.get(i);
            }
        }
        return null;
    }

    private View root() {
        Dialog d = dialog();
        // A showing dialog wins; with neither a dialog nor an activity, top() is null and this
        // throws.
        return d != null ? d.getWindow().getDecorView() : top().getWindow().getDecorView();
    }

    /** A view by id name or by its shown text, in the top dialog, else in the top screen. */
    public View find(String name) {
        View root = root();
        int id = RuntimeEnvironment.getApplication().getResources().getIdentifier(name, "id",
                RuntimeEnvironment.getApplication().getPackageName());
        // getIdentifier gives 0 for an unknown name; a known id that is not under root also falls
        // through to the text search.
        View v = id != 0 ? root.findViewById(id) : null;
        if (v == null) {
            v = byText(root, name);
        }
        if (v == null) {
            throw new IllegalArgumentException("no view " + name);
        }
        return v;
    }

    private static View byText(View v, String text) {
        // Matches only shown TextViews whose trimmed text or hint equals text exactly; the first
        // match in depth-first order wins.
        if (v instanceof TextView && v.isShown() && (text.equals(String.valueOf(((TextView) v).getText()).trim())
                || text.equals(String.valueOf(((TextView) v).getHint())))) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = byText(g.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public void tap(String name) {
        View v = find(name);
        // performClick is false when a view has no click listener, so the tap climbs through its
        // ancestors. A label in a list row with no listeners climbs to the row, and when the row's
        // parent is an AdapterView the row gets an item click at its position. If nothing up to
        // the root handles it, the tap does nothing.
        while (!v.performClick() && v.getParent() instanceof View) {
            View row = v;
            v = (View) v.getParent();
            if (v instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) v;
                int pos = list.getPositionForView(row);
                list.performItemClick(row, pos, list.getItemIdAtPosition(pos));
                break;
            }
        }
        settle();
    }

    public void type(String name, String text) {
        ((EditText) find(name)).setText(text);
        // Two steps let text watchers, and anything they post, run; a view that is not an EditText
        // fails the cast.
        settle(2);
    }

    /** Picks row or cell pos of a list, grid, spinner or pull-to-refresh list. */
    public void pick(String name, int pos) {
        View v = find(name);
        if (!(v instanceof AdapterView)) {
            try {
                // A pull-to-refresh wrapper is not itself an AdapterView, so its inner list is
                // fetched through getRefreshableView.
                v = (View) v.getClass().getMethod("getRefreshableView").invoke(v);
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException(name + " is no list");
            }
        }
        if (v instanceof AbsSpinner) {
            ((AbsSpinner) v).setSelection(pos);
        } else {
            AbsListView list = (AbsListView) v;
            // A position outside the visible rows is scrolled to first, so that its row view
            // exists to be clicked.
            if (pos < list.getFirstVisiblePosition() || pos > list.getLastVisiblePosition()) {
                list.setSelection(pos);
                settle(2);
            }
            int first = list.getFirstVisiblePosition();
            // Children count from the first visible position: with first 3 and pos 5 the row is
            // child 2, and a row still not laid out is clicked as null.
            View row = pos - first >= 0 && pos - first < list.getChildCount() ? list.getChildAt(pos - first) : null;
            list.performItemClick(row, pos, list.getAdapter().getItemId(pos));
        }
        settle();
    }

    public void back() {
        Dialog d = dialog();
        if (d != null) {
            d.onBackPressed();
        } else {
            top().onBackPressed();
        }
        settle();
    }

    /** Delivers the stand-in's last SMS to this number as the phone's system does: an SMS_RECEIVED broadcast to the receiver the manifest declares. */
    public void sms(String mobile) {
        // Reads the last text the server stored for this mobile number; none stored is an error,
        // not an empty SMS.
        String text = standin.Store.lastSms(mobile);
        if (text == null) {
            throw new IllegalArgumentException("no SMS to " + mobile);
        }
        Intent i = new Intent("android.provider.Telephony.SMS_RECEIVED");
        // One PDU from the fixed sender 10086 carries the whole text.
        i.putExtra("pdus", new Object[] {Pdu.deliver("10086", text)});
        i.putExtra("format", "3gpp");
        RuntimeEnvironment.getApplication().sendBroadcast(i);
        settle(2);
    }

    /** The newest toast not yet read, or null. */
    public String toast() {
        int n = ShadowToast.shownToastCount();
        // Several toasts since the last call yield only the newest: with the count at 3 and 1
        // already read, the newest text comes back, the two before it are skipped, and the next
        // call gives null.
        if (n == toasts) {
            return null;
        }
        toasts = n;
        return ShadowToast.getTextOfLatestToast();
    }

    /** The texts the screen shows: the top screen, then the top dialog. */
    public String screen() {
        if (top() == null) {
            return "== no app screen ==\n";
        }
        StringBuilder sb = new StringBuilder("== " + top().getClass().getSimpleName() + " ==\n");
        texts(top().getWindow().getDecorView(), sb);
        Dialog d = dialog();
        if (d != null) {
            sb.append("== dialog ==\n");
            texts(d.getWindow().getDecorView(), sb);
        }
        return sb.toString();
    }

    private static void texts(View v, StringBuilder sb) {
        // Skips hidden views and, once laid out, views with no part on screen, such as list rows
        // scrolled away; a WebView is kept either way.
        if (!v.isShown() || !(v instanceof WebView) && v.isLaidOut() && !v.getGlobalVisibleRect(new android.graphics.Rect())) {
            return;
        }
        String id = "";
        // Views without an id have -1 and are skipped; an id that is no resource entry makes the
        // lookup throw, and the view prints without one.
        if (v.getId() > 0) {
            try {
                id = "[" + v.getResources().getResourceEntryName(v.getId()) + "] ";
            } catch (RuntimeException e) {
                id = "";
            }
        }
        if (v instanceof WebView) {
            sb.append(id).append("<page ").append(shadowOf((WebView) v).getLastLoadedUrl()).append(">\n");
        } else if (v instanceof TextView) {
            String text = String.valueOf(((TextView) v).getText()).trim();
            // EditTexts and checkable buttons print even when their text is empty, so an empty
            // field still shows as "edit: " and a box as "( )" or "(x)".
            String mark = v instanceof EditText ? "edit: " : v instanceof CompoundButton
                    ? (((CompoundButton) v).isChecked() ? "(x) " : "( ) ") : "";
            if (!text.isEmpty() || !mark.isEmpty()) {
                sb.append(id).append(mark).append(text.replace('\n', ' ')).append('\n');
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                texts(g.getChildAt(i), sb);
            }
        }
    }

    /** Saves a PNG of the top screen and the dialog over it. */
    public void shot(File file) throws Exception {
        View decor = top().getWindow().getDecorView();
        // A view not yet laid out has size 0, and a bitmap needs at least 1 by 1.
        Bitmap bmp = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        decor.draw(canvas);
        Dialog d = dialog();
        if (d != null) {
            View dv = d.getWindow().getDecorView();
            // Centers the dialog on the screen: a 480 by 800 screen and a 400 by 300 dialog shift
            // the canvas by 40 and 250.
            canvas.translate((decor.getWidth() - dv.getWidth()) / 2f, (decor.getHeight() - dv.getHeight()) / 2f);
            dv.draw(canvas);
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private Contacts contacts;

    /** Stores a contact in the phone's address book, its number written as the user typed it. */
    public void addContact(String name, String number) {
        contacts.rows.add(new String[] {name, number});
    }

    /** The phone's last known position, as its GPS left it with the location service. */
    public void locate(double lat, double lon) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lon);
        l.setTime(System.currentTimeMillis());
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, l);
    }

    /** A photo taken with the phone's camera: a JPEG in DCIM/Camera, listed in the media store. Returns its path. */
    public String photo(String name) throws Exception {
        // The media provider is registered with the first photo and reused for the rest.
        if (media == null) {
            media = Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        }
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        dir.mkdirs();
        File f = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ContentValues v = new ContentValues();
        v.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        v.put(MediaStore.Images.Media.DATA, f.getPath());
        v.put(MediaStore.Images.Media.SIZE, f.length());
        v.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
        return f.getPath();
    }

    /** A user's drag on a pull-to-refresh list, down from its top or (fromEnd) up from its end, until it shows "release". */
    public void pull(String name, boolean fromEnd) {
        // No turns: one pull out to release, then the finger lets go.
        drag(name, fromEnd, 0);
        settle();
    }

    /**
     * The finger of pull, which turns (turns times in all) back under "release" and out past it again before it
     * lets go; the app's answer is left pending.
     */
    public void drag(String name, boolean fromEnd, int turns) {
        PullToRefreshBase<?> v = (PullToRefreshBase<?>) find(name);
        AbsListView list = (AbsListView) v.getRefreshableView();
        // Scrolls the inner list to its top or end in half-height steps, at most 50, so the drag
        // starts at that edge.
        for (int i = 0; i < 50 && list.canScrollList(fromEnd ? 1 : -1); i++) {
            list.scrollListBy(fromEnd ? v.getHeight() / 2 : -v.getHeight() / 2);
        }
        settle(2);
        // The finger starts 10% from the top for a pull down, or 90% down for a pull up from the
        // end.
        float x = v.getWidth() / 2f, y = v.getHeight() * (fromEnd ? 0.9f : 0.1f);
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int leg = 0; leg <= turns; leg++) {
            // Even legs pull out until the state is RELEASE_TO_REFRESH and odd legs push back
            // until PULL_TO_REFRESH, so turns 1 means out, back, then let go.
            boolean out = leg % 2 == 0;
            PullToRefreshBase.State want = out ? PullToRefreshBase.State.RELEASE_TO_REFRESH
                    : PullToRefreshBase.State.PULL_TO_REFRESH;
            for (int i = 0; i < 200 && v.getState() != want; i++) {
                // Outward from the top moves down 10 px an event and outward from the end moves
                // up, back legs reverse this, and a leg stops after 200 moves.
                y += (fromEnd == out ? -10 : 10);
                v.dispatchTouchEvent(MotionEvent.obtain(t, t += 20, MotionEvent.ACTION_MOVE, x, y, 0));
            }
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** A finger's tap at x, y (pixels) in the view. */
    public void touch(String name, int x, int y) {
        View v = find(name);
        long t = SystemClock.uptimeMillis();
        // Coordinates are in the view's own pixels; a down and an up 100 ms apart make a tap,
        // dispatched straight to this view.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y, 0));
        settle();
    }

    /** Taps the view name (id or text) inside the list row that shows the text row. */
    public void tapIn(String row, String name) {
        View r = find(row);
        // Climbs from the matched view to the ancestor that is a direct child of an AdapterView,
        // the row; with no AdapterView above, it climbs to the root.
        while (r.getParent() instanceof View && !(r.getParent() instanceof AdapterView)) {
            r = (View) r.getParent();
        }
        int id = r.getResources().getIdentifier(name, "id", RuntimeEnvironment.getApplication().getPackageName());
        // Unlike find, a name that resolves to an id is never retried as text, so an id missing
        // from the row is an error.
        View v = id != 0 ? r.findViewById(id) : byText(r, name);
        if (v == null) {
            throw new IllegalArgumentException("no view " + name + " in " + row);
        }
        v.performClick();
        settle();
    }

    /** Logs in as a user does: name, password and 登录 on the login screen, opened first if it is not on top. */
    public void logIn(String name, String pass) {
        // Only the top activity's class is checked before the login screen is started afresh.
        if (!(top() instanceof com.telsabex.base.LoginDialog)) {
            start(new Intent(RuntimeEnvironment.getApplication(), com.telsabex.base.LoginDialog.class));
        }
        type("et_login_username", name);
        type("et_login_userpass", pass);
        tap("bt_login_enter");
    }
}
