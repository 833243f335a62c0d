/*
 * Extends the shared Binder lookup with arguments that identify the caller. After the interface
 * token it writes the package name, the SHA-1 of the signing certificate and a fixed id-type
 * string.
 */
package com.draletec.helper.vendor;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Parcel;

import java.security.MessageDigest;

/**
 * OPPO (heytap openid)
 */
public class OppoDeviceIdHelper extends ServiceDeviceIdHelper {

    public OppoDeviceIdHelper(Context context) {
        super(context, new Intent("action.com.heytap.openid.OPEN_ID_SERVICE")
                        .setComponent(new ComponentName("com.heytap.openid", "com.heytap.openid.IdentifyService")),
                "com.heytap.openid.IOpenID", 1);
    }

    /**
     * The package name, the SHA-1 hex of the app's signing certificate, and "OUID".
     */
    @Override
    void writeArguments(Parcel data) throws Exception {
        String packageName = context.getPackageName();
        // Only the first signature is hashed, so an app with several signers is identified by
        // signatures[0] alone.
        Signature[] signatures = context.getPackageManager()
                .getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures;
        StringBuilder sign = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA1").digest(signatures[0].toByteArray())) {
            // %02x pads each byte to two lower-case hex digits and prints negative bytes unsigned.
            // A 20-byte digest therefore always gives 40 characters, and byte 0x0a becomes 0a
            // rather than a.
            sign.append(String.format("%02x", b));
        }
        // The service reads the parcel in sequence, so this write order is the argument order and
        // must stay as it is.
        data.writeString(packageName);
        data.writeString(sign.toString());
        data.writeString("OUID");
    }
}
