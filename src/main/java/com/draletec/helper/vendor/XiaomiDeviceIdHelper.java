/*
 * Loads a system-internal class by reflection, creates it with its no-argument constructor and
 * calls its getOAID with the context. A missing class or method, or any failure in the call, is
 * printed and gives null.
 */
package com.draletec.helper.vendor;

import android.content.Context;

import java.lang.reflect.Method;

/**
 * 小米、黑鲨, through the system's IdProviderImpl
 */
public class XiaomiDeviceIdHelper {

    private Context context;

    public XiaomiDeviceIdHelper(Context context) {
        this.context = context;
    }

    public String fetchOaid() {
        try {
            Class<?> idProvider = Class.forName("com.android.id.impl.IdProviderImpl");
            Method getOaid = idProvider.getMethod("getOAID", Context.class);
            return (String) getOaid.invoke(idProvider.newInstance(), context);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }
}
