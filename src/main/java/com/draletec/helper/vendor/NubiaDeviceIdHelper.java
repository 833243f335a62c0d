/*
 * Reads the OAID synchronously through a content provider call rather than a bound service, and
 * returns null on any failure.
 */
package com.draletec.helper.vendor;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

/**
 * 努比亚, through its identity provider
 */
public class NubiaDeviceIdHelper {

    private Context context;

    public NubiaDeviceIdHelper(Context context) {
        this.context = context;
    }

    public String fetchOaid() {
        try {
            // call blocks the caller's thread until the provider answers. A bundle with no code
            // reads as -1 and counts as a failure.
            Bundle bundle = context.getContentResolver()
                    .call(Uri.parse("content://cn.nubia.identity/identity"), "getOAID", null, null);
            // code 0 means the id field holds the OAID.
            if (bundle != null && bundle.getInt("code", -1) == 0) {
                return bundle.getString("id");
            }
        } catch (Throwable e) {
            // Any throwable is printed and falls through to the null return.
            e.printStackTrace();
        }
        return null;
    }
}
