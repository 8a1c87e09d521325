package com.pribero.ssy.jsbridge;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.webkit.URLUtil;

/**
 * Downloads a file (usually an APK) through the system download manager, with its notification.
 */
public class DownloadHelper {

    private final Context context;

    public DownloadHelper(Context context) {
        this.context = context;
    }

    /** tag names who asked for the download; it is shown as the description. */
    public long download(String url, String tag) {
        String fileName = URLUtil.guessFileName(url, null, null);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setTitle(fileName);
        request.setDescription(tag);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
        if (fileName.endsWith(".apk")) {
            request.setMimeType("application/vnd.android.package-archive");
        }
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        AppUtil.showToast("开始下载 " + fileName);
        return manager.enqueue(request);
    }
}
