package com.welvovex.electrician.exam.base;

/** App-wide switches. isVip is set only by a paid VIP purchase. */
public final class AppConfig {
    public static boolean isVip;
    public static boolean isUnlockEnabled;
}
