package com.pribero.ssy;

import android.os.Looper;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetupTest;
import com.pribero.ssy.utils.DebugUtil;
import com.pribero.ssy.utils.debug.GMailSender;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jakarta.mail.internet.MimeMessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** An ERROR broadcast is mailed once to the mail server the app's setting names (a local GreenMail). */
@RunWith(RobolectricTestRunner.class)
public class ErrorMailTest {

    @Test
    public void errorBroadcastSendsOneMail() throws Exception {
        GreenMail mail = new GreenMail(ServerSetupTest.SMTP.dynamicPort());
        mail.setUser("debug@mail.example", "debug@mail.example", "YOUR_MAIL_PASSWORD");
        mail.start();
        try {
            GMailSender.MAIL_HOST = "127.0.0.1";
            GMailSender.MAIL_PORT = mail.getSmtp().getPort();
            DebugUtil.sendError("待办列表解析失败 at line 3", RuntimeEnvironment.getApplication());
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(mail.waitForIncomingEmail(5000, 1));
            Thread.sleep(300);
            MimeMessage[] received = mail.getReceivedMessages();
            assertEquals(1, received.length);
            assertEquals("com.pribero.ssy程序bug", received[0].getSubject());
            assertTrue(received[0].getContent().toString().endsWith("\n待办列表解析失败 at line 3"));
        } finally {
            mail.stop();
        }
    }
}
