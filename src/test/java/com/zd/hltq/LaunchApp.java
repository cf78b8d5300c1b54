package com.zd.hltq;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.LockSupport;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * The host's part of a start (not a suite test; RunApp runs it): boots the app with its manifest and Application,
 * launches the manifest's launcher activity, runs the main looper, then the steps ("tap:<view id name or text>",
 * "type:<view id name>=<text>", "notify:<view id name>", "back", "wait:<ms>", "background:<ms>", separated by '|'), printing the texts on
 * screen after each and saving a screenshot at the end. Like the system, a started screen pauses the one under it,
 * and a finished one resumes it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {
    private Activity top;
    private final Deque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();
    private final Map<String, Service> services = new HashMap<>();
    /** The screen that started each screen for a result. */
    private final Map<Activity, Activity> requesters = new HashMap<>();
    private ShadowActivity.PermissionsRequest answered;

    @Test
    @SuppressWarnings("unchecked")
    public void launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityResumed(Activity a) { top = a; }
            @Override public void onActivityCreated(Activity a, Bundle b) {}
            @Override public void onActivityStarted(Activity a) {}
            @Override public void onActivityPaused(Activity a) {}
            @Override public void onActivityStopped(Activity a) {}
            @Override public void onActivitySaveInstanceState(Activity a, Bundle b) {}
            @Override public void onActivityDestroyed(Activity a) {}
        });
        DeviceHost.prepare();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().resolveActivity(main, 0);
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(info.activityInfo.name);
        start(cls, main, null);
        settle(3000);
        print("start");
        String steps = System.getProperty("run.steps", "");
        for (String step : steps.isEmpty() ? new String[0] : steps.split("\\|")) {
            if (step.equals("back")) top.onBackPressed();
            else if (step.startsWith("wait:")) settle(Long.parseLong(step.substring(5)));
            else if (step.startsWith("tap:")) tap(step.substring(4));
            else if (step.startsWith("type:")) type(step.substring(5).split("=", 2));
            else if (step.startsWith("notify:")) tapNotification(step.substring(7));
            else if (step.equals("allow") || step.equals("deny")) answerPermissions(step.equals("allow"));
            else if (step.equals("relaunch")) {
                while (!screens.isEmpty()) close(screens.pop());
                start(cls, new Intent(main), null);
            }
            else if (step.startsWith("background:")) {
                screens.peek().pause().stop();
                settle(Long.parseLong(step.substring(11)));
                screens.peek().restart().resume();
            }
            else throw new IllegalArgumentException("unknown step " + step);
            settle(2000);
            print(step);
        }
        View decor = top.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing()) d.getWindow().getDecorView().draw(new Canvas(bitmap));
        File file = new File(System.getProperty("run.shot", "shot.png")).getAbsoluteFile();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot " + file);
    }

    /** Starts the activities the app started and runs the main looper with its clock, letting the network threads answer. */
    private void settle(long millis) {
        long end = System.nanoTime() + millis * 1_000_000L;
        while (System.nanoTime() < end) {
            while (screens.size() > 1 && screens.peek().get().isFinishing()) {
                finished(screens.pop().pause().stop().destroy().get());
                while (screens.size() > 1 && screens.peek().get().isFinishing()) finished(screens.pop().stop().destroy().get());
                screens.peek().resume();
            }
            ShadowActivity.IntentForResult started;
            while ((started = shadowOf(top).getNextStartedActivityForResult()) != null) start(started.intent, started.requestCode >= 0 ? top : null);
            Intent next;
            while ((next = shadowOf(top.getApplication()).getNextStartedService()) != null) startService(next);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            LockSupport.parkNanos(20_000_000L);
        }
    }

    /** Like the system, hands a finished screen's result to the screen that started it for one. */
    private void finished(Activity screen) {
        Activity requester = requesters.remove(screen);
        if (requester != null && !requester.isDestroyed())
            shadowOf(requester).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    @SuppressWarnings("unchecked")
    private void start(Intent intent, Activity requester) {
        if ("android.content.pm.action.REQUEST_PERMISSIONS".equals(intent.getAction())) {
            System.out.println("  permission prompt (step allow or deny)");
            return;
        }
        try {
            start((Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent, requester);
        } catch (ClassNotFoundException | PackageManager.NameNotFoundException | RuntimeException e) {
            System.out.println("can't start " + intent + ": " + e);
        }
    }

    /**
     * A screen joins the task of the live screens under it (it is the task's root only without them), and is printed.
     * A singleTask screen that is live gets the intent (onNewIntent), the screens above it closed.
     */
    private void start(Class<? extends Activity> cls, Intent intent, Activity requester) throws PackageManager.NameNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        ActivityInfo info = app.getPackageManager().getActivityInfo(new ComponentName(app, cls), 0);
        ActivityController<? extends Activity> live = screens.stream()
                .filter(c -> c.get().getClass() == cls && !c.get().isFinishing()).findFirst().orElse(null);
        if (info.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK && live != null) {
            while (screens.peek() != live) close(screens.pop());
            if (live.get() == top) live.pause();
            live.newIntent(intent).resume();
            top = live.get();
            System.out.println("  new intent " + cls.getSimpleName());
            return;
        }
        boolean root = (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0 || screens.stream().allMatch(c -> c.get().isFinishing());
        if (!screens.isEmpty()) screens.peek().pause();
        ActivityController<? extends Activity> screen = Robolectric.buildActivity(cls, intent);
        shadowOf(screen.get()).setIsTaskRoot(root);
        screens.push(screen.setup());
        if (requester != null) requesters.put(screen.get(), requester);
        top = screen.get();
        System.out.println("  started " + cls.getSimpleName());
    }

    /** Like the system: the first start creates the service, each start delivers onStartCommand to it. */
    @SuppressWarnings("unchecked")
    private void startService(Intent intent) {
        try {
            String name = intent.getComponent().getClassName();
            Service s = services.get(name);
            if (s == null) services.put(name, s = Robolectric.buildService((Class<? extends Service>) Class.forName(name), intent).create().get());
            s.onStartCommand(intent, 0, services.size());
        } catch (ClassNotFoundException | RuntimeException e) {
            System.out.println("can't start service " + intent + ": " + e);
        }
    }

    private List<View> roots() {
        List<View> roots = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing()) roots.add(d.getWindow().getDecorView());
        roots.add(top.getWindow().getDecorView());
        return roots;
    }

    private void tap(String target) {
        int id = top.getResources().getIdentifier(target, "id", top.getPackageName());
        for (View root : roots()) {
            View v = id != 0 ? root.findViewById(id) : null;
            if (v == null) v = byText(root, target);
            if (v != null) {
                while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
                v.performClick();
                return;
            }
        }
        throw new IllegalStateException("nothing to tap: " + target);
    }

    /** Taps a view of the app's notifications (their RemoteViews), as the user does in the shade. */
    private void tapNotification(String target) {
        int id = top.getResources().getIdentifier(target, "id", top.getPackageName());
        for (Notification n : shadowOf(top.getSystemService(NotificationManager.class)).getAllNotifications()) {
            View v = n.contentView == null ? null : n.contentView.apply(top.getApplicationContext(), null).findViewById(id);
            if (v != null) {
                v.performClick();
                return;
            }
        }
        throw new IllegalStateException("no notification view " + target);
    }

    /** Closes a screen: it finishes, and is paused (if it is the resumed one), stopped and destroyed. */
    private void close(ActivityController<? extends Activity> screen) {
        screen.get().finish();
        if (screen.get() == top) screen.pause();
        screen.stop().destroy();
    }

    /** Answers the last permission request of the screens, as the user does in the system's prompt. */
    private void answerPermissions(boolean grant) {
        for (ActivityController<? extends Activity> screen : screens) {
            ShadowActivity.PermissionsRequest request = shadowOf(screen.get()).getLastRequestedPermission();
            if (request == null || request == answered) continue;
            answered = request;
            int[] results = new int[request.requestedPermissions.length];
            Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
            if (grant) shadowOf(screen.get().getApplication()).grantPermissions(request.requestedPermissions);
            else shadowOf(screen.get().getApplication()).denyPermissions(request.requestedPermissions);
            screen.get().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
            return;
        }
        throw new IllegalStateException("no permission request to answer");
    }

    private void type(String[] target) {
        int id = top.getResources().getIdentifier(target[0], "id", top.getPackageName());
        for (View root : roots()) {
            if (root.findViewById(id) instanceof TextView t) {
                t.setText(target[1]);
                return;
            }
        }
        throw new IllegalStateException("nothing to type in: " + target[0]);
    }

    private static View byText(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup g)
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = byText(g.getChildAt(i), text);
                if (found != null) return found;
            }
        return null;
    }

    private void print(String step) {
        StringBuilder texts = new StringBuilder();
        for (View root : roots()) collect(root, texts);
        System.out.println("[" + step + "] " + top.getClass().getSimpleName() + ": " + texts);
        NotificationManager nm = top.getSystemService(NotificationManager.class);
        for (Notification n : shadowOf(nm).getAllNotifications()) {
            StringBuilder nt = new StringBuilder();
            if (n.contentView != null) collect(n.contentView.apply(top.getApplicationContext(), null), nt);
            System.out.println("  notification: " + nt);
        }
    }

    private static void collect(View v, StringBuilder out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView t && t.getText().length() > 0) out.append('"').append(t.getText()).append("\" ");
        if (v instanceof ViewGroup g) for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
    }
}
