/*
 * Serves contact queries for the SIM's icc authority and the system contacts authority from an
 * in-memory list of name and number pairs; query maps the column names of both onto each pair, and
 * writes change nothing.
 */
package host;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;

/**
 * The phone's contacts (ContactsContract phone rows) and its SIM card's contacts (content://icc/adn,
 * columns name, number, emails, _id), as the system's providers answer them.
 */
public class Contacts extends ContentProvider {
    final List<String[]> rows = new ArrayList<>();

    /**
     * Registers an instance under each authority but returns only the contacts one, so rows added
     * through it never reach the icc instance.
     */
    static Contacts install() {
        Robolectric.buildContentProvider(Contacts.class).create("icc");
        return Robolectric.buildContentProvider(Contacts.class).create(ContactsContract.AUTHORITY).get();
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        boolean sim = "icc".equals(uri.getAuthority());
        // icc always answers its four columns; the contacts authority uses the caller's
        // projection, or those four when it is null.
        String[] cols = sim || projection == null ? new String[] {"name", "number", "emails", "_id"} : projection;
        MatrixCursor c = new MatrixCursor(cols);
        for (int i = 0; i < rows.size(); i++) {
            Object[] row = new Object[cols.length];
            for (int k = 0; k < cols.length; k++) {
                String col = cols[k];
                // Unknown columns such as _id get the 1-based row position, so two contacts get
                // ids "1" and "2"; selection and order are never read.
                row[k] = col.equals("name") || col.equals(Phone.DISPLAY_NAME) ? rows.get(i)[0]
                        : col.equals("number") || col.equals(Phone.NUMBER) ? rows.get(i)[1]
                        : col.equals("emails") ? null : String.valueOf(i + 1);
            }
            c.addRow(row);
        }
        return c;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
