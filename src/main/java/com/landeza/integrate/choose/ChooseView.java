/*
 * Builds a ListView backed by a ChooseAdapter that holds both the listener and this dialog, and
 * makes that list the dialog's whole content.
 */
package com.landeza.integrate.choose;

import android.app.Dialog;
import android.content.Context;
import android.widget.ListView;

/**
 * A dialog listing the listener's rows. A touched row calls onItemClick and dismisses it.
 */
public class ChooseView extends Dialog {

    private ChooseAdapter adapter;

    public ChooseView(Context context, ChooseListener listener) {
        super(context);
        // The adapter receives the dialog itself, not only the context.
        adapter = new ChooseAdapter(context, this);
        adapter.setListener(listener);
        ListView listView = new ListView(context);
        listView.setAdapter(adapter);
        setContentView(listView);
    }

    /**
     * Passes the flag straight to the adapter; what it does to clicks is decided there.
     */
    public void setItemClickEnable(boolean isclick) {
        adapter.setItemClickEnable(isclick);
    }
}
