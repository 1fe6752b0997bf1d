package com.landelin.ygtool.util;

/**
 * Switch for LogUtil's output; off, like Logger's master switch.
 */
public class DebugConfig {
    public static boolean enabled = false;
}
