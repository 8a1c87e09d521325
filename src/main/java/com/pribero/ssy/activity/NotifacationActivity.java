/*
 * Shows a fixed notification on start and runs an image download with a progress bar. A button
 * click runs DownloadImageTask: onPreExecute creates the shared builder and posts a progress
 * notification with id 1. doInBackground fetches the image at PATH over HTTP and reports
 * percentages. onProgressUpdate updates both the on-screen text and that notification, and
 * onPostExecute replaces it with a finished or failed state. Every update reuses id 1, so each
 * call replaces the previous notification rather than adding one.
 */
package com.pribero.ssy.activity;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pribero.ssy.R;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class NotifacationActivity extends Activity implements View.OnClickListener {

	private static final String PATH = "http://h.hiphotos.baidu.com/image/w%3D2048/sign=d78504fa9d3df8dca63d8891f929738b/9f510fb30f2442a77e79f7a8d343ad4bd1130243.jpg";

	private Button		but_down	= null;
	private ImageView	iv_show		= null;
	private TextView	tv_progress	= null;
	/**
	 * Created in onPreExecute and reused by the later task callbacks; it is null until the first
	 * download starts.
	 */
	private NotificationCompat.Builder	builder;
	private NotificationManager			manager		= null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		but_down	= (Button) findViewById(R.id.but_down);
		iv_show		= (ImageView) findViewById(R.id.iv_show);
		tv_progress	= (TextView) findViewById(R.id.tv_progress);
		manager		= (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

		but_down.setOnClickListener(this);

		/***
		 * 构造通知模板
		 */
		NotificationCompat.Builder notifyBuilder = new NotificationCompat.Builder(this)
		.setSmallIcon(R.drawable.ic_launcher)
		.setContentTitle("通知")
		.setContentText("Hello world");

		/**
		 * 第一个参数是一个整型的ID。该ID允许你以后更新此通知，或采取一些其他行动。
		 * 注意，该ID是和应用程序内。
		 */
		
		manager.notify(100, notifyBuilder.build());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.but_down:
			DownloadImageTask downloadImageTask = new DownloadImageTask();
			// 其实AsyncTask不会开启一个新的线程去执行任务，只是使用了一个缓存池对线程进行管理，以此来减少资源消耗而已。
			downloadImageTask.execute(PATH);
			break;
		}
	}

	private class DownloadImageTask extends AsyncTask<String, Integer, Bitmap> {

		@Override
		protected void onPostExecute(Bitmap result) {
			if (result != null) {
				tv_progress.setVisibility(View.GONE);
				iv_show.setImageBitmap(result);

				// setProgress(0, 0, false) removes the bar from the notification.
				builder.setProgress(0, 0, false);
				builder.setContentText("下载完成");
				// 显示通知
				Notification no = builder.build();// 获取构建好的Notification
				// Assigning flags replaces the FLAG_NO_CLEAR set during progress, so the finished
				// notification can be dismissed.
				no.flags = Notification.FLAG_AUTO_CANCEL;// 点击时自动取消
				no.defaults = Notification.DEFAULT_SOUND;// 使用默认铃声
				manager.notify(1, no);
			} else {
				builder.setProgress(0, 0, false);
				builder.setContentText("下载失败..");
				// 显示通知
				manager.notify(1, builder.build());

				tv_progress.setVisibility(View.GONE);
				Toast.makeText(NotifacationActivity.this, "下载失败", Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		protected Bitmap doInBackground(String... params) {
			// Only the first argument is used.
			String path = params[0];
			HttpClient client = new DefaultHttpClient();
			HttpGet get = new HttpGet(path);

			HttpResponse resp;
			try {
				resp = client.execute(get);
				// Any status other than 200 skips the body and falls through to return null, which
				// onPostExecute treats as a failure.
				if (resp.getStatusLine().getStatusCode() == 200) {
					HttpEntity entity = resp.getEntity();
					if (entity == null) {
						return null;
					}

					// 获取总长度
					long total_length = entity.getContentLength();
					InputStream is = entity.getContent();

					ByteArrayOutputStream bous = new ByteArrayOutputStream();
					byte[] buf = new byte[1024];
					int current_len = 0;// 当前累计长度
					int len = 0;
					// Reads 1 KB at a time and publishes a percentage after each chunk. For a
					// 4096-byte length, 2048 bytes read gives (2048/4096)*100 = 50. When the
					// length is unknown or 0, progress stays 0.
					while ((len = is.read(buf)) != -1) {
						current_len += len;
						bous.write(buf, 0, len);// 大图片时容易OOM
						// 更新进度
						int progress = total_length > 0 ? (int) (((float) current_len / total_length) * 100) : 0;

						// 更新ui
						publishProgress(progress);
					}
					is.close();

					byte[] data = bous.toByteArray();
					BitmapFactory.Options opts = new BitmapFactory.Options();
					// inSampleSize 2 decodes at half width and half height, a quarter of the
					// pixels; undecodable data gives null, which also counts as a failure.
					opts.inSampleSize = 2;
					return BitmapFactory.decodeByteArray(data, 0, data.length, opts);
				}

			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Runs on every path, including the early return, and releases the client's
				// connections.
				client.getConnectionManager().shutdown();
			}

			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			tv_progress.setText("下载进度:" + values[0]);
			builder.setContentText("下载进度：" + values[0] + "%");
			builder.setProgress(100, values[0], false);
			// 显示通知,自定义Notification的style属性为滚动条样式
			Notification no = builder.build();
			// FLAG_NO_CLEAR keeps the notification from being swiped away during the download, and
			// the same id 1 replaces the previous update.
			no.flags = Notification.FLAG_NO_CLEAR;
			manager.notify(1, no);
		}

		@Override
		protected void onPreExecute() {
			// Runs on the UI thread before doInBackground, so the builder exists before any
			// progress update uses it.
			tv_progress.setVisibility(View.VISIBLE);

			/**
			 * 开启通知
			 */
			builder = new NotificationCompat.Builder(NotifacationActivity.this);
			builder.setSmallIcon(R.drawable.ico_down);
			builder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.login));
			builder.setContentTitle("美女图片");
			// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent across downloads;
			// tapping it reopens this Activity.
			PendingIntent pi = PendingIntent.getActivity(NotifacationActivity.this, 0, new Intent(NotifacationActivity.this, NotifacationActivity.class),
					PendingIntent.FLAG_UPDATE_CURRENT);
			builder.setContentIntent(pi);
			// Starts the bar at 0 of 100 so the first update has a fixed scale.
			builder.setProgress(100, 0, false);
			// 显示通知
			manager.notify(1, builder.build());
		}

	}
}
