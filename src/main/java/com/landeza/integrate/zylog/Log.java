/*
 * Only the error level exists here; tag and message reach the platform logger unchanged.
 */
package com.landeza.integrate.zylog;

/**
 * SDK日志, handed on to android.util.Log.
 */
public class Log {

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, msg);
    }
}
