/*
 * Maps a manufacturer string to a vendor constant by exact comparison with each constant's stored
 * name, and falls back to Unknown when nothing matches.
 */
package com.draletec.helper;

/**
 * 手机厂商, mapped from the upper-cased Build.MANUFACTURER.
 */
public enum RomVendor {
    HuaWei("HUAWEI"), ZTE("ZTE"), Oppo("OPPO"), OnePlus("ONEPLUS"), HuaShuo("ASUS"),
    XiaoMi("XIAOMI"), BlackShark("BLACKSHARK"), Vivo("VIVO"), Meizu("MEIZU"), Samsung("SAMSUNG"),
    Lenove("LENOVO"), Motolora("MOTOROLA"), Nubia("NUBIA"), Unknown(null);

    private final String manufacturer;

    RomVendor(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public static RomVendor of(String manufacturer) {
        for (RomVendor vendor : values()) {
            // The comparison is case-sensitive, so callers must pass the upper-cased name.
            // Unknown's null name never equals a string, so Unknown is reached only through the
            // fallback.
            if (manufacturer.equals(vendor.manufacturer)) {
                return vendor;
            }
        }
        return Unknown;
    }
}
