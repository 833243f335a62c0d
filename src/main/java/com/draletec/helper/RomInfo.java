/*
 * Holder for a ROM name and version, and toString prints both fields.
 */
package com.draletec.helper;

public final class RomInfo {

    String name;
    String version;


    @Override
    public final String toString() {
        return "RomInfo{" +
                "name=" + name +
                ", version=" + version +
                '}';
    }
}
