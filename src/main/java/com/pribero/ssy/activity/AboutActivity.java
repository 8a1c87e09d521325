/*
 * Shows the installed version name and lets the user check for an update, download it and install
 * it. A tap runs VersionRunnable on another thread, and its outcome reaches mHandler on the UI
 * thread as message 1, carrying a Boolean, or message 2 on failure. When an update exists, a
 * confirm dialog leads to showDownloadDialog, which sets savePath and saveFileName and then starts
 * mdownApkRunnable. The download thread shares progress and interceptFlag with the UI and posts
 * WHAT_DOWN_UPDATE for each chunk and WHAT_DOWN_OVER at the end of the stream, after which
 * installApk passes the saved file to AppUtil.
 */
package com.pribero.ssy.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.pribero.ssy.R;
import com.pribero.ssy.common.BaseActivity;
import com.pribero.ssy.common.UltraApplication;
import com.pribero.ssy.jsbridge.AppUtil;
import com.pribero.ssy.manager.VersionManager;
import com.pribero.ssy.properties.Config;
import com.pribero.ssy.servier.VersionService;
import com.pribero.ssy.widget.UltraDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class AboutActivity extends BaseActivity  {
	/*切换区域块*/
	private LinearLayout help;
	private TextView version;//当前版本号
	/*升级内容块*/
	private ProgressBar mProgressBar;
	private String apkUrl ;
	private AlertDialog downloadDialog;//下载进度条
	/**
	 * Written by the download thread and read by the handler on WHAT_DOWN_UPDATE, as a percentage
	 * of the content length.
	 */
	private int progress;
	/**
	 * Kept apart from 1 and 2, which the version check uses on the same handler.
	 */
	private final int  WHAT_DOWN_UPDATE = 100;
	private final int  WHAT_DOWN_OVER = 200;
	private String savePath;
	private String saveFileName;
	/**
	 * Set by the Cancel button and tested by the download loop after each chunk is written, so the
	 * loop stops before the next read.
	 */
	private boolean interceptFlag = false;//是否取消下载
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
		initView();
	}

	@Override
	public void initView() {
		super.initView();
		version = (TextView) findViewById(R.id.version);
		setTitle(getString(R.string.about));

		try {
			PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(), 0);
			version.setText(pi.versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		help = (LinearLayout) findViewById(R.id.toupdate);
		//点击检测版本更新
		help.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Keeps the version check off the UI thread, and its result returns only through
				// mHandler.
				ultraApplication.runOnOtherThread(new VersionRunnable(ultraApplication));
			}
		});
	}
	/*
	 * 在后台检测版本更新
	 */
	public class VersionRunnable implements Runnable {

		private UltraApplication ultraApplication;
		public VersionRunnable(UltraApplication ultraApplication) {
			this.ultraApplication = ultraApplication;
		}

		public void run() {
			try {
				VersionService vService = new VersionManager();
				// What 1 carries the Boolean from isUpdate, and the handler casts msg.obj back to
				// it.
				mHandler.sendMessage(mHandler.obtainMessage(
						1, vService.isUpdate(ultraApplication)
				));
			} catch (Exception e) {
				mHandler.sendMessage(mHandler.obtainMessage(2));
				e.printStackTrace();
			}
		}
	}

	/*
	 * 请求升级更新
	 */
	public void  updateApk(){

		String ip = ultraApplication.getConfig().getServerIp();
		apkUrl="http://" +ip
				+ "/mobileApk/qmw-mobile.apk"
				.replace("newVersionName",ultraApplication.getConfig().getVersionId());
		UltraDialog.ConfirmDialog dialog = new UltraDialog.ConfirmDialog(this, getString(R.string.toupdatemsg), getString(R.string.download), getString(R.string.lateron),

				new UltraDialog.OnCustomDialogListener() {
					@Override
					public void rightCallback(Dialog dailog) {
						showDownloadDialog();
					}
					@Override
					public void leftCallback(Dialog dailog) {
						dailog.dismiss();
					}

				});
		dialog.show();

	}
	/*
	 * 显示升级进度窗口
	 */
	private void showDownloadDialog(){
		ultraApplication.getConfig();
		savePath =  Config.getMainPath(getApplicationContext());
		saveFileName = savePath + "/" + "bz-share"
				+ ".apk";
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("正在下载新版本");
		final LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
		View v = inflater.inflate(R.layout.progressbar_download, null);
		mProgressBar = (ProgressBar)v.findViewById(R.id.pb_dowanload);
		builder.setView(v);
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();

				interceptFlag = true;
			}
		});
		downloadDialog = builder.create();
		downloadDialog.show();
		// Reset before the thread starts, so a cancel from an earlier download cannot end this one
		// at once.
		interceptFlag = false;
		//启动下载线程
		Thread downLoadThread = new Thread(mdownApkRunnable);
		downLoadThread.start();

	}

	/**
	 * 下载文件
	 */
	private Runnable mdownApkRunnable = new Runnable() {

		@Override
		public void run() {
			try {
				URL url = new URL(apkUrl);

				HttpURLConnection conn = (HttpURLConnection)url.openConnection();
				conn.connect();
				// Used as the denominator of the percentage below.
				int length = conn.getContentLength();
				InputStream is = conn.getInputStream();
				File file = new File(savePath);

				if (!file.exists()) {
					file.mkdir();
				}
				File apkFile = new File(saveFileName);
				FileOutputStream fos = new FileOutputStream(apkFile);
				int byteNum;
				int count = 0;
				byte[] buf = new byte[1024];
				do {
					byteNum = is.read(buf);
					count += byteNum;
					// For example, 51200 bytes read out of 102400 gives 50.
					progress = (int)(((float) count / length) * 100);
					//更新进度
					mHandler.sendEmptyMessage(WHAT_DOWN_UPDATE);
					// A read of -1 marks the end of the stream, so completion is posted and the
					// loop leaves before writing.
					if (byteNum <= 0) {
						//下载完成通知安装
						mHandler.sendEmptyMessage(WHAT_DOWN_OVER);
						break;
					}
					fos.write(buf, 0, byteNum);/*往文件所放在缓冲区中写出数据*/
				} while (!interceptFlag);// 点击取消就停止下载.

				fos.close();
				is.close();
			} catch (MalformedURLException e) {

				e.printStackTrace();

			} catch (IOException e) {

				e.printStackTrace();
			}

		}

	};

	/**
	 * 处理版本检测与下载消息
	 */
	Handler mHandler = new Handler(){
		public void handleMessage(Message msg){
			switch(msg.what){
				case 1:
					isVersionSuccess((Boolean)msg.obj);
					break;
				case 2:
					isVersionError();
					break;
				case WHAT_DOWN_UPDATE:
					// Runs on the UI thread because mHandler was created there, which makes
					// touching the progress bar allowed.
					mProgressBar.setProgress(progress);
					break;
				case WHAT_DOWN_OVER:
					// The dialog is dismissed before the installer opens.
					downloadDialog.dismiss();
					installApk();
					break;
				default:
					break;
			}
		}
	};

	/**
	 * True opens the confirm dialog that can start the download, while false only shows a toast.
	 */
	private void isVersionSuccess(boolean isUpdate) {
		if(isUpdate){
			//弹出升级确认窗口
			updateApk();
		}else{
			//弹出已经是最新版本
			Toast.makeText(ultraApplication, getString(R.string.isVersionSuccess), 200).show();
		}
	}

	/**
	 * 显示检测版本信息
	 */
	private void isVersionError() {
		Toast.makeText(ultraApplication, getString(R.string.isVersionError), 200).show();
	}


	/*
	 * 安装apk
	 */
	private void installApk(){
		File apkfile = new File(saveFileName);
		// If the download failed before the file was created, there is nothing to hand to the
		// installer.
		if (!apkfile.exists()) {
			return;
		}
		AppUtil.installApk(this, saveFileName, false);

	}

}
