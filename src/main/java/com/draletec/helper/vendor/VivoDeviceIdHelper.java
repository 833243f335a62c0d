/*
 * Queries the maker's id provider synchronously and returns the value column of the first row. It
 * returns null when there is no cursor, no row, or any throwable.
 */
package com.draletec.helper.vendor;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

/**
 * VIVO, through its IdProvider
 */
public class VivoDeviceIdHelper {

    private Context context;

    public VivoDeviceIdHelper(Context context) {
        this.context = context;
    }

    public String fetchOaid() {
        Uri uri = Uri.parse("content://com.vivo.vms.IdProvider/IdentifierId/OAID");
        // try-with-resources closes the cursor on every path and skips the close when the query
        // returned null.
        try (Cursor cursor = context.getContentResolver().query(uri, null, null, null, null)) {
            if (cursor != null && cursor.moveToNext()) {
                return cursor.getString(cursor.getColumnIndex("value"));
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }
}
