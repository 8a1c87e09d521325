/*
 * Debug-gated wrappers over android.util.Log; in release builds BuildConfig.DEBUG is false and
 * every call does nothing.
 */
package com.pribero.ssy.jsbridge;

import android.util.Log;

import com.pribero.ssy.BuildConfig;

/**
 * App log; writes to logcat only in debug builds.
 */
public class Logger {

    public static void d(String tag, String msg) {
        // Prefixing "" turns a null msg into the text "null" instead of passing null to Log.
        if (BuildConfig.DEBUG) Log.d(tag, "" + msg);
    }

    public static void i(String tag, String msg) {
        if (BuildConfig.DEBUG) Log.i(tag, "" + msg);
    }

    public static void e(String tag, String msg) {
        if (BuildConfig.DEBUG) Log.e(tag, "" + msg);
    }
}
