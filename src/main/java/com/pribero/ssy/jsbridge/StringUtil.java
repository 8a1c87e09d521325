/*
 * Static text helpers plus one process-wide flag. setAuth stores the value from APP_LOG, and the
 * five review checks all read it, so they switch together. The flag is a static field, so after a
 * process restart it is 0 until setAuth runs again.
 */
package com.pribero.ssy.jsbridge;

import android.content.ClipboardManager;
import android.content.Context;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Text helpers, request encoding and the review switch that APP_LOG's auth value sets.
 */
public class StringUtil {

    /** auth 1 from APP_LOG: the app is under review, so prices, gold, activities and sharing are hidden. */
    private static int auth = 0;

    public static void setAuth(int value) {
        auth = value;
    }

    public static boolean isVip() {
        // Every check tests auth == 1 exactly; 0 or any other value shows everything.
        return auth == 1;
    }

    public static boolean shouldHidePrice() {
        return auth == 1;
    }

    public static boolean shouldHideGold() {
        return auth == 1;
    }

    public static boolean isActivityHidden() {
        return auth == 1;
    }

    public static boolean isShareHidden() {
        return auth == 1;
    }

    public static String encode(String text) {
        try {
            // URLEncoder uses form encoding, so a space becomes "+" rather than %20; any failure,
            // such as a null text, returns the input unchanged.
            return URLEncoder.encode(text, "UTF-8");
        } catch (Exception e) {
            return text;
        }
    }

    public static String decodeParam(String text) {
        try {
            // Malformed escapes such as a lone "%" make URLDecoder throw, and the raw text comes
            // back unchanged.
            return URLDecoder.decode(text, "UTF-8");
        } catch (Exception e) {
            return text;
        }
    }

    /** "a=1&b=2" as a map; a pair without "=" maps to "". */
    public static Map<String, String> parseQueryParams(String query) {
        Map<String, String> map = new HashMap<>();
        // Values are not URL-decoded. Empty pairs from "&&" are skipped, a pair starting with "="
        // becomes a whole key with value "", and a repeated key keeps its last value; for example
        // "a=1&&b" gives a→1 and b→"".
        for (String pair : query.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) {
                map.put(pair.substring(0, i), pair.substring(i + 1));
            } else if (pair.length() > 0) {
                map.put(pair, "");
            }
        }
        return map;
    }

    public static String formatTime(Date date) {
        // Builds the formatter on every call instead of sharing one, because SimpleDateFormat
        // keeps mutable state while formatting.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(date);
    }

    /** Read time in ms as "N分钟", or "N小时M分钟" from one hour on. */
    public static String formatReadTime(long millis) {
        // Integer division drops partial minutes: 59,999 ms gives 0分钟, and 3,900,000 ms is 65
        // minutes, shown as 1小时5分钟.
        long minutes = millis / 60000;
        return minutes < 60 ? minutes + "分钟" : minutes / 60 + "小时" + minutes % 60 + "分钟";
    }

    public static String getClipboardText(Context context) {
        ClipboardManager clip = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Returns "" when there is no clipboard service, no clip, or a clip with no items; a
        // non-text item also gives "", so callers never get null.
        if (clip == null || !clip.hasPrimaryClip() || clip.getPrimaryClip().getItemCount() == 0) {
            return "";
        }
        CharSequence text = clip.getPrimaryClip().getItemAt(0).getText();
        return text == null ? "" : text.toString();
    }

    /** The saved log-in: [0] the openid. */
    public static String[] getLoginInfo(Context context) {
        // Returns a one-element array read from the sp_login_user_name key, holding "" when
        // nothing was saved.
        return new String[]{PrefsUtil.getString(context, "sp_login_user_name", "")};
    }

    public static String formatSize(long size) {
        // Uses 1024-based units with one decimal: 1023 gives 1023B and 1536 gives 1.5KB, while a
        // gigabyte or more still shows as MB.
        if (size < 1024) return size + "B";
        if (size < 1024 * 1024) return String.format(Locale.CHINA, "%.1fKB", size / 1024f);
        return String.format(Locale.CHINA, "%.1fMB", size / 1024f / 1024f);
    }

    public static boolean isEmpty(String text) {
        // Unlike isBlank, a string of spaces counts as not empty.
        return text == null || text.length() == 0;
    }

    public static boolean isNotEmpty(String text) {
        return !isEmpty(text);
    }

    /** null, empty or only whitespace. */
    public static boolean isBlank(String text) {
        // trim removes only characters up to U+0020, so a full-width space still counts as
        // content.
        return text == null || text.trim().length() == 0;
    }
}
