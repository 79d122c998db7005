package com.alsario.fullparttimejobs.Utility;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

public class FilePath {

    /**
     * The file path behind a picked file: a file URI's own path, or a content URI's data column.
     * Null when there is none.
     */
    public static String getPath(Context context, Uri uri) {
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            String[] projection = {MediaStore.MediaColumns.DATA};
            try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
                if (cursor != null && cursor.moveToFirst() && cursor.getColumnIndex(projection[0]) >= 0) {
                    return cursor.getString(cursor.getColumnIndex(projection[0]));
                }
            }
        }
        return null;
    }
}
