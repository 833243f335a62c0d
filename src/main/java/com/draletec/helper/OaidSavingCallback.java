/*
 * Adapts an OaidCallback to IdsCallback: each device answer is forwarded first, then cached in
 * memory and in SharedPreferences.
 */
package com.draletec.helper;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

/**
 * 装饰器模式，顺便存储
 */
final class OaidSavingCallback implements IdsCallback {

    private OaidCallback callback;
    private Context context;

    OaidSavingCallback(OaidCallback callback, Context context) {
        this.callback = callback;
        this.context = context;
    }

    @Override
    public final void onIdsAvailable(String oaid) {
        try {
            Log.d(OaidFetcher.logTag, "[OnIdsAvalid] oaid= " + oaid);
            // A null or empty result is only logged, then forwarded and stored like any other, so
            // the next loadOaid finds nothing usable and asks the device again.
            if (TextUtils.isEmpty(oaid)) {
                Log.e(OaidFetcher.logTag, "oaid为空,未获取到oaid");
            }
            if (callback != null) {
                callback.onOaid(oaid);
            }
            OaidStore.getInstance().setOaid(oaid);
            OaidStore.putPref(context, OaidFetcher.prefKey, oaid);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

}
