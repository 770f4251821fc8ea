package org.fenroto.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Turns a gallery Uri, or a path string that may hold one, into a file path; null when it has none.
 */
public class FileUtil {

    public static String getPath(Context context, Uri uri) {
        if (uri == null) return null;

        if (uri.getScheme() == null || ContentResolver.SCHEME_FILE.equalsIgnoreCase(uri.getScheme())) return uri.getPath();

        if (ContentResolver.SCHEME_CONTENT.equalsIgnoreCase(uri.getScheme())) {
            String[] projection = {MediaStore.Images.ImageColumns.DATA};
            String path = null;
            Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
            if (cursor != null) {
                int index = cursor.getColumnIndex(projection[0]);
                if (index >= 0 && cursor.moveToFirst()) path = cursor.getString(index);
                cursor.close();
            }
            return path;
        }
        return null;
    }

    /**
     * A plain path is returned as it is; a "content://" or "file://" string is resolved as a Uri.
     */
    public static String getPath(Context context, String path) {
        if (path != null && (path.startsWith(ContentResolver.SCHEME_CONTENT + "://") || path.startsWith(ContentResolver.SCHEME_FILE + "://"))) {
            return getPath(context, Uri.parse(path));
        }
        return path;
    }

    public static String resolvePath(Context context, String path) {
        return getPath(context, path);
    }
}
