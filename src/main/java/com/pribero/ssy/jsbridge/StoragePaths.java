/*
 * Computes the path once at class load from primary external storage, ending in a slash so callers
 * can append names directly.
 */
package com.pribero.ssy.jsbridge;

import android.os.Environment;

/**
 * Root folder of the app's files on external storage; callers append "ShareImage/..." or "TGApk/...".
 */
public class StoragePaths {

    public static final String ROOT_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + "/ssy/";
}
