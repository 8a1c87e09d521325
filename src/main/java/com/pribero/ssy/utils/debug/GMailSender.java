/*
 * Sends one plain-text UTF-8 mail per call over authenticated SMTP with STARTTLS. The object is
 * its own Authenticator, so the session calls back here for the user and password given at
 * construction. The host and port come from static fields read at send time.
 */
package com.pribero.ssy.utils.debug;

import java.util.Properties;

import javax.mail.Message;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

/**
 * 用SMTP（STARTTLS，需登录）发送纯文本邮件；服务器由MAIL_HOST、MAIL_PORT设置。
 */
public class GMailSender extends javax.mail.Authenticator {
	/**
	 * Static and mutable, so a change applies to every instance's next send.
	 */
	public static String MAIL_HOST = "smtp.gmail.com";
	public static int MAIL_PORT = 587;
	private final String user;
	private final String password;

	public GMailSender(String user, String password) {
		this.user = user;
		this.password = password;
	}

	@Override
	protected PasswordAuthentication getPasswordAuthentication() {
		// Called by the mail session during login, because "this" is passed to Session.getInstance
		// below.
		return new PasswordAuthentication(user, password);
	}

	/** recipients可用逗号分隔多个地址 */
	public synchronized void sendMail(String subject, String body, String sender, String recipients) throws Exception {
		Properties props = new Properties();
		props.put("mail.smtp.host", MAIL_HOST);
		// Stored as a String, since these settings are read as strings.
		props.put("mail.smtp.port", String.valueOf(MAIL_PORT));
		props.put("mail.smtp.auth", "true");
		props.put("mail.smtp.starttls.enable", "true");
		MimeMessage message = new MimeMessage(Session.getInstance(props, this));
		message.setFrom(new InternetAddress(sender));
		message.setSubject(subject, "UTF-8");
		message.setText(body, "UTF-8");
		// parse splits a comma-separated list, so "a@x,b@y" becomes two TO recipients; a malformed
		// address throws before anything is sent.
		message.setRecipients(Message.RecipientType.TO, InternetAddress.parse(recipients));
		// Blocks while the mail is sent, and any connection, login or send failure is thrown to
		// the caller.
		Transport.send(message);
	}
}
