/*
 * Reuses the parent's intent, interface token, transaction code and signed arguments unchanged.
 */
package com.draletec.helper.vendor;

import android.content.Context;

/**
 * 一加, through the same heytap openid service as OPPO
 */
public class OnePlusDeviceIdHelper extends OppoDeviceIdHelper {

    public OnePlusDeviceIdHelper(Context context) {
        super(context);
    }
}
