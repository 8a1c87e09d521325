/*
 * Drives Robolectric activities as the system would. A list of ActivityControllers serves as the
 * back stack. run advances the main looper's clock in 50 ms steps and, after each step, keeps
 * reacting to what the app did until nothing changes. Each reaction pass does three things: it
 * answers a new permission request on the top screen, builds the next activity this package
 * started, and removes finished screens, resuming the one below. The static backend method is
 * shared by all test classes.
 */
package com.pribero.ssy;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pribero.ssy.net.AppUrl;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.Backend;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plays the system's part for the app under Robolectric: launches the screens the app starts
 * (in turn, with their lifecycles, launch modes and finishes), answers permission requests, lets
 * the app's timers and network replies run. The backend stand-in is started once and AppUrl
 * points at it before the app's first request.
 */
public class AppHost {

    /**
     * Shared by every AppHost and test class in the JVM; creation is guarded by backend()'s
     * synchronization.
     */
    private static Backend backend;
    /** Whether the user grants the runtime permissions an activity asks for. */
    public boolean grantPermissions = true;
    /**
     * Back stack, bottom first; the last entry is the top screen.
     */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /**
     * The permission request already answered, compared by identity so that the same last request
     * is not answered again on later passes.
     */
    private Object answered;
    /** The screens the app opened, in order. */
    public final List<String> visited = new ArrayList<>();

    /**
     * One external storage folder for every test of the run: FileProvider and StoragePaths keep
     * the first path they see for the whole run.
     */
    public AppHost() {
        ShadowEnvironment.setExternalStorageDirectory(Paths.get("target", "external").toAbsolutePath());
    }

    public static synchronized Backend backend() {
        if (backend == null) {
            backend = Backend.start();
        }
        // These fields are reassigned on every call, not only when the server is first started.
        AppUrl.DOMAN = "127.0.0.1";
        AppUrl.COMDOMAIN = "127.0.0.1";
        AppUrl.APP_BASE_URL = backend.baseUrl() + "ssy/";
        AppUrl.APP_REQUEST_URL = AppUrl.APP_BASE_URL + "minfo/call.action";
        AppUrl.APP_SHAREINFO_URL = AppUrl.APP_BASE_URL + "mobile/call.action";
        return backend;
    }

    /** Starts the activity the way the launcher (or another app) does, then runs the app for ms. */
    public Activity launch(Intent intent, long ms) {
        start(intent);
        return run(ms);
    }

    public Activity launch(Class<? extends Activity> screen, long ms) {
        return launch(new Intent(RuntimeEnvironment.getApplication(), screen), ms);
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** Runs the app for ms of its clock: due tasks, network replies, started and finished screens. */
    public Activity run(long ms) {
        // Because t includes ms, the loop runs ms/50 + 1 steps. run(0) still does one 50 ms step,
        // and run(1000) does 21 steps, which is 1050 ms of looper time.
        for (long t = 0; t <= ms; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                // A short real-time pause gives work on other threads, such as network replies,
                // time to post to the main looper before settle runs.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            settle();
        }
        return top();
    }

    private void settle() {
        boolean moved = true;
        while (moved) {
            shadowOf(Looper.getMainLooper()).idle();
            // The non-short-circuit | makes all three steps run on every pass; the loop ends only
            // after a pass in which none of them changed anything.
            moved = answerPermissions() | startNext() | dropFinished();
        }
    }

    private boolean answerPermissions() {
        Activity activity = top();
        if (activity == null) return false;
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // getLastRequestedPermission keeps returning the same request, so answered stops it from
        // being delivered twice.
        if (request == null || request == answered) return false;
        answered = request;
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, grantPermissions ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        if (grantPermissions) {
            // Granting on the application as well makes later permission checks agree with the
            // result delivered below.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        }
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        return true;
    }

    private boolean startNext() {
        // getNextStartedActivity removes the queued intent, so each startActivity call is handled
        // once.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null) return false;
        start(intent);
        return true;
    }

    @SuppressWarnings("unchecked")
    private void start(Intent intent) {
        // An implicit intent, one with no component, is ignored as well.
        if (intent.getComponent() == null
                || !intent.getComponent().getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
            return; // another app's screen (browser, settings, WeChat...): nothing of ours runs
        }
        Class<? extends Activity> screen;
        try {
            screen = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("no screen " + intent.getComponent(), e);
        }
        // With CLEAR_TASK, the old top pauses before the new screen is created and stops after it.
        // Then every old screen is destroyed, and the new screen is the only stack entry.
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0 && !stack.isEmpty()) {
            List<ActivityController<? extends Activity>> cleared = new ArrayList<>(stack);
            stack.clear();
            cleared.get(cleared.size() - 1).pause();
            visited.add(screen.getSimpleName());
            stack.add(Robolectric.buildActivity(screen, intent).setup());
            cleared.get(cleared.size() - 1).stop();
            for (ActivityController<? extends Activity> c : cleared) c.destroy();
            return;
        }
        ActivityController<? extends Activity> existing = find(screen);
        // Any launch mode other than standard, or a CLEAR_TOP flag, reuses the first matching
        // instance. With standard mode and no flag, a new instance is stacked even when one
        // already exists.
        boolean reuse = existing != null && (launchMode(screen) != ActivityInfo.LAUNCH_MULTIPLE
                || (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        if (reuse) {
            // Screens above the reused one are destroyed from the top down; the reused one then
            // gets onNewIntent and resumes.
            while (top() != existing.get()) {
                destroyTop();
            }
            existing.newIntent(intent).resume();
            return;
        }
        if (!stack.isEmpty()) {
            // Forward navigation order: the old top pauses, the new screen is created, started and
            // resumed, then the old top stops.
            stack.get(stack.size() - 1).pause();
        }
        visited.add(screen.getSimpleName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen, intent).setup();
        if (stack.size() > 0) {
            ActivityController<? extends Activity> below = stack.get(stack.size() - 1);
            below.stop();
        }
        stack.add(controller);
    }

    private boolean dropFinished() {
        boolean moved = false;
        // Walking from the top down keeps the indexes of lower entries valid while entries are
        // removed.
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> c = stack.get(i);
            if (c.get().isFinishing()) {
                boolean wasTop = i == stack.size() - 1;
                stack.remove(i);
                if (wasTop) {
                    c.pause();
                    if (!stack.isEmpty()) {
                        // Only when the finished screen was on top does the screen below restart
                        // and resume, and this happens before the finished one stops and is
                        // destroyed.
                        stack.get(stack.size() - 1).restart().resume();
                    }
                }
                c.stop().destroy();
                moved = true;
            }
        }
        return moved;
    }

    private void destroyTop() {
        ActivityController<? extends Activity> c = stack.remove(stack.size() - 1);
        c.pause().stop().destroy();
    }

    private ActivityController<? extends Activity> find(Class<? extends Activity> screen) {
        for (ActivityController<? extends Activity> c : stack) {
            // Matches the exact class, not subclasses; the lowest matching instance wins.
            if (c.get().getClass() == screen) return c;
        }
        return null;
    }

    private int launchMode(Class<? extends Activity> screen) {
        try {
            return RuntimeEnvironment.getApplication().getPackageManager()
                    .getActivityInfo(new android.content.ComponentName(RuntimeEnvironment.getApplication(), screen), 0).launchMode;
        } catch (PackageManager.NameNotFoundException e) {
            // An activity missing from the manifest counts as standard, so it is never reused
            // unless the intent has CLEAR_TOP.
            return ActivityInfo.LAUNCH_MULTIPLE;
        }
    }

    /** The user leaves the app (home key): the top screen pauses and stops. */
    public void toBackground() {
        stack.get(stack.size() - 1).pause().stop();
        // run(0) lets the app react to the lifecycle change and to anything it posts.
        run(0);
    }

    /** The user comes back to the app. */
    public void toForeground() {
        stack.get(stack.size() - 1).restart().resume();
        run(0);
    }

    /** The texts a person sees on the top screen, in layout order. */
    public static List<String> visibleTexts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // isShown checks the view and all its ancestors, so hidden subtrees are skipped whole.
        if (!view.isShown()) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Texts are trimmed, and blank ones are left out.
            if (text != null && text.toString().trim().length() > 0) texts.add(text.toString().trim());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), texts);
        }
    }
}
