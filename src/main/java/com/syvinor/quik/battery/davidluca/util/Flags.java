/*
 * Two process-wide switches held in static fields; both start false.
 */
package com.syvinor.quik.battery.davidluca.util;

public class Flags {
    public static boolean ready = false;
    public static boolean loaded = false;
}
