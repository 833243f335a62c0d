/*
 * The callbacks ChooseView relies on to size its list, build and fill each row, and report which
 * position was touched.
 */
package com.landeza.integrate.choose;

import android.content.Context;
import android.view.View;

/**
 * Gives ChooseView its rows and hears which one is chosen.
 */
public interface ChooseListener {

    int onItemCount();

    /**
     * The name of the row's layout resource.
     */
    String onCreateItem(Context context);

    void onModifyItem(Context context, View view, int position);

    void onItemClick(Context context, int position);
}
