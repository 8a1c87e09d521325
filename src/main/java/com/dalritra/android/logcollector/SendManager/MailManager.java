/*
 * Reads a log file fully into memory, appends two line breaks and a closing multipart boundary,
 * and mails the whole text as the body of one message through GMailSender. The recipient comes
 * from toAddress, so setToAddress must be called before sendManager. The method returns "ok" only
 * when sendMail returns without throwing, and null in every other case.
 */
package com.dalritra.android.logcollector.SendManager;

import com.pribero.ssy.utils.debug.GMailSender;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class MailManager extends SendManagerFactory {

	private String toAddress;

	/**
	 * Built once when the class loads, so every message sent by this process ends with the same
	 * boundary string.
	 */
	private static final String END_MP_BOUNDARY = "--" + getBoundry() + "--";
	private static final String LINEND = "\r\n";

	@Override
	public String sendManager(File logFile) {

		GMailSender sender = new GMailSender("logsender@mail.example",
				"YOUR_MAIL_PASSWORD");

		String result = null;
		ByteArrayOutputStream bos = null;
		FileInputStream logIn = null;
		try {

			bos = new ByteArrayOutputStream();
			logIn = new FileInputStream(logFile);
			byte[] buffer = new byte[8192];
			int count = 0;
			// 读取日志文件
			while ((count = logIn.read(buffer)) != -1) {
				bos.write(buffer, 0, count);
			}
			// The blank line keeps the last log line apart from the boundary line.
			bos.write((LINEND + LINEND).getBytes());
			bos.write((END_MP_BOUNDARY + LINEND).getBytes());
			try {
				sender.sendMail("程序bug", bos.toString(), "logsender@mail.example",
						toAddress);
				result = "ok";
			} catch (Exception e) {

			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {

			if (bos != null) {
				try {
					bos.close();
				} catch (IOException e) {

					e.printStackTrace();
				}
			}

			if (logIn != null) {
				try {
					logIn.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

		}

		return result;
	}

	/**
	 * Appends 11 characters, one for each offset t = 1 to 11 added to the clock, chosen by time %
	 * 3: remainder 1 gives an uppercase letter (65 + time % 26, so time % 26 == 0 gives 'A'),
	 * remainder 2 gives a lowercase one, and remainder 0 appends a digit from 0 to 8.
	 */
	private static String getBoundry() {
		StringBuffer sb = new StringBuffer();
		for (int t = 1; t < 12; t++) {
			long time = System.currentTimeMillis() + t;
			if (time % 3 == 0) {
				sb.append((char) time % 9);
			} else if (time % 3 == 1) {
				sb.append((char) (65 + time % 26));
			} else {
				sb.append((char) (97 + time % 26));
			}
		}
		return sb.toString();
	}

	public String getToAddress() {
		return toAddress;
	}

	public void setToAddress(String toAddress) {
		this.toAddress = toAddress;
	}

}
