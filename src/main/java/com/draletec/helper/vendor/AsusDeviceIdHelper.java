/*
 * Points the shared Binder lookup at the maker's supplementary-ID service through an explicit
 * component, and asks with transaction code 3, as ZteDeviceIdHelper does, where the other service
 * helpers use 1.
 */
package com.draletec.helper.vendor;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/**
 * 华硕
 */
public class AsusDeviceIdHelper extends ServiceDeviceIdHelper {

    public AsusDeviceIdHelper(Context context) {
        super(context, new Intent("com.asus.msa.action.ACCESS_DID").setComponent(new ComponentName(
                        "com.asus.msa.SupplementaryDID", "com.asus.msa.SupplementaryDID.SupplementaryDIDService")),
                "com.asus.msa.SupplementaryDID.IDidAidlInterface", 3);
    }
}
