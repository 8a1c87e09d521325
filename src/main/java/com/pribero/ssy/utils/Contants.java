/*
 * Gathers the app's shared constants and mutable static settings: HTTP error codes, upgrade and
 * share APK paths, shared-preference file names and keys, server host, port and request paths,
 * request codes, and runtime state such as the current fragment id, search history and screen
 * size. Many of the String fields are not final, so any code can reassign them at runtime and
 * every reader sees the change.
 */
package com.pribero.ssy.utils;

import java.util.HashMap;
import java.util.Map;

public class Contants {
	/**
	 * ERROR OTHER
	 */
	public static final int ERROR_OTHER = 1000;
	/**
	 * The HTTP codes follow ERROR_OTHER: 1001 is a server error, 1002 an unknown host and 1003 a
	 * timeout. Any new code must not reuse one of these values.
	 */
	public static final int ERROR_HTTP_SERVER_ERROR = 1001;
	public static final int ERROR_HTTP_UNKNOWNHOST = 1002;
	public static final int ERROR_HTTP_TIMEOUT = 1003;
	public static final String PATH_UPGRADE_APK_FILENAME = "bz-share.apk";//apk名称
	/**路径*/
	public static final String PATH_MAIN = "/bz";//目录	
	public static final String URL_NEW_APP = "/mobileApk/qmw-mobile.apk";//apk路径
	/**分享apk*/
	public static final String URL_Share_APP = "/mobileApk/qmw-share.apk";//分享apk路径
	
	/**分享apk包名**/
	public static final String Share_Package = "com.umeng.share";

	public static String pkg = "";
	/**
	 * NativeLog builds its daily debug file path by putting this value directly before the date
	 * and "_debug.txt". It must therefore be set to a directory path that ends with a separator
	 * before file logging starts.
	 */
	public static String SD_CACHE_URL = "";
	public static String PREFERENCE_NAME = "ssy_preference";
	public static String PREFERENCE_SHARE_NAME = "ssyshare_preference";
	
	/**shareappid**/
	public static String SHAREAPPID = "shareappid";
	/**不合法的分享标识**/
	public static String INVALID_SHARE = "invalidshare";
	/**合法的分享标识**/
	public static String VALID_SHARE = "validshare";
	/**分享路径**/
	public static String VALID_PATH = "validpath";
			
	
	
	public static String PREFERENCE_FIRST_INIT = "";
	public static String PREFERENCE_INIT_VERSION = "";
	public static String PREFERENCE_RING = "";
	public static String PREFERENCE_SHAKE = "";

	/**
	 * PREFERENCE_USERINFO_NAME and PREFERENCE_USER_NAME both hold "username", so inside one
	 * preferences file they read and write the same entry.
	 */
	public static String PREFERENCE_USERINFO_SIPID = "userid";
	public static String PREFERENCE_USERINFO_NAME = "username";
	public static String PREFERENCE_USERINFO_PASSWORD_MD5 = "psw";

	/**
	 * ErrorSendReceiver reports this value with ":" and httpServerPort appended to it.
	 */
	public static String serverIp = "api.example/ssy";
	public static String url_path = "/mobile/call.action";
	//基础数据
	public static String login_path = "/weixin20/newuser/register.action?ce=android";
	public static String back_path = "/weixin20/newuser/findpwd.action?ce=android";

	public static int httpServerPort = 8159;

	/**
	 * The page size is kept as a String for use as a request parameter and must be parsed before
	 * any numeric use.
	 */
	public static String pageSize = "20";
	public static boolean isSwipeRefresh = true;
	
	public static String PREFERENCE_SERVER_IP = "serverip";
	public static String PREFERENCE_NEWAPKPATH = "newapkpath";
	public static String PREFERENCE_QQAPKPATH = "qqapkpath";
	public static String PREFERENCE_USER_NAME = "username";
	public static String PREFERENCE_RONG_TOKEN = "rong_token";
	public static String PREFERENCE_ASSESS_TOKEN = "assess_token";
	
	//app首页 project 分享的id
	public static String PREFERENCE_SHARE_CODE = "share_code";
	
	/**app首页 分享推荐id*/
	public static String PREFERENCE_ARTICLEMODEL_CODE = "articlemodel";
	/**用户密码*/
	public static String PREFERENCE_PASSWORD = "password";
	//登陆编码
	public static final String loginCode = "L001";
	//消息列表
	public static final String GetMessageListCode = "L002";
	//消息详情
	public static final String GetMessageDetailCode = "L003";
	//删除消息
	public static final String DelMessageDetailCode = "L004";
	/**
	 * 友盟自动登陆
	 */
	public static String PREFERENCE_UPOPENID = "upopenid";
	/**app版本名称**/
	public static String PREFERENCE_VERSION = "version";
	/**app版本更新的信息**/
	public static String PREFERENCE_VERSIONMSG = "versionmsg";
	//流程引导webview
	public static String PREFERENCE_WFWEBPATH = "wfwebpath";
	//友盟设备token
	public static String DEVICETOKEN = "deviceToken";
	//友盟分享的appkey和appserect
	public static String UMENG_SHAREAPP = "umengshareapp";
	/**本地保存的流程类型**/
	public static String PREFERENCE_WFTYPE = "wftype";
	/**历史搜索记录**/
	public static String PREFERENCE_HISTORYSEARCH = "HistorySearch";
	//当前fragment id
	public static int CurrentFragmentId = 0;
	/**历史搜索的词语**/
	public static Map<Integer,String> SearchMap =  new HashMap<Integer, String>();
	/**保存bpptokenId**/
	public static String BppTokenId = "";
	
	/**
	 * Both sizes stay 0 until something assigns them, so a reader should check for 0 before
	 * dividing or scaling by them.
	 */
	public static int SCREENHEIGHT = 0;
	public static int SCREENWIDTH = 0;
}
