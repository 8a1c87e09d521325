/*
 * Hosts the tabbed home screen and keeps a background check on the user's pending items. onCreate
 * builds the title bar and tabs, starts a private looper thread that caches the push device token,
 * and records the screen size in Contants. It then starts a main-thread loop that every minute
 * runs GDListManager on another thread. The result comes back to gHandler on the main thread,
 * which raises a system notification for the first pending item. onDestroy stops both the loop and
 * the looper thread, and back presses go through a two-press exit check.
 */
package com.pribero.ssy.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.message.UmengRegistrar;
import com.pribero.ssy.R;
import com.pribero.ssy.activity.login.LoginActivity;
import com.pribero.ssy.adapter.FragmentTabAdapter;
import com.pribero.ssy.adapter.LifeWindowListViewAdapter;
import com.pribero.ssy.common.BaseActivity;
import com.pribero.ssy.common.UltraApplication;
import com.pribero.ssy.base.BaseFragment;
import com.pribero.ssy.manager.GDListServiceImp;
import com.pribero.ssy.manager.VibratorManager;
import com.pribero.ssy.model.ListModel;
import com.pribero.ssy.servier.GDListService;
import com.pribero.ssy.ui.layout.TabFaceLayout;
import com.pribero.ssy.utils.Contants;
import com.pribero.ssy.jsbridge.StringUtil;
import com.pribero.ssy.widget.ChangeLifeHallWindow;
import com.pribero.ssy.widget.MRadioGroup;
import com.pribero.ssy.widget.UltraDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@SuppressLint("NewApi")
public class MainActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	private static final String TAG = MainActivity.class.getSimpleName();
	public List<BaseFragment> fragments = new ArrayList<BaseFragment>();
	// 主页面选项卡的点击效果
	public List<TabFaceLayout> tabFaceLayoutList = new ArrayList<TabFaceLayout>();
	private int fragmentContentId;
	private MRadioGroup radioGroup;
	/**
	 * Static and public; showNotification reads it to choose between sound plus lights and lights
	 * only.
	 */
	public static boolean soundSwitch= true;
	/**
	 * Incremented after each notification, so each one gets its own notification id and a matching
	 * PendingIntent request code: the first uses 1, the next 2, and so on for the life of the
	 * process.
	 */
	public  static int notiyId = 1;
	/**
	 * Created on the main thread during construction, so pollWaitList runs on the main looper.
	 */
	private Handler mHandler = new Handler();
	private RongThread rongThread;
	private ChangeLifeHallWindow mLifeHallWindow;
	public  static boolean hasLogin = false;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		// initView runs before initFragment and assigns lifeList, which onItemClick later indexes.
		initView();
		initFragment();
		//启动监听线程，获取推送设备号
		rongThread = new RongThread();
		rongThread.start();
		// getLooper blocks until the new thread has prepared its looper, so this Handler is never
		// built on a null looper.
		Handler handler = new Handler(rongThread.getLooper());
		// With zero delay the token lookup runs as soon as the looper thread takes it, which keeps
		// the registrar call off the main thread.
		handler.postDelayed(new InitRongService(), 0);
		DisplayMetrics dm = new DisplayMetrics();  
		getWindowManager().getDefaultDisplay().getMetrics(dm);  
		Contants.SCREENHEIGHT = dm.heightPixels; 
		Contants.SCREENWIDTH = dm.widthPixels; 
		hasLogin = true;
		// The first poll runs at once, and pollWaitList reschedules itself from then on.
		mHandler.post(pollWaitList);
	}

	/**
	 * 每分钟查询一次待办
	 */
	private Runnable pollWaitList = new Runnable() {
		@Override
		public void run() {
			// The query runs off the main thread, and its answer returns through gHandler.
			ultraApplication.runOnOtherThread(new GDListManager(ultraApplication, ""));
			// Reposts itself every 60 seconds until onDestroy removes it; the delay counts from
			// this post, not from when the query finishes.
			mHandler.postDelayed(this, 60 * 1000);
		}
	};

	@Override
	protected void onDestroy() {
		// Removing the callback ends the minute loop; otherwise the main Handler would keep
		// running it and keep this Activity referenced after it is destroyed.
		mHandler.removeCallbacks(pollWaitList);
		// quitSafely lets already-due messages finish, then Looper.loop in RongThread.run returns
		// and the thread ends.
		rongThread.getLooper().quitSafely();
		super.onDestroy();
	}
	/**
	 * 处理消息通知的handler
	 */
	@SuppressLint("ShowToast")
	private Handler gHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Only what 1 carries a ListModel; any other value, including the 2 sent when the
			// query throws, falls to default and is ignored.
			case 1:
				ListModel listModel = (ListModel) msg.obj;
				int ListItemSize =0;
				if(listModel != null && listModel.getListInfo()!= null){
					ListItemSize = listModel.getListInfo().size();
				}
				// 如果待办列表不为空，则通知第一条事项
				if (ListItemSize != 0) {
					showNotification(listModel.getListInfo().get(0),MainActivity.this);
				}
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Builds and posts one notification from an item map. basename gives the title and ticker,
	 * BaseSummary gives the text, and a tap opens OpenWfActivity for that item.
	 */
	private void showNotification(Map<String, String> map,Context context) {
		Notification.Builder builder = new Notification.Builder(context);
		builder.setContentTitle(map.get("basename"));
		builder.setContentText(map.get("BaseSummary"));
		Intent intent = OpenWfActivity.notificationToActivity(this, map);
		// FLAG_ONE_SHOT lets the intent fire once, and using notiyId as the request code keeps
		// each item's PendingIntent separate from earlier ones.
		builder.setContentIntent(PendingIntent
				.getActivity(context, notiyId, intent,
						PendingIntent.FLAG_ONE_SHOT));
		builder.setTicker(map.get("basename"));
		// Light colour 0, on for 1000 ms and off for 2000 ms.
		builder.setLights(0, 1000, 2000);
		builder.setWhen(System.currentTimeMillis());
		builder.setAutoCancel(true);
		// With sound off, the defaults keep only the lights and the sound is cleared explicitly.
		if(soundSwitch){
			builder.setDefaults(Notification.DEFAULT_SOUND
					| Notification.DEFAULT_LIGHTS);	
		}else if(soundSwitch == false){
			builder.setDefaults(Notification.DEFAULT_LIGHTS);	
			builder.setSound(null);
		}
		
		builder.setSmallIcon(R.drawable.qapp_logo);
		Notification notification = builder.build();
		NotificationManager nM = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		// Post-increment means this notification uses the same number as its request code above,
		// and then notiyId moves on by one.
		nM.notify(notiyId++, notification);
		VibratorManager.vibrate(1000);
	}
	@Override
	public void initView() {
		super.initView();
		showSearch();
		setTitle(getString(R.string.maintitle));

		TextView titleBar_new = (TextView) findViewById(R.id.titleBar_new);
		// lifeList and the adapter share this one list, so a row position in the window maps
		// straight to its map in onItemClick.
		lifeList = ultraApplication.getConfig().getWfType();
		 LifeWindowListViewAdapter lifeWindowListViewAdapter = new
		 LifeWindowListViewAdapter(this, lifeList);
		mLifeHallWindow = new ChangeLifeHallWindow(this, this,
		lifeWindowListViewAdapter);
		titleBar_new.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				UltraDialog.ConfirmDialog dialog = new UltraDialog.ConfirmDialog(MainActivity.this,	"提示",
						getString(R.string.logout_str),
						new UltraDialog.OnCustomDialogListener() {

							@Override
							public void rightCallback(Dialog dialog) {
								dialog.dismiss();
							}

							@Override
							public void leftCallback(Dialog dialog) {
								// The left button confirms logout: it opens the login screen and
								// finishes this Activity, whose onDestroy then stops polling. The
								// right button only closes the dialog.
								Intent intent = new Intent(MainActivity.this, LoginActivity.class);
								startActivity(intent);							
								finish();
							}
						});
				dialog.show();
			}
		});

	}

	// 属性变量，事项列表的数据
	private List<Map<String, String>> lifeList = new ArrayList<Map<String, String>>();

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		// position is used as an index into lifeList, and the window is dismissed before the new
		// item screen opens.
		Map<String, String> map = lifeList.get(position);
		mLifeHallWindow.dismiss();
		NewWfActivity.toActivity(this, map);
	}

	public void hide() {
		radioGroup.setVisibility(View.GONE);
	}

	/**
	 * Plays the given slide for 500 ms on the tab bar and shows it; a null animation just makes
	 * the bar visible at once.
	 */
	public void show(TranslateAnimation animation) {
		if (animation != null) {
			animation.setDuration(500);
			radioGroup.startAnimation(animation);
		}
		radioGroup.setVisibility(View.VISIBLE);
	}

	private void initFragment() {
		fragmentContentId = R.id.realtabcontent;

		radioGroup = (MRadioGroup) findViewById(R.id.tabs);
		// Binds the tabs to the realtabcontent container and the MRadioGroup; the extra listener
		// below only updates the title bar.
		FragmentTabAdapter tabAdapter = new FragmentTabAdapter(this, fragments,
				fragmentContentId, radioGroup, R.layout.main_sub_tab_middle);
		tabAdapter
				.setOnRgsExtraCheckedChangedListener(new FragmentTabAdapter.OnRgsExtraCheckedChangedListener() {

					public void OnRgsExtraCheckedChanged(
							MRadioGroup radioGroup, int checkedId, int index) {
						// The setup tab hides search and uses the setup title; every other tab
						// restores search and the main title.
						if (checkedId == R.id.setupFragmentId) {
							hideSearch();

							setTitle(getString(R.string.setuptitle));
						} else {
							showSearch();

							setTitle(getString(R.string.maintitle));
						}

					}

				});

	}

	@Override
	public void onBack() {
		onExit();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first down event of a back press is handled and consumed, so holding the key
		// does not count as repeated presses.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getRepeatCount() == 0) {

			onExit();
			return true;

		}
		return super.onKeyDown(keyCode, event);
	}

	private long exitTime = 0;

	@Override
	public void onExit() {

		// Two back presses within 2000 ms exit, and since exitTime starts at 0 the first press
		// always shows the toast. For example, presses at 10000 and 11500 ms are 1500 apart and
		// call AppExit. A second press at 12500 ms is 2500 apart, so it only shows the toast again
		// and resets the timer.
		if (System.currentTimeMillis() - exitTime > 2000) {

			Toast toast = Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT);
			toast.show();
			exitTime = System.currentTimeMillis();
		} else {
			ultraApplication.AppExit();
		}
	}

	/**
	 * Fetches the pending list once on whatever thread runs it and hands the result to gHandler as
	 * message 1, or as message 2 with no payload when the call throws. Polling passes an empty
	 * baseid.
	 */
	public class GDListManager implements Runnable {
		private UltraApplication ultraApplication;
		private String baseid;
		public GDListManager(UltraApplication ultraApplication, String baseid) {
			this.ultraApplication = ultraApplication;
			this.baseid = baseid;
		}

		public void run() {
			try {
				GDListService gdListService = new GDListServiceImp();
				ListModel listmodel = gdListService.getWaitList(ultraApplication, 1, baseid);
				gHandler.sendMessage(gHandler.obtainMessage(1, listmodel));
			} catch (Exception e) {
				gHandler.sendMessage(gHandler.obtainMessage(2));
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * A worker thread with its own Looper; getLooper and run share this object's monitor so that
	 * callers can wait for the looper to exist.
	 */
	private class RongThread extends Thread {
		private Looper looper;
		private synchronized Looper getLooper() {
			// The loop around wait covers spurious wakeups. Interrupts are swallowed, and the wait
			// goes on until run has set the looper.
			while (looper == null) {
				try {
					wait();
				} catch (InterruptedException e) {
				}
			}
			return looper;
		}
		@Override
		public void run() {
			Looper.prepare();
			synchronized (this) {
				looper = Looper.myLooper();
				// Wakes any caller blocked in getLooper once the looper is set.
				notifyAll();
			}
			// Blocks here processing messages until onDestroy quits the looper.
			Looper.loop();
			super.run();
		}
	}

	/**
	 * 获取推送设备号，未保存时向友盟注册获取并保存
	 * 
	 */
	private class InitRongService implements Runnable {

		public InitRongService() {

		}

		public void run() {

			String device_token = ultraApplication.getConfig()
					.getDeviceToken();
			// The registrar is asked only when no token is saved; once a token is stored in the
			// config, later runs reuse it.
			if (StringUtil.isBlank(device_token)) {
				device_token = UmengRegistrar
						.getRegistrationId(MainActivity.this);
				ultraApplication.getConfig().setDeviceToken(
						device_token);
			}
		}
	}
}
