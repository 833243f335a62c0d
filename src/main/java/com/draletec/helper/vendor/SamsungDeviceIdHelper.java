/*
 * Points the parent service-binding helper at Samsung's device-id service, passing an explicit
 * component Intent, that service's interface descriptor and the number 1 to the parent
 * constructor.
 */
package com.draletec.helper.vendor;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/**
 * 三星
 */
public class SamsungDeviceIdHelper extends ServiceDeviceIdHelper {

    public SamsungDeviceIdHelper(Context context) {
        super(context, new Intent().setComponent(new ComponentName("com.samsung.android.deviceidservice",
                        "com.samsung.android.deviceidservice.DeviceIdService")),
                "com.samsung.android.deviceidservice.IDeviceIdService", 1);
    }
}
