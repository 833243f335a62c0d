/*
 * Public entry point that returns the OAID from OaidStore's memory cache, else from
 * SharedPreferences, and only when both are empty asks the device, caching the answer through
 * OaidSavingCallback.
 */
package com.draletec.helper;

import android.content.Context;
import android.text.TextUtils;

/**
 * 统一 OAID 获取入口。
 */
public final class OaidFetcher {

    public static String logTag = "MyOAID";
    /**
     * Key that OaidSavingCallback writes; changing it makes values stored under the old key
     * unreadable.
     */
    public static String prefKey = "myoaid";

    /******************************************************************
     * 1. 内存拿
     * 2. 持久化的拿
     * 3. 设备拿（裁决）
     ******************************************************************/


    /**
     * 依次从内存、SharedPreferences 和设备获取 OAID，结果通过 callback 返回。
     */
    public static void loadOaid(final Context context, OaidCallback callback) {
        try {
            String oaid = OaidStore.getInstance().getOaid();
            // getPref returns "" when nothing is stored or reading fails, so an empty string here
            // means ask the device.
            String prefOaid = OaidStore.getPref(context, prefKey);

            if (!TextUtils.isEmpty(oaid)) {
                callback.onOaid(oaid);
            } else if (TextUtils.isEmpty(prefOaid)) {
                DeviceOaidHelper.getOaid(context, new OaidSavingCallback(new DelegatingOaidCallback(callback), context));
            } else {
                callback.onOaid(prefOaid);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
