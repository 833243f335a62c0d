/*
 * Gathers device and app facts for the SDK's reports. Each lookup stands alone, and most return
 * null instead of throwing. Values come from secure settings, the package manager, the network
 * interfaces and the stored OAID. Nothing is cached, so every call queries the system again.
 */
package com.landeza.integrate.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;
import android.webkit.WebSettings;

import com.draletec.helper.OaidFetcher;
import com.draletec.helper.OaidStore;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * 设备信息
 */
public class DeviceUtil {

    /**
     * The IMEI needs READ_PHONE_STATE, which the SDK does not ask for, so the Android id stands for
     * the device.
     */
    public static String getDeviceId(Context context) {
        return getAndroidId(context);
    }

    public static String getAndroidId(Context context) {
        // Settings.Secure.getString gives null when the setting is absent, and getDeviceId passes
        // that null on unchanged.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * The app's versionName.
     */
    public static String getVersion(Context context) {
        try {
            // versionName can itself be null when the manifest declares none.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String getUserAgent(Context context) {
        return WebSettings.getDefaultUserAgent(context);
    }

    /**
     * The device's own non-loopback IPv4 address, or null.
     */
    public static String getOutIP() {
        try {
            // Returns the first non-loopback IPv4 address in interface order and skips IPv6
            // addresses. On a device with several active interfaces, the one listed first wins.
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The Wi-Fi interface's hardware address, or null.
     */
    public static String getMacAddress() {
        try {
            // Only the interface named wlan0 is read. When it is absent, or the system gives no
            // hardware address for it, the result is null.
            NetworkInterface wlan = NetworkInterface.getByName("wlan0");
            byte[] mac = wlan == null ? null : wlan.getHardwareAddress();
            if (mac != null) {
                StringBuilder address = new StringBuilder();
                for (byte b : mac) {
                    // Each byte is written as two lower-case hex digits and the bytes are joined
                    // by colons, so a six-byte address gives 17 characters.
                    address.append(address.length() == 0 ? "" : ":").append(String.format("%02x", b));
                }
                return address.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The OAID that OaidFetcher stored.
     */
    public static String getOAIDBySharedPreferences(Context context) {
        // Returns only what the fetcher has saved under OaidFetcher.prefKey so far.
        return OaidStore.getPref(context, OaidFetcher.prefKey);
    }

    /**
     * The application's meta-data value, or null.
     */
    public static String getMetaData(Context context, String key) {
        try {
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            // An application with no meta-data block has a null bundle, which gives null here
            // rather than an exception. Bundle.getString also returns null for a key whose value
            // is not a string.
            return metaData == null ? null : metaData.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }
}
