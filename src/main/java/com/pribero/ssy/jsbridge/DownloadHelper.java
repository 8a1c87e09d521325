/*
 * Wraps one DownloadManager enqueue: the request is built, handed to the system service, and the
 * download id is returned to the caller.
 */
package com.pribero.ssy.jsbridge;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;

/**
 * Downloads a file (usually an APK) through the system download manager, with its notification.
 */
public class DownloadHelper {

    private final Context context;

    public DownloadHelper(Context context) {
        this.context = context;
    }

    /** Saves url in the public Downloads folder under fileName. */
    public long download(String url, String fileName) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setTitle(fileName);
        // The notification shows during the download and stays after it completes.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
        // Only names ending in .apk get the package MIME type; other files keep the type the
        // system infers.
        if (fileName.endsWith(".apk")) {
            request.setMimeType("application/vnd.android.package-archive");
        }
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        // Returns the id DownloadManager uses to query or cancel this download.
        return manager.enqueue(request);
    }
}
