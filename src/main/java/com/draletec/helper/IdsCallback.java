package com.draletec.helper;

/**
 * 厂商 OAID 回调
 */
public interface IdsCallback {
    /**
     * The value is null when the maker's service gives none.
     */
    void onIdsAvailable(String oaid);

}
