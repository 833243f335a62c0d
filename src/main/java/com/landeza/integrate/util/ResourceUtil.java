/*
 * Turns a layout name into its resource id at runtime, looking only in the app's own package; an
 * unknown name gives 0.
 */
package com.landeza.integrate.util;

import android.content.Context;

/**
 * 资源工具: looks resources up by name in the app's package.
 */
public class ResourceUtil {

    public static int getLayoutId(Context context, String name) {
        return context.getResources().getIdentifier(name, "layout", context.getPackageName());
    }
}
