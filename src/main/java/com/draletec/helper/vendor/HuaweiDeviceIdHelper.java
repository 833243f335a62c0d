/*
 * Binds the service by action limited to one package rather than by explicit component, then reads
 * the OAID with transaction code 1 and no extra arguments.
 */
package com.draletec.helper.vendor;

import android.content.Context;
import android.content.Intent;

/**
 * 华为
 */
public class HuaweiDeviceIdHelper extends ServiceDeviceIdHelper {

    public HuaweiDeviceIdHelper(Context context) {
        super(context, new Intent("com.uodis.opendevice.OPENIDS_SERVICE").setPackage("com.huawei.hwid"),
                "com.uodis.opendevice.aidl.OpenDeviceIdentifierService", 1);
    }
}
