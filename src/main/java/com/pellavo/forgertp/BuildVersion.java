/*
 * Holds the mod's version string as a constant; the class cannot be instantiated.
 */
package com.pellavo.forgertp;

public final class BuildVersion {
    public static final String VERSION = "1.0.3.1";

    private BuildVersion() {
    }
}
