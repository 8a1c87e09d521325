/*
 * Static helpers shared by the app. Most of them read MyApplication's application context, so they
 * need no activity but do need the application to have started. Lookups that can fail return a
 * neutral value instead of throwing: an empty version name, version code 0, or not installed.
 */
package com.pribero.ssy.jsbridge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import com.pribero.ssy.R;
import com.pribero.ssy.base.MyApplication;

import java.io.File;

/**
 * App-wide helpers: toasts, version and channel, installed apps, APK install, QQ groups.
 */
public class AppUtil {

    public static void showToast(String text) {
        Toast.makeText(MyApplication.getAppContext(), text, Toast.LENGTH_SHORT).show();
    }

    public static void showNetworkError() {
        showToast("网络不可用,请检查网络设置");
    }

    public static String getVersionName() {
        try {
            Context context = MyApplication.getAppContext();
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public static int getVersionCode() {
        try {
            Context context = MyApplication.getAppContext();
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    public static String getChannel(Context context) {
        // A null context gives an empty channel; otherwise the value is the compiled string
        // resource.
        return context == null ? "" : context.getString(R.string.app_channel);
    }

    public static boolean isPackageInstalled(String packageName) {
        try {
            // Any failure, typically NameNotFoundException, counts as not installed.
            MyApplication.getAppContext().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** Hands the downloaded APK to the system installer; finishAfter closes the calling screen. */
    public static void installApk(Activity activity, String path, boolean finishAfter) {
        File file = new File(path);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri = Build.VERSION.SDK_INT >= 24
                ? FileProvider.getUriForFile(activity, "com.pribero.ssy.fileprovider", file) : Uri.fromFile(file);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // NEW_TASK opens the installer in its own task; the read grant lets it open the content
        // URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(intent);
        if (finishAfter) {
            activity.finish();
        }
    }

    /** Opens QQ on the join page of the group whose key is given. */
    public static void joinQqGroup(Activity activity, String key) {
        Intent intent = new Intent();
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key));
        try {
            // If no installed app handles this scheme, startActivity throws and the catch shows a
            // toast instead.
            activity.startActivity(intent);
        } catch (Exception e) {
            showToast("未安装手Q或安装的版本不支持");
        }
    }
}
