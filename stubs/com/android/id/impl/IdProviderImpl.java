/*
 * Stand-in for the Xiaomi / BlackShark system class that gives the OAID (a device part that can't be had
 * here). It answers the id that stub.OaidServices issued.
 */
package com.android.id.impl;

import android.content.Context;

import stub.OaidServices;

public class IdProviderImpl {

    public String getOAID(Context context) {
        return OaidServices.ID;
    }
}
