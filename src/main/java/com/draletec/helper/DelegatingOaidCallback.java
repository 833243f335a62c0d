/*
 * Wrapper that passes each onOaid on to the wrapped OaidCallback, and drops the value when no
 * delegate was given.
 */
package com.draletec.helper;

final class DelegatingOaidCallback implements OaidCallback {

    private OaidCallback delegate;

    DelegatingOaidCallback(OaidCallback delegate) {
        this.delegate = delegate;
    }

    @Override
    public final void onOaid(String oaid) {
        if (delegate != null) {
            delegate.onOaid(oaid);
        }
    }

}
