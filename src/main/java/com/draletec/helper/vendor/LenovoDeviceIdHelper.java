/*
 * Binds the service by explicit component with no action, then asks for the OAID with transaction
 * code 1 and writes nothing after the interface token.
 */
package com.draletec.helper.vendor;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/**
 * 联想、摩托罗拉
 */
public class LenovoDeviceIdHelper extends ServiceDeviceIdHelper {

    public LenovoDeviceIdHelper(Context context) {
        super(context, new Intent().setComponent(new ComponentName("com.zui.deviceidservice",
                        "com.zui.deviceidservice.DeviceidService")),
                "com.zui.deviceidservice.IDeviceidInterface", 1);
    }
}
