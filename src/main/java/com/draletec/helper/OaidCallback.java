/*
 * Receives an OAID string, which may be null or empty.
 */
package com.draletec.helper;

/**
 * OAID 回调
 */
public interface OaidCallback {
    void onOaid(String oaid);

}
