/*
 * Thin wrappers over android.util.Log, plus helpers that name the caller from a fresh stack trace.
 */
package com.dalterio.earlyshuttle.utils;

import android.util.Log;

public class AppLog {

    public static void info(String tag, String message) {
        Log.i(tag, message);
    }

    public static void enter(String tag, String method) {
        Log.d(tag, "enter " + method);
    }

    /**
     * Simple name of the calling class.
     */
    public static String getClassName() {
        // Frame 0 is this method, so frame 1 is its caller.
        String className = new Throwable().getStackTrace()[1].getClassName();
        // A name with no dot gives index -1, so the whole name is kept.
        return className.substring(className.lastIndexOf('.') + 1);
    }

    /**
     * Name of the calling method.
     */
    public static String getMethodName() {
        return new Throwable().getStackTrace()[1].getMethodName();
    }
}
