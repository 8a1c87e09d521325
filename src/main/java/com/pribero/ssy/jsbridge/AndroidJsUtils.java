/*
 * Exposes methods to page scripts in a WebView through @JavascriptInterface so a page can trigger
 * sharing, clipboard copies, launches of other apps, closing its host, reward dialogs and an app
 * update check. Every launch and dialog uses the Context and BaseActivity given to the
 * constructor. Share requests flow from initAndroidShareParm to share or shareVideo, which open a
 * dedicated share screen when a stored share app id exists and otherwise fall back to shareImage.
 * shareImage and the shareImage* helpers route image targets through downloadImageAndShare, which
 * saves the picture and then hands its Uri or path to the chosen channel. checkAppUpdate posts a
 * version request and shows UpdateAppDialog only when the server reports a higher version code.
 */
package com.pribero.ssy.jsbridge;

import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.tencent.connect.share.QQShare;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.pribero.ssy.R;
import com.pribero.ssy.activity.main.MainActivity;
import com.pribero.ssy.activity.web.DoWebViewActivity;
import com.pribero.ssy.activity.web.WebDetailsActivity;
import com.pribero.ssy.base.BaseActivity;
import com.pribero.ssy.base.BaseRequestEntity;
import com.pribero.ssy.base.MyApplication;
import com.pribero.ssy.entity.EmptyEntity;
import com.pribero.ssy.entity.PlaceholderEntity;
import com.pribero.ssy.entity.RewardEvent;
import com.pribero.ssy.entity.ShareEntity;
import com.pribero.ssy.net.AppUrl;
import com.pribero.ssy.net.request.AutoCheckAPKVersionEntity;
import com.pribero.ssy.net.response.CheckAPKVersionResponse;
import com.pribero.ssy.share.ShareActivity;
import com.pribero.ssy.share.ShareVideoActivity;
import com.pribero.ssy.widget.UpdateAppDialog;

import java.io.File;
import java.io.Serializable;

import org.greenrobot.eventbus.EventBus;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Bridge object whose annotated public methods can be called from page scripts;
 * downloadImageAndShare and cleanDataCache lack the annotation, so only Java code can reach them.
 */
public class AndroidJsUtils implements Serializable {

    private final String TAG = "AndroidJsUtils";
    /**
     * Used for system services, the write-permission check, the update progress dialog and string
     * resources.
     */
    private Context mContext;
    /**
     * Hosts every startActivity call and fragment transaction, and its runtime type
     * (WebDetailsActivity, DoWebViewActivity or MainActivity) decides which host-specific branch
     * runs.
     */
    private BaseActivity mActivity;
    /**
     * Only forwarded to openMainTab when the page switches tabs.
     */
    private boolean isFragment = false;

    public AndroidJsUtils(Context context, BaseActivity activity, boolean isFragment) {
        mContext = context;
        mActivity = activity;
        this.isFragment = isFragment;
    }

    /**
     * Parses the JSON string into a ShareEntity. An articleVideo value of "0" calls share and "1"
     * calls shareVideo; any other value does nothing. shareVideo takes the image second and the
     * text third, so the two calls pass the same fields in a different order.
     */
    @JavascriptInterface
    public void initAndroidShareParm(String shareParm) {
        Logger.i(TAG, "获取分享参数 - " + shareParm);
        if (shareParm != null) {
            ShareEntity shareEntity = new com.google.gson.Gson().fromJson(shareParm, new com.google.gson.reflect.TypeToken<ShareEntity>() {}.getType());
            if (shareEntity != null) {
                if (shareEntity.getArticleVideo().equals("0")) {
                    // 分享图片
                    share(shareEntity.getTitle(), shareEntity.getText(), shareEntity.getImage(), shareEntity.getUrl(),
                            shareEntity.getWxurl(), shareEntity.getShareTarget());
                } else if (shareEntity.getArticleVideo().equals("1")) {
                    // 分享视频
                    shareVideo(shareEntity.getTitle(), shareEntity.getImage(), shareEntity.getText(),
                            shareEntity.getUrl(), shareEntity.getWxurl(), shareEntity.getShareTarget());
                }
            }
        }
    }

    /***
     * sign js调用 当用户签到成功后 会调用这里
     */
    @JavascriptInterface
    public void userSign() {
        // The flag is written before the event is posted, so a subscriber that reads
        // "sp_qd_user_sign" while handling EmptyEntity already sees 1.
        PrefsUtil.putInt(MyApplication.getAppContext(), "sp_qd_user_sign", 1);
        EventBus.getDefault().post(new EmptyEntity());
    }

    /***
     * js调用关闭页面 加载中
     * closeWebLoading();
     */
    @JavascriptInterface
    public void closeWebLoading() {

        Logger.e(TAG, "js关闭页面啊");

        // Only a WebDetailsActivity host has a loading state to hide; on any other host the call
        // has no effect.
        if (mActivity != null && mActivity instanceof WebDetailsActivity) {
            ((WebDetailsActivity) mActivity).requestHideLoading();
        }
    }

    @JavascriptInterface
    public void toWXAuthorizedLogin() {
    }

    /***
     * js调用 文章是否收藏
     * @param isStore
     */
    @JavascriptInterface
    public void getArticalVideoIsStore(int isStore) {
    }

    /***
     * js获取文章的评论数量
     * getArticalVideoCommentNum
     *
     * @param commentNum
     */
    @JavascriptInterface
    public void getArticalVideoCommentNum(String commentNum) {
    }

    @JavascriptInterface
    public void getShareTitleText(String shareConent) {
    }

    /***
     * js调用 打开评论列表
     * toOpenCommentListLayout
     */
    @JavascriptInterface
    public void toOpenCommentListLayout(String commentIdstr) {
        Logger.e(TAG, "打开评论...");
        if (mActivity != null) {
            // The comment id string is passed on unchanged, with no parsing or check for an empty
            // value.
            IntentNavigator.getInstance().openComments(mActivity, commentIdstr);
        }
    }

    /**
     * js调用 打开二级评论框
     *
     * @param commentIdstr
     */
    @JavascriptInterface
    public void toOpenCommentTwoDialog(String nickName, String commentIdstr) {

        Logger.d(TAG, "打开二级评论框...." + commentIdstr);
        // The script sends nickName first, but showReplyDialog takes the comment id first, so the
        // arguments are swapped on purpose here.
        if (mActivity != null && mActivity instanceof WebDetailsActivity) {
            ((WebDetailsActivity) mActivity).showReplyDialog(commentIdstr, nickName);
        }
    }

    @JavascriptInterface
    public void showRewardColorDialog(String jdata) {

        Logger.e(TAG, "打开奖励动画 -- " + jdata);

        try {
            // WebDetailsActivity and DoWebViewActivity hosts get a RewardEvent tagged with their
            // own simple class name, so a subscriber can ignore events meant for another screen.
            // MainActivity shows the dialog directly. Any exception is caught and printed.
            if (mActivity != null) {
                if (mActivity instanceof WebDetailsActivity) {
                    EventBus.getDefault().post(new RewardEvent(WebDetailsActivity.class.getSimpleName(), jdata));
                } else if (mActivity instanceof DoWebViewActivity) {
                    EventBus.getDefault().post(new RewardEvent(DoWebViewActivity.class.getSimpleName(), jdata));
                } else if (mActivity instanceof MainActivity) {
                    ((MainActivity)mActivity).showRewardDialog(jdata);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void share(String shareTitle, String shareContent, String shareImageUrl, String shareQQUrl, String shareWXUrl, String shareTarget) {
        Logger.e(TAG, "shareTitle: " + shareTitle);
        Logger.e(TAG, "shareContent: " + shareContent);
        Logger.e(TAG, "shareImageUrl: " + shareImageUrl);
        Logger.e(TAG, "shareQQUrl: " + shareQQUrl);
        Logger.e(TAG, "shareWXUrl: " + shareWXUrl);
        Logger.e(TAG, "shareTarget: " + shareTarget);
        // The stored id only selects the path and is never passed on. A missing or empty id sends
        // the request straight to shareImage.
        String shareAppId = PrefsUtil.getString(MyApplication.getAppContext(), "sp_insert_share_app_id", "");
        Logger.e(TAG, "shareappid = " + shareAppId);
        if (shareAppId == null || "".equals(shareAppId)) {
            shareImage(shareTitle, shareContent, shareImageUrl, shareQQUrl, shareWXUrl, shareTarget);
        } else {
            try {
                // The extra keys ("url", "image", "text", "title", "wxurl", "sharewechat") must
                // match what ShareActivity reads; the share target travels under "sharewechat".
                Intent intent = new Intent(mActivity, ShareActivity.class);
                intent.putExtra("url", shareQQUrl);
                intent.putExtra("image", shareImageUrl);
                intent.putExtra("text", shareContent);
                intent.putExtra("title", shareTitle);
                intent.putExtra("wxurl", shareWXUrl);
                intent.putExtra("sharewechat", shareTarget);
                mActivity.startActivity(intent);
            } catch (Exception e) {
                // If the share screen cannot be started, the same arguments go to shareImage so
                // the share still happens.
                e.printStackTrace();
                shareImage(shareTitle, shareContent, shareImageUrl, shareQQUrl, shareWXUrl, shareTarget);
            }
        }
    }

    @JavascriptInterface
    public void shareVideo(String shareTitle, String thumbImgUrl, String shareContent, String shareQQUrl, String shareWXUrl, String shareTarget) {
        // Same selection as share, but with ShareVideoActivity and its own extra keys. On fallback
        // the thumbnail URL is used as the share image.
        String shareAppId = PrefsUtil.getString(MyApplication.getAppContext(), "sp_insert_share_app_id", "");
        if (shareAppId == null || "".equals(shareAppId)) {
            shareImage(shareTitle, shareContent, thumbImgUrl, shareQQUrl, shareWXUrl, shareTarget);
        } else {
            try {
                Intent intent = new Intent(mActivity, ShareVideoActivity.class);
                intent.putExtra("shareTitle", shareTitle);
                intent.putExtra("shareVideoThumbImgUrl", thumbImgUrl);
                intent.putExtra("shareContent", shareContent);
                intent.putExtra("shareQQUrl", shareQQUrl);
                intent.putExtra("shareWXUrl", shareWXUrl);
                intent.putExtra("shareTarget", shareTarget);
                mActivity.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                shareImage(shareTitle, shareContent, thumbImgUrl, shareQQUrl, shareWXUrl, shareTarget);
            }
        }
    }

    /**
     * js调用分享图片到社交平台
     */
    @JavascriptInterface
    public void shareImage(String shareTitle, String shareContent, String shareImageUrl, String shareQQUrl, String shareWXUrl, String shareTarget) {

        if (shareTarget.equals("weixin")) {

            //分享到微信
            IntentNavigator.getInstance().shareTextToWeChat(mActivity, shareTitle + shareQQUrl);

        } else if (shareTarget.equals("weixintmline")) {   //分享到微信朋友圈

            // The download writes under StoragePaths.ROOT_DIR, so without the permission the user
            // gets a toast and nothing is shared.
            if (!checkWritePermission()) {
                AppUtil.showToast("请到\"设置->应用管理->权限管理\"中打开我的\"写入本地SD卡\"权限在试分享~");
                return;
            }

            // The timeline share uses the WeChat URL, while the "weixin" and "qq" text shares use
            // the QQ URL.
            downloadImageAndShare(shareImageUrl, shareTitle + shareWXUrl, 1);

        } else if (shareTarget.equals("qq")) {
            IntentNavigator.getInstance().shareToQQ(mActivity, shareTitle + shareQQUrl);
        } else if (shareTarget.equals("qzone")) {

            // Passes the same extras as the default branch below; it differs only by the log line.
            Logger.e(TAG, "分享到QQ空间");
            Intent intent = new Intent(mActivity, ShareActivity.class);
            intent.putExtra("url", shareQQUrl);
            intent.putExtra("image", shareImageUrl);
            intent.putExtra("text", shareContent);
            intent.putExtra("title", shareTitle);
            intent.putExtra("wxurl", shareWXUrl);
            intent.putExtra("sharewechat", shareTarget);
            mActivity.startActivity(intent);

        } else {

            Intent intent = new Intent(mActivity, ShareActivity.class);
            intent.putExtra("url", shareQQUrl);
            intent.putExtra("image", shareImageUrl);
            intent.putExtra("text", shareContent);
            intent.putExtra("title", shareTitle);
            intent.putExtra("wxurl", shareWXUrl);
            intent.putExtra("sharewechat", shareTarget);
            mActivity.startActivity(intent);
        }

    }


    @JavascriptInterface
    public void shareImageWX(String url) {
        Logger.i(TAG, "分享图片到微信");
        if (!checkWritePermission()) {
            AppUtil.showToast("请到\"设置->应用管理->权限管理\"中打开我的\"写入本地SD卡\"权限在试分享~");
            return;
        }

        // Type 2 sends the image to a WeChat chat with no text.
        downloadImageAndShare(url, "", 2);

    }

    @JavascriptInterface
    public void shareImageWXtmline(String url, String title) {

        // 分享到微信朋友圈
        if (!checkWritePermission()) {
            AppUtil.showToast("请到\"设置->应用管理->权限管理\"中打开我的\"写入本地SD卡\"权限在试分享~");
            return;
        }

        // The two-argument overload passes the title as the caption. The concatenation turns a
        // null title into the text "null".
        downloadImageAndShare(url, "" + title, 1);
    }

    @JavascriptInterface
    public void shareImageWXtmline(String url) {

        // 分享到微信朋友圈
        if (!checkWritePermission()) {
            AppUtil.showToast("请到\"设置->应用管理->权限管理\"中打开我的\"写入本地SD卡\"权限在试分享~");
            return;
        }
        // The one-argument form shares to the timeline with an empty caption, the same as
        // shareImageWeixintmline.
        downloadImageAndShare(url, "", 1);
    }

    @JavascriptInterface
    public void shareImageWeixintmline(String url) {

        // 分享到微信朋友圈
        if (!checkWritePermission()) {
            AppUtil.showToast("请到\"设置->应用管理->权限管理\"中打开我的\"写入本地SD卡\"权限在试分享~");
            return;
        }
        downloadImageAndShare(url, "", 1);
    }

    @JavascriptInterface
    public void shareImageQQ(String url) {
        if (!checkWritePermission()) {
            AppUtil.showToast("请到\"设置->应用管理->权限管理\"中打开我的\"写入本地SD卡\"权限在试分享~");
            return;
        }
        // Type 3 shares the local file to a QQ chat.
        downloadImageAndShare(url, "", 3);
    }

    @JavascriptInterface
    public void shareImageQZone(String url) {

        if (!checkWritePermission()) {
            AppUtil.showToast("请到\"设置->应用管理->权限管理\"中打开我的\"写入本地SD卡\"权限在试分享~");
            return;
        }
        // Type 4 shares the local file with the QZone auto-open flag.
        downloadImageAndShare(url, "", 4);

    }


    //---------------------------------------淘宝相关---------------------------------------------------

    // 复制淘口令 到剪切板
    @JavascriptInterface
    public void onCopy(String content) {
        // Null or empty content returns before the clipboard is touched, and no toast is shown.
        if (content == null || "".equals(content)) {
            return;
        }

        //将口令复制到剪切板
        ClipboardManager clip = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText("text", content);
        // The text is copied whether or not the target app is installed. Only the launch step
        // depends on the package check.
        if (clip != null) {
            clip.setPrimaryClip(clipData);
        }

        if (AppUtil.isPackageInstalled("com.taobao.taobao")) {
            AppUtil.showToast("淘口令 已复制到剪切板 ->自动打开 淘宝app");

            try {
                // Any failure to resolve or start the launch intent is caught and reported with a
                // toast instead of crashing the bridge call.
                Intent intent = mContext.getPackageManager().getLaunchIntentForPackage("com.taobao.taobao");
                mActivity.startActivity(intent);
            } catch (Exception e) {
                AppUtil.showToast("打开淘宝失败...请允许唤醒淘宝");
            }

        } else {
            AppUtil.showToast("没有找到淘宝app,请先下载淘宝");
        }
    }

    // 打开淘宝
    @JavascriptInterface
    public void onTaobao(String uistring, String url) {

        // Default activity class used when the script passes no class name.
        String UISTRING = "com.taobao.browser.BrowserActivity";
        if (uistring == null || "".equals(uistring)) {
            uistring = UISTRING;
        }
        if (AppUtil.isPackageInstalled("com.taobao.taobao")) {

            AppUtil.showToast("正在打开淘宝app...");

            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            intent.setData(Uri.parse(url));
            // An explicit component in the package means the URL opens inside that app, not
            // through a chooser.
            intent.setClassName("com.taobao.taobao", uistring);
            mActivity.startActivity(intent);
        } else {
            // Without the app installed, the same URL opens in a browser instead.
            openBrowser(url);
        }
    }

    /**
     * js调用打开支付宝
     *
     * @param copyText
     */
    @JavascriptInterface
    public void onZhiFuBao(String copyText) {

        // 复制 支付宝的口令 并打开 支付宝
        IntentNavigator.getInstance().copyAndOpenAlipay(mActivity, copyText);
    }

    @JavascriptInterface
    public void onLoadApp(String url) {

        // Without write permission the file cannot be saved locally, so the URL goes to a browser.
        // Otherwise DownloadHelper fetches it, with "ztg" as its second argument.
        if (!checkWritePermission()) {
            IntentNavigator.getInstance().openBrowser(mActivity, url);
        } else {
            DownloadHelper downloadHelper = new DownloadHelper(mContext);
            downloadHelper.download(url, "ztg");
        }
    }

    @JavascriptInterface
    public void openBrowser(String url) {
        IntentNavigator.getInstance().openBrowser(mActivity, url);
    }

    @JavascriptInterface
    public void onCopyJust(String content) {
        try {
            // Unlike onCopy, an empty value shows a toast, and success echoes the copied text. Any
            // failure, including a missing clipboard service, is caught by the surrounding try.
            if (content == null || "".equals(content)) {
                AppUtil.showToast("要复制的字符串不能为空");
                return;
            }
            ClipboardManager clip = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clipData = ClipData.newPlainText("text", content);
            clip.setPrimaryClip(clipData);
            AppUtil.showToast("复制>" + content + "<成功!现在可以去粘贴了");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /***
     * js调用关闭页面
     */
    @JavascriptInterface
    public void cancel() {
        // The event is posted before finish, so subscribers are notified even though the host is
        // closing. The event is still posted when mActivity is null.
        EventBus.getDefault().post(new PlaceholderEntity());
        if (mActivity != null) {
            mActivity.finish();
        }
    }

    //    更新app检测更新
    @JavascriptInterface
    public void checkAppUpdate() {
        // The progress dialog is built on mContext, while the update dialog is attached to
        // mActivity.
        requestAppUpdate(mContext);
    }


    /**
     * js调用获取当前app版本号
     */
    @JavascriptInterface
    public int getAppVersion() {
        return AppUtil.getVersionCode();
    }

    /**
     * js调用获取手机系统的版本号
     */
    @JavascriptInterface
    public int getOSVersion() {
        // Returns the API level as an int (for example 28), while getSystemVersion returns the
        // release string (for example "9").
        return Build.VERSION.SDK_INT;
    }

    /**
     * js调用获取手机系统版本
     */
    @JavascriptInterface
    public String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * js调用获取当前app版本名称
     */
    @JavascriptInterface
    public String getAppVersionName() {
        return AppUtil.getVersionName();
    }

    /***
     * js调用添加手机qq联系人
     * @param QQ
     * @return
     */
    @JavascriptInterface
    public boolean openQQ(String QQ) {
        boolean result = false;

        Intent intent = new Intent();
        StringBuilder url = new StringBuilder();
        url.append("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D");
        // The number is appended as it is, without URL encoding, to the end of the query string.
        url.append(QQ);
        intent.setData(Uri.parse(url.toString()));

        // Returns true only if startActivity did not throw, meaning some installed app accepted
        // the intent. Otherwise the user sees a toast and false is returned.
        try {
            mActivity.startActivity(intent);
            result = true;
        } catch (Exception e) {
            AppUtil.showToast("未安装手Q或安装的版本不支持");
            result = false;
        }
        return result;
    }

    /**
     * js调用主页切换tab
     * 参数就是tab的索引
     *
     * @param tabIndex
     */
    @JavascriptInterface
    public void button(int tabIndex) {
        // The tab index is sent as a string, and isFragment tells the navigator whether the caller
        // is hosted in a fragment.
        IntentNavigator.getInstance().openMainTab(mActivity, "" + tabIndex, isFragment);
    }


    //------------------------------------------- 自用接口 组件js调用 -----------------------------

    public void cleanDataCache() {
    }

    @JavascriptInterface
    public String getClipboardStr() {
        String text = "";
        // Returns an empty string when there is no context, so the page never gets null from this
        // branch.
        if (mContext != null) {
            text = StringUtil.getClipboardText(mContext);
        }

        return text;
    }


    /**
     * 下载分享图片
     * shareType  1:微信朋友圈   2:微信对话  3:QQ对话  4:QQ空间
     *
     * @param shareImageUrl
     */
    public void downloadImageAndShare(String shareImageUrl, final String text, final int shareType) {

        // shareType 1 is the WeChat timeline, 2 a WeChat chat, 3 a QQ chat and 4 QZone; any other
        // value only reports where the file was saved. Every call saves to the same
        // ShareImage/abcd.jpg path, so a later download replaces the earlier file. The connect
        // timeout is 10 seconds.
        RequestParams params = new RequestParams(shareImageUrl);
        params.setConnectTimeout(10 * 1000);
        String fileName = "abcd.jpg";
        String dir = StoragePaths.ROOT_DIR + "ShareImage/";
        params.setSaveFilePath(dir + fileName);
        x.http().get(params, new Callback.CommonCallback<File>() {

            @Override
            public void onSuccess(final File result) {

                Logger.e(TAG, "下载分享图片成功," + result.getAbsolutePath());

                Uri uri = null;
                if (Build.VERSION.SDK_INT >= 24) {
                    uri = FileProvider.getUriForFile(MyApplication.getAppContext(), "com.pribero.ssy.fileprovider", result);
                } else {
                    uri = Uri.fromFile(result);
                }

                // The WeChat branches take the Uri, while the QQ branches below give the Tencent
                // SDK the absolute file path.
                if (shareType == 1) {

                    IntentNavigator.getInstance().shareImageToTimeline(mActivity, text, uri);

                } else if (shareType == 2) {

                    IntentNavigator.getInstance().shareImageToWeChat(mActivity, uri);

                } else if (shareType == 3) { //分享到qq会话

                    final Bundle bundle = new Bundle();
                    bundle.putString(QQShare.SHARE_TO_QQ_IMAGE_LOCAL_URL, result.getAbsolutePath());
                    bundle.putString(QQShare.SHARE_TO_QQ_APP_NAME, mContext.getString(R.string.app_name));
                    bundle.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_IMAGE);
                    // Hides the QZone item in the QQ share panel. The type 4 branch is the same
                    // except for its auto-open flag.
                    bundle.putInt(QQShare.SHARE_TO_QQ_EXT_INT, QQShare.SHARE_TO_QQ_FLAG_QZONE_ITEM_HIDE);
                    MyApplication.mTencent.shareToQQ(mActivity, bundle, new IUiListener() {
                        @Override
                        public void onComplete(Object o) {
                            AppUtil.showToast("分享到QQ成功");
                        }

                        @Override
                        public void onError(UiError uiError) {
                            AppUtil.showToast("分享到QQ失败...ex = " + uiError.errorCode);
                        }

                        @Override
                        public void onCancel() {
                            AppUtil.showToast("分享到QQ取消");
                        }
                    });


                } else if (shareType == 4) { //分享到qzone

                    final Bundle bundle = new Bundle();
                    bundle.putString(QQShare.SHARE_TO_QQ_IMAGE_LOCAL_URL, result.getAbsolutePath());
                    bundle.putString(QQShare.SHARE_TO_QQ_APP_NAME, mContext.getString(R.string.app_name));
                    bundle.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_IMAGE);
                    bundle.putInt(QQShare.SHARE_TO_QQ_EXT_INT, QQShare.SHARE_TO_QQ_FLAG_QZONE_AUTO_OPEN);
                    MyApplication.mTencent.shareToQQ(mActivity, bundle, new IUiListener() {
                        @Override
                        public void onComplete(Object o) {
                            AppUtil.showToast("分享到QQ成功");
                        }

                        @Override
                        public void onError(UiError uiError) {
                            AppUtil.showToast("分享到QQ失败...ex = " + uiError.errorCode);
                        }

                        @Override
                        public void onCancel() {
                            AppUtil.showToast("分享到QQ取消");
                        }
                    });

                } else {

                    // Reached only when shareType is not 1 to 4, for example 0.
                    AppUtil.showToast("下载成功! 文件位置:" + result.getAbsolutePath());
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Download failures only show a toast, and no share is attempted.
                Logger.e(TAG, "下载分享图片失败," + ex.getMessage());
                AppUtil.showToast("分享图片获取失败!" + ex.getMessage());
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }


    /**
     * 检测更新
     *
     * @param mContext
     */
    private void requestAppUpdate(Context mContext) {

        // The spinner is skipped when the host is already finishing, and onFinished dismisses it
        // only if it is showing. That way both paths end the same way.
        final ProgressDialog progressDialog = new ProgressDialog(mContext);
        progressDialog.setCancelable(true);
        progressDialog.setMessage("正在检查更新...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        if (!mActivity.isFinishing()) {
            progressDialog.show();
        }

        // The request carries an empty AutoCheckAPKVersionEntity wrapped with the current version
        // name, serialized to JSON and posted as "jdata" with opttype APP_UPDATE.
        AutoCheckAPKVersionEntity autoCheckAPKVersionRequest = new AutoCheckAPKVersionEntity();

        BaseRequestEntity<AutoCheckAPKVersionEntity> baseRequestEntity = new BaseRequestEntity<>();
        baseRequestEntity.setPars(autoCheckAPKVersionRequest);
        baseRequestEntity.setVersion(AppUtil.getVersionName());

        String jdata = new com.google.gson.Gson().toJson(baseRequestEntity);

        RequestParams params = new RequestParams(AppUrl.APP_REQUEST_URL);

        params.setHeader("appsign", "YOUR_APP_SIGN");
        params.addBodyParameter("opttype", "APP_UPDATE");
        params.addBodyParameter("jdata", jdata);

        Logger.e(TAG, "检测版本: url = " + AppUrl.APP_REQUEST_URL + "?opttype=APP_UPDATE&jdata=" + jdata);

        HttpHelper.getInstance().postRequest(params, new HttpHelper.ResponseCallback() {
            @Override
            public void onSuccess(String data) {
                Logger.e(TAG, "检测版本获取成功:" + data);

                com.google.gson.Gson gson = new com.google.gson.Gson();

                CheckAPKVersionResponse apkVersionResponse = gson.fromJson(data, new com.google.gson.reflect.TypeToken<CheckAPKVersionResponse>() {
                }.getType());
                if (apkVersionResponse != null) {
                    String ret = apkVersionResponse.getRet();
                    // Only ret "ok" is handled as success; any other value shows the server's
                    // return_msg. A successful reply with no datas shows nothing.
                    if (ret.equals("ok")) {

                        if (apkVersionResponse.getDatas() != null) {

                            try {
                                // The server version is parsed as an int and compared with the
                                // local version code. For example, "105" against local 104 shows
                                // the dialog, while 104 shows "already latest". A value that is
                                // not a number throws, and the catch shows the same "already
                                // latest" toast.
                                int checkVersion = Integer.parseInt(apkVersionResponse.getDatas().getVersion());

                                if (checkVersion > AppUtil.getVersionCode()) {

                                    UpdateAppDialog updateAppDialog = new UpdateAppDialog();
                                    Bundle bundle = new Bundle();
                                    // The "" + prefix makes each argument a string, so a null
                                    // message, path or force flag arrives as the text "null".
                                    bundle.putString("updateMsg", "" + apkVersionResponse.getDatas().getMessage());
                                    bundle.putString("updateNewApkPath", "" + apkVersionResponse.getDatas().getNewapkpath());
                                    bundle.putString("updateForce", "" + apkVersionResponse.getDatas().getForce());
                                    updateAppDialog.setArguments(bundle);
                                    // The response arrives asynchronously, so the host may have
                                    // finished by then. In that case a toast is shown instead of a
                                    // fragment transaction.
                                    if (mActivity == null || mActivity.isFinishing()) {
                                        AppUtil.showToast("获取升级失败...请重试!");
                                    } else {
                                        android.support.v4.app.FragmentManager fm = mActivity.getSupportFragmentManager();
                                        FragmentTransaction ft = fm.beginTransaction();
                                        ft.add(updateAppDialog, "updateAppDialog");
                                        // commitAllowingStateLoss avoids an IllegalStateException
                                        // when the reply arrives after the host has saved its
                                        // state.
                                        ft.commitAllowingStateLoss();
                                    }

                                } else {
                                    AppUtil.showToast("当前已经是最新了,不需要升级app!");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                AppUtil.showToast("当前已经是最新了,不需要升级app!");
                            }
                        }
                    } else {
                        AppUtil.showToast("检测版本失败:" + apkVersionResponse.getReturn_msg());
                    }
                }
            }

            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {
                AppUtil.showToast("检测版本失败:" + throwable.getMessage());
            }

            @Override
            public void onFinished() {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }


    /**
     * Shows a toast for each share result using the application context, so it does not hold the
     * host activity.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Logger.d("plat", "platform" + platform);
            Toast.makeText(MyApplication.getAppContext(), "分享成功啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(MyApplication.getAppContext(), "分享失败啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(MyApplication.getAppContext(), "分享取消了", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * 检查是否具有SD卡写权限
     *
     * @return true 具有权限
     */
    private boolean checkWritePermission() {
        // Checks the runtime grant of WRITE_EXTERNAL_STORAGE. Below API 23 a permission declared
        // in the manifest reports as granted.
        return ContextCompat.checkSelfPermission(mContext, "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED;
    }
}
