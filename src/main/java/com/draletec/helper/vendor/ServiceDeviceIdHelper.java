/*
 * Subclasses supply only the bind intent, the interface token and the transaction code. This class
 * binds, performs one raw Binder transaction, unbinds in finally and reports the result.
 * requestOaid stores the callback and binds; onServiceConnected then writes the request, checks
 * the reply's exception header, reads one string and always calls back, with null on any failure.
 * The callback field links the two steps, so calling requestOaid again on the same instance before
 * the answer arrives replaces the first callback.
 */
package com.draletec.helper.vendor;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Parcel;

import com.draletec.helper.IdsCallback;

/**
 * Binds a maker's OAID service and asks it over the Binder. The answer comes from
 * onServiceConnected, so requestOaid never blocks the caller's thread.
 */
abstract class ServiceDeviceIdHelper implements ServiceConnection {

    final Context context;
    private Intent intent;
    private String interfaceToken;
    private int transactionCode;
    private IdsCallback callback;

    ServiceDeviceIdHelper(Context context, Intent intent, String interfaceToken, int transactionCode) {
        this.context = context;
        this.intent = intent;
        this.interfaceToken = interfaceToken;
        this.transactionCode = transactionCode;
    }

    /**
     * The transaction's arguments after the interface token; none unless a maker needs them.
     */
    void writeArguments(Parcel data) throws Exception {
    }

    /**
     * Calls back with null when the service can't be bound.
     */
    public void requestOaid(IdsCallback callback) {
        this.callback = callback;
        boolean bound = false;
        try {
            // A false return and a throw both lead to the null callback below. On success the
            // answer arrives only through onServiceConnected.
            bound = context.bindService(intent, this, Context.BIND_AUTO_CREATE);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        if (!bound) {
            callback.onIdsAvailable(null);
        }
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        String oaid = null;
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(interfaceToken);
            writeArguments(data);
            service.transact(transactionCode, data, reply, 0);
            // Throws if the service replied with an exception, so a failed call never has its
            // error reply read as the OAID string.
            reply.readException();
            oaid = reply.readString();
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            data.recycle();
            reply.recycle();
            context.unbindService(this);
        }
        callback.onIdsAvailable(oaid);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }
}
