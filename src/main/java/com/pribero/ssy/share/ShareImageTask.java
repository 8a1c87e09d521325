/*
 * Runs off the main thread: downloads imageUrl into a time-stamped .jpg under the storage root's
 * ShareImage folder. It then posts message "what" to the handler, with a map holding "filepath" as
 * the message object. A failed download is only logged and sends no message, so the handler's
 * owner hears nothing in that case.
 */
package com.pribero.ssy.share;

import android.os.Handler;

import com.pribero.ssy.base.MyApplication;
import com.pribero.ssy.jsbridge.Logger;
import com.pribero.ssy.jsbridge.StoragePaths;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * Downloads a share image into the storage root's ShareImage folder, then sends message what to
 * the handler with {"filepath": the saved file}.
 */
public class ShareImageTask implements Runnable {

    private final Handler handler;
    private final String imageUrl;
    private final int what;

    public ShareImageTask(Handler handler, MyApplication application, String imageUrl, int what) {
        this.handler = handler;
        this.imageUrl = imageUrl;
        this.what = what;
    }

    @Override
    public void run() {
        // The name is the current time in milliseconds. Two downloads started in the same
        // millisecond would write to the same file.
        File file = new File(StoragePaths.ROOT_DIR + "ShareImage/" + System.currentTimeMillis() + ".jpg");
        // Creates the ShareImage folder on first use so that opening the output stream doesn't
        // fail.
        file.getParentFile().mkdirs();
        try (InputStream in = new URL(imageUrl).openStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            // read returns -1 at end of stream, which stops the loop; the bytes are copied in
            // chunks the size of the buffer.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } catch (Exception e) {
            Logger.e("ShareImageTask", "download failed: " + e.getMessage());
            // Returns before messaging, so a partly written file may be left on disk and no "what"
            // message is sent.
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("filepath", file.getAbsolutePath());
        // The message object is the map, so the receiver casts msg.obj to Map<String, String> and
        // reads "filepath".
        handler.sendMessage(handler.obtainMessage(what, map));
    }
}
