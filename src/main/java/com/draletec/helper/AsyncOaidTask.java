/*
 * Runnable that DeviceOaidHelper.fetchOaidAsync runs on a new thread to ask a vendor helper for
 * the OAID, passing the caller's IdsCallback straight to that helper's requestOaid. FreemeOS and
 * SSUI ROMs come first and always use ZteDeviceIdHelper. Otherwise the upper-cased
 * Build.MANUFACTURER is mapped to a RomVendor and dispatched. Any Throwable is printed and
 * swallowed, so on failure the listener is never called.
 */
package com.draletec.helper;

import android.content.Context;
import android.os.Build;

import com.draletec.helper.vendor.AsusDeviceIdHelper;
import com.draletec.helper.vendor.HuaweiDeviceIdHelper;
import com.draletec.helper.vendor.OnePlusDeviceIdHelper;
import com.draletec.helper.vendor.OppoDeviceIdHelper;
import com.draletec.helper.vendor.ZteDeviceIdHelper;

/**
 * 在后台线程中按厂商获取 OAID
 */
final class AsyncOaidTask implements Runnable {

    private Context context;
    private IdsCallback listener;

    AsyncOaidTask(Context context, IdsCallback listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public final void run() {
        try {
            // Checked again here because getOaid sends these ROMs to this task before looking at
            // the manufacturer, so the RomVendor switch below would not pick the right helper.
            if (DeviceOaidHelper.isFreemeOs() || DeviceOaidHelper.isSsuiRom()){
                new ZteDeviceIdHelper(context).requestOaid(listener);
                return;
            }
            String manufacturer = Build.MANUFACTURER.toUpperCase();

            RomVendor romVendor = RomVendor.of(manufacturer);
            // Only five constants have a case, matching the ones getOaid sends here; any other
            // constant leaves the switch and the listener hears nothing.
            switch (romVendor) {
                case HuaWei:
                    new HuaweiDeviceIdHelper(context).requestOaid(listener);
                    break;
                case ZTE:
                    new ZteDeviceIdHelper(context).requestOaid(listener);
                    break;
                case Oppo:
                    new OppoDeviceIdHelper(context).requestOaid(listener);
                    break;
                case OnePlus:
                    new OnePlusDeviceIdHelper(context).requestOaid(listener);
                    break;
                case HuaShuo:
                    new AsusDeviceIdHelper(context).requestOaid(listener);
                    break;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

}
