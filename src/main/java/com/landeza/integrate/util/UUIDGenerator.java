/*
 * Gives a fresh random (type 4) UUID as its standard 36-character hyphenated string.
 */
package com.landeza.integrate.util;

import java.util.UUID;

/**
 * UUID工具
 */
public class UUIDGenerator {

    public static String generatorUUID() {
        return UUID.randomUUID().toString();
    }
}
