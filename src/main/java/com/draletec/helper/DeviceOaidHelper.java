/*
 * Picks a per-vendor way to read the device's OAID and delivers it through an IdsCallback. getOaid
 * first reads two system properties by reflection; FreemeOS or SSUI ROMs are handed to an
 * AsyncOaidTask on a new thread. Otherwise the upper-cased manufacturer picks a RomVendor.
 * Depending on that constant, the result comes back on the calling thread, through a vendor
 * helper's requestOaid, from the openidsdk content provider query, or from a new thread. Errors
 * are printed and swallowed throughout, so a failure means the callback is never invoked.
 */
package com.draletec.helper;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.draletec.helper.vendor.LenovoDeviceIdHelper;
import com.draletec.helper.vendor.NubiaDeviceIdHelper;
import com.draletec.helper.vendor.SamsungDeviceIdHelper;
import com.draletec.helper.vendor.VivoDeviceIdHelper;
import com.draletec.helper.vendor.XiaomiDeviceIdHelper;

import java.lang.reflect.Method;

public class DeviceOaidHelper {

    /**
     * Used only by queryMeizuProvider; getOaid is the only place an instance is built, through the
     * private constructor.
     */
    private Context context;

    private DeviceOaidHelper(Context context) {
        this.context = context;
    }

    /**
     * 解析 oaid
     */
    private static String readOaid(Cursor cursor) {
        // Takes the first row's "value" column as the OAID; a null or closed cursor, a missing
        // column, or any exception while reading gives null.
        if (cursor == null) {
            return null;
        }

        String oaid = null;
        try {
            if (cursor.isClosed()) {
                return null;
            }

            // The moveToFirst result is not checked; on an empty cursor the read below throws, and
            // the catch turns that into a null result.
            cursor.moveToFirst();
            final int valueIdx = cursor.getColumnIndex("value");
            int codeIdx;
            int expiredIdx;

            Log.d("MeizuDeviceIDHelper", "[getOaid] valueIdx = " + valueIdx);
            if (valueIdx >= 0) {
                oaid = cursor.getString(valueIdx);
            }

            if ((codeIdx = cursor.getColumnIndex("code")) > 0) {
                int code = cursor.getInt(codeIdx);
            }

            if ((expiredIdx = cursor.getColumnIndex("expired")) > 0) {
                long expired = cursor.getLong(expiredIdx);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return oaid;
    }

    /**
     * Calls the hidden SystemProperties.get(key, default) by reflection; an unset property gives
     * "unknown" and a failed reflective call gives null, so callers must handle both.
     */
    private static String getSystemProperty(String propName) {
        String value;
        try {
            Class<?> spClz = Class.forName("android.os.SystemProperties");
            Method method = spClz.getMethod("get", String.class, String.class);
            value = (String) method.invoke(spClz, propName, "unknown");
        } catch (Throwable ex) {
            value = null;
        }

        return value;


    }


    /**
     * 获取设备的 OAID
     *
     * @param context  context
     * @param callback ids callback
     */

    public static void getOaid(Context context, IdsCallback callback) {
        try {

            // Upper-cased the same way as in AsyncOaidTask.run, so both pick the same RomVendor
            // for a device.
            String manufacturer = Build.MANUFACTURER.toUpperCase();
            Log.d("MyOAIDHelper", "manufacturer===> " + manufacturer);

            // 对于某些 ROM 优先用这个
            if (DeviceOaidHelper.isFreemeOs() || DeviceOaidHelper.isSsuiRom()) {
                fetchOaidAsync(context, callback);
                return;
            }

            RomVendor romVendor = RomVendor.of(manufacturer);
            // Some vendors answer on this thread and others on a background thread. Unlisted
            // vendors get no callback.
            switch (romVendor) {
                case XiaoMi:
                case BlackShark:
                    // Synchronous: fetchOaid's return value, which may be null or empty, goes
                    // straight to the callback on the caller's thread.
                    callback.onIdsAvailable(new XiaomiDeviceIdHelper(context).fetchOaid());
                    break;
                case HuaShuo:
                    // Each constant routed to fetchOaidAsync needs a matching case in
                    // AsyncOaidTask.run; today those are HuaShuo, HuaWei, Oppo, ZTE and OnePlus.
                    fetchOaidAsync(context, callback);
                    break;
                case HuaWei:
                    fetchOaidAsync(context, callback);
                    break;
                case Vivo:
                    callback.onIdsAvailable(new VivoDeviceIdHelper(context).fetchOaid());
                    break;
                case Oppo:
                    fetchOaidAsync(context, callback);
                    break;
                case Meizu:
                    new DeviceOaidHelper(context).queryMeizuProvider(callback);
                    break;
                case Samsung:
                    // The callback itself is handed to requestOaid, so the helper decides when,
                    // and on which thread, it answers.
                    new SamsungDeviceIdHelper(context).requestOaid(callback);
                    break;
                case Lenove:
                case Motolora:
                    new LenovoDeviceIdHelper(context).requestOaid(callback);
                    break;

                case ZTE:
                case OnePlus:
                    fetchOaidAsync(context, callback);
                    break;
                case Nubia:
                    callback.onIdsAvailable(new NubiaDeviceIdHelper(context).fetchOaid());
                    break;

                default:

            }

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    /**
     * FreemeOS 设备
     */
    public static boolean isFreemeOs() {
        // True only when ro.build.freeme.label equals FREEMEOS, ignoring case; a null from a
        // failed lookup counts as empty and gives false.
        boolean isFreemeOs = false;
        try {
            final String label = getSystemProperty("ro.build.freeme.label");
            if (!TextUtils.isEmpty(label)) {
                if (label.equalsIgnoreCase("FREEMEOS")) {
                    isFreemeOs = true;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return isFreemeOs;
    }


    /**
     * 在新线程中获取 OAID
     *
     * @param context  context
     * @param callback ids callback
     */
    private static void fetchOaidAsync(Context context, IdsCallback callback) {
        try {
            new Thread(new AsyncOaidTask(context, callback)).start();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    /**
     * ssui ROM
     */
    public static boolean isSsuiRom() {
        boolean isSsuiRom = false;
        try {
            final String label = getSystemProperty("ro.ssui.product");
            if (!TextUtils.isEmpty(label)) {
                // Any value but the "unknown" default counts as SSUI, so an unset property or a
                // null lookup gives false, while a value such as "abc" gives true.
                if (!label.equalsIgnoreCase("unknown")) {
                    isSsuiRom = true;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return isSsuiRom;
    }

    /**
     * 魅族，通过 openidsdk 的 ContentProvider 查询
     *
     * @param callback ids callback
     */
    public void queryMeizuProvider(IdsCallback callback) {
        try {
            // The result of this package lookup is not used, and its failure is only logged; the
            // provider query below runs either way.
            context.getPackageManager().getPackageInfo("com.meizu.flyme.openidsdk", 0);
        } catch (Throwable e) {
            e.printStackTrace();
            // Not Meizu
        }

        try {
            final Uri providerUri = Uri.parse("content://com.meizu.flyme.openidsdk/");
            ContentResolver resolver = context.getContentResolver();

            // Only IllegalArgumentException and SecurityException are caught here. Other errors
            // reach the outer catch.
            try {
                // Queries the provider's root URI with "oaid" as the only selection argument and a
                // null projection, selection and sort order.
                Cursor cursor = resolver.query(providerUri, null, null, new String[]{"oaid"}, null);
                String oaid = readOaid(cursor);
                if (callback != null) {
                    // The callback runs on the caller's thread before the cursor is closed; a null
                    // cursor still reaches it as a null OAID.
                    callback.onIdsAvailable(oaid);
                }
                cursor.close();
            } catch (IllegalArgumentException | SecurityException ex) {
                ex.printStackTrace();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


}
