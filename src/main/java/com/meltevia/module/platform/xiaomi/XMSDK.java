/*
 * Plain static fields, so their values outlive any single ad object, and tests reset them before
 * each case.
 */
package com.meltevia.module.platform.xiaomi;

/**
 * Ad times shared by the module, in milliseconds.
 */
public class XMSDK {
    public static long NativeTime;
    public static long NativeLimit;
    public static long LastVideoTime;
}
