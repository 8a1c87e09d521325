package com.pribero.ssy.utils.debug;

import android.os.Environment;

import com.pribero.ssy.utils.Contants;
import com.pribero.ssy.utils.DateUtil;

import java.io.FileWriter;
import java.io.IOException;
import java.util.Vector;

/**
 * Process-wide file logger. log() queues entries, and a single background thread appends them to a
 * per-day file on external storage.
 */
public class NativeLog {
	private Vector<SingleLogBean> logs = new Vector<SingleLogBean>();
	private boolean isRunning = false;
	private Thread logThread;

	/**
	 * Only clears the flag. A thread waiting on an empty queue stays blocked until the next log()
	 * wakes it.
	 */
	public void stop() {
		synchronized (this) {
			isRunning = false;
		}

	}

	public void start() {
		synchronized (this) {
			if (!isRunning) {
				isRunning = true;
				logThread = new Thread(logRunnable);
				logThread.start();
			}
		}
	}

	private static NativeLog instance;

	public static NativeLog getInstence() {
		if (instance == null) {
			instance = new NativeLog();
		}
		return instance;
	}

	/**
	 * Creating the instance starts the writer thread, so the first getInstence() call spawns it.
	 */
	private NativeLog() {
		start();
	}

	private void writeLog(SingleLogBean log, FileWriter fw) throws IOException {
		fw.write(DateUtil.getDateString(DateUtil.NOW_TIME));
		fw.write("  ");
		fw.write(log.getTag());
		fw.write("  ");
		fw.write(log.getLevel());
		fw.write("  ");
		fw.write(log.getMsg());
		fw.write("\n");
	}

	public void log(String tag, String level, String msg) {
		SingleLogBean log = new SingleLogBean();
		log.setTag(tag);
		log.setLevel(level);
		log.setMsg(msg);
		// Vector.add is synchronized by itself; the notify wakes a writer waiting on an empty
		// queue, and start() starts a new one if the last writer ended.
		logs.add(log);
		synchronized (logs) {
			logs.notifyAll();
		}
		start();
	}

	/**
	 * Unlike DebugUtil.error, a null or blank message still logs the stack.
	 */
	public void log(String tag, String level, Exception ex) {
		StackTraceElement[] stack = ex.getStackTrace();
		String msg = ex.getMessage();
		StringBuffer sb = new StringBuffer();
		if (msg != null && msg.trim().length() != 0) {
			sb.append(msg);
		}
		for (int i = 0; i < stack.length; i++) {
			sb.append(stack[i]);
		}
		log(tag, level, sb.toString());

	}

	private Runnable logRunnable = new Runnable() {

		@Override
		public void run() {
			while (isRunning) {
				try {
					synchronized (logs) {
						if (logs.isEmpty()) {
							try {
								logs.wait();
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					}
					// Each pass reopens today's file in append mode, so entries written after
					// midnight go to the next day's file.
					if (Environment.getExternalStorageState().equals(
							Environment.MEDIA_MOUNTED)) {
						String url = Contants.SD_CACHE_URL
								+  DateUtil.getDateString(DateUtil.NOW_DATE)
								+ "_debug.txt";
						FileWriter fw = new FileWriter(url, true);
						try {
							// Drains the whole queue, including entries added while writing.
							while (!logs.isEmpty()) {
								SingleLogBean log = logs.remove(0);
								writeLog(log, fw);
							}
						} finally {
							fw.close();
						}
					} else {
						// Without mounted media, more than 100 pending entries are dropped and the
						// thread exits. isRunning is cleared, so the next log() starts a new
						// thread.
						if (logs.size() > 100) {
							logs.clear();
						}
						// without external storage the writer thread ends
						stop();
						break;
					}
				} catch (IOException e) {
					// The entries stay queued and the thread ends; the next log() starts it
					// again to retry.
					e.printStackTrace();
					stop();
					break;
				}
			}
		}
	};

	private static class SingleLogBean {
		private String tag;
		private String level;
		private String msg;

		public String getTag() {
			return tag;
		}

		public void setTag(String tag) {
			this.tag = tag;
		}

		public String getLevel() {
			return level;
		}

		public void setLevel(String level) {
			this.level = level;
		}

		public String getMsg() {
			return msg;
		}

		public void setMsg(String msg) {
			this.msg = msg;
		}

	}
}
