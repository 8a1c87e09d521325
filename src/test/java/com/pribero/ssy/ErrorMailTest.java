/*
 * Two tests of DebugUtil's error paths. The first points GMailSender at a GreenMail SMTP server on
 * a free port and sends an error. It checks that exactly one message arrives, with the
 * package-based subject and the error text at the end of the body. The second toggles the external
 * storage state and checks that an error logged while unmounted and one logged after mounting both
 * reach the files under Contants.SD_CACHE_URL. It then points that path at an absent folder and
 * checks that no thread stays busy in the log writer.
 */
package com.pribero.ssy;

import android.os.Environment;
import android.os.Looper;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetupTest;
import com.pribero.ssy.utils.Contants;
import com.pribero.ssy.utils.DebugUtil;
import com.pribero.ssy.utils.debug.GMailSender;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;

import jakarta.mail.internet.MimeMessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
            // Runs anything the broadcast posted to the main thread before waiting for the mail.
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(mail.waitForIncomingEmail(5000, 1));
            // An extra wait, so that a second mail would have arrived before the count is checked.
            Thread.sleep(300);
            MimeMessage[] received = mail.getReceivedMessages();
            assertEquals(1, received.length);
            assertEquals("com.pribero.ssy程序bug", received[0].getSubject());
            assertTrue(received[0].getContent().toString().endsWith("\n待办列表解析失败 at line 3"));
        } finally {
            mail.stop();
        }
    }

    /** Whether a thread is at work in the file log's writer. */
    private static boolean logWriterBusy() {
        for (Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
            if (t.getKey().getState() == Thread.State.RUNNABLE
                    && Arrays.toString(t.getValue()).contains("debug.NativeLog")) return true;
        }
        return false;
    }

    private static String fileLog() throws Exception {
        StringBuilder text = new StringBuilder();
        File[] files = new File(Contants.SD_CACHE_URL).listFiles();
        // Every file in the folder is read as UTF-8; a missing folder gives an empty string.
        for (File f : files == null ? new File[0] : files) text.append(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
        return text.toString();
    }

    @Test
    public void fileLogWritesOnceStorageIsBackAndWaitsWhileItsFolderIsMissing() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        DebugUtil.error("存储卸下时的错误");
        Thread.sleep(300);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        DebugUtil.error("存储装回后的错误");
        // Polls for up to 3 s, 30 checks 100 ms apart, for the writer to catch up.
        for (int i = 0; i < 30 && !fileLog().contains("存储装回后的错误"); i++) Thread.sleep(100);
        assertTrue(fileLog().contains("存储卸下时的错误\n"));
        assertTrue(fileLog().contains("存储装回后的错误\n"));

        // This static change stays in place for the rest of the run.
        Contants.SD_CACHE_URL = Contants.SD_CACHE_URL + "missing/";
        DebugUtil.error("日志目录不在时的错误");
        Thread.sleep(300);
        // Five samples taken 50 ms apart; the writer must be idle at every one of them.
        for (int i = 0; i < 5; i++) {
            assertFalse(logWriterBusy());
            Thread.sleep(50);
        }
    }
}
