/*
 * Binds by action and explicit component, and also passes the caller's package name as an intent
 * extra. It reads the OAID with transaction code 3 and writes no extra arguments.
 */
package com.draletec.helper.vendor;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/**
 * 中兴, and the FreemeOS and SSUI ROMs
 */
public class ZteDeviceIdHelper extends ServiceDeviceIdHelper {

    public ZteDeviceIdHelper(Context context) {
        super(context, new Intent("com.bun.msa.action.bindto.service")
                        .setComponent(new ComponentName("com.mdid.msa", "com.mdid.msa.service.MsaIdService"))
                        .putExtra("com.bun.msa.param.pkgname", context.getPackageName()),
                "com.bun.lib.MsaIdInterface", 3);
    }
}
