/*
 * Keeps inserted image rows in memory and answers queries with a single-column equality filter, an
 * optional sort and the caller's projection; Phone.photo does the inserting.
 */
package host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/** The phone's media store (authority "media"): the images the camera put on the phone, with the columns MediaStore names. */
public class MediaStoreProvider extends ContentProvider {
    private final List<ContentValues> images = new ArrayList<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
        List<ContentValues> rows = new ArrayList<>();
        for (ContentValues row : images) {
            // Only the column before "=" is matched, as a string against args[0]: "_data=?" with
            // args {path} keeps the rows whose _data equals path.
            if (selection == null || row.getAsString(selection.split("=")[0].trim()).equals(args[0])) {
                rows.add(row);
            }
        }
        if (sort != null) {
            // Sorts ascending on the column named by the first word of sort; any further words are
            // not read.
            rows.sort(Comparator.comparing(r -> r.getAsString(sort.split(" ")[0])));
        }
        MatrixCursor c = new MatrixCursor(projection);
        for (ContentValues row : rows) {
            Object[] values = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                // A projected column the row lacks comes back null.
                values[i] = row.get(projection[i]);
            }
            c.addRow(values);
        }
        return c;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        ContentValues row = new ContentValues(values);
        // _id is the 1-based insert position, the same number appended to the returned uri: the
        // eighth photo gets _id 8.
        row.put("_id", (long) images.size() + 1);
        images.add(row);
        return ContentUris.withAppendedId(uri, images.size());
    }

    @Override
    public String getType(Uri uri) {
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
