package com.pellavo.forgertp;

/**
 * Lightweight logger wrapper.
 * Writes messages prefixed with "[ForgeRTP]" to standard output and standard error.
 */
public final class RTPLogger {
    private RTPLogger() {
    }

    /**
     * Accepts a loader-provided logger; it is currently ignored.
     */
    public static void init(Object ignored) {
    }

    /**
     * A null message prints as "[ForgeRTP] null".
     */
    public static void info(String message) {
        System.out.println("[ForgeRTP] " + message);
    }

    /**
     * Goes to standard error, so it may interleave out of order with info lines.
     */
    public static void warn(String message) {
        System.err.println("[ForgeRTP] " + message);
    }
}
