/*
 * Finds the sub-channel by scanning the installed APK's zip entries and returning the suffix of
 * the first entry name that starts with the channel prefix.
 */
package com.landeza.integrate.util;

import android.content.Context;

import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 子渠道: written into the installed APK as a META-INF/channel_&lt;id&gt; entry.
 */
public class ChannelUtil {

    private static final String CHANNEL_ENTRY = "META-INF/channel_";

    /**
     * Null when the APK has no channel entry or can't be read.
     */
    public static String getChannel(Context context) {
        try (ZipFile apk = new ZipFile(context.getApplicationInfo().sourceDir)) {
            Enumeration<? extends ZipEntry> entries = apk.entries();
            while (entries.hasMoreElements()) {
                String name = entries.nextElement().getName();
                if (name.startsWith(CHANNEL_ENTRY)) {
                    // For an entry named META-INF/channel_abc this returns abc. When several such
                    // entries exist, the first in the zip's entry order wins.
                    return name.substring(CHANNEL_ENTRY.length());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
