package com.fensatec.th;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.cocos.lib.JsbBridge;
import com.fensatec.FNSdk;
import com.fensatec.notifier.FNLoginNotifier;
import com.fensatec.notifier.FNLoginStatusChangeNotifier;
import com.fensatec.notifier.FNLoginUserinfo;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stub.server.SdkServer;

/**
 * Starts the app as Android would (MyApplication, then MainActivity) with the server stand-in,
 * and plays the game script's part: sends script messages, runs the loopers until the app is
 * quiet, collects what the app sends to the script, and uses the screens as a person would.
 * Statics of the SDK live for the whole JVM, so each test class runs in its own JVM.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = HostApplication.class)
public abstract class AppHarness {
    protected static SdkServer server;
    /** Messages the app sent to the script, as "notifyType json". */
    protected final List<String> toScript = Collections.synchronizedList(new ArrayList<>());
    protected final List<ActivityController<?>> activities = new ArrayList<>();
    /** Intents for other apps (browser, store, ...), which nothing here opens. */
    protected final List<Intent> external = new ArrayList<>();
    /** What the login status notifier heard: "logout uid", "switchAccount uid", "exit". */
    protected final List<String> status = new ArrayList<>();
    /** The run command prints the messages, toasts and intents for other apps as they come. */
    protected boolean echo;
    private int toasts;
    /** Activities started for a result: the one that asked, and the request code. */
    private final java.util.Map<Activity, Object[]> forResult = new java.util.HashMap<>();

    /** Application start, before any test code runs, is logged only from -Dlog=true on. */
    static {
        if ("true".equals(System.getProperty("log"))) {
            ShadowLog.stream = System.out;
        }
    }

    @Before
    public void startApp() throws IOException {
        if (server == null) {
            // the run command prints what the server receives; tests keep quiet
            server = new SdkServer(new java.io.File(System.getProperty("script", "")).isFile() ? System.out : null);
            server.useAsProxy();
        }
        JsbBridge.script = (type, json) -> {
            toScript.add(type + " " + json);
            if (echo) {
                System.out.println(type + " " + json);
            }
        };
        // the game's Java side hears of log-outs, account switches and exits
        FNSdk.onLoginStatusChange(new FNLoginStatusChangeNotifier() {
            @Override
            public void onLogout(FNLoginUserinfo userinfo) {
                status("logout " + userinfo.Uid);
            }

            @Override
            public void onExit() {
                status("exit");
            }

            @Override
            public void onSwitchAccount(FNLoginUserinfo userinfo) {
                status("switchAccount " + userinfo.Uid);
            }
        });
        beforeMainActivity();
        activities.add(Robolectric.buildActivity(MainActivity.class).setup());
        if (settleAtStart()) {
            // the start ends with the account request, once Adjust has handed out its id
            long end = System.currentTimeMillis() + 10000;
            while (server.received("/box/app/account").isEmpty() && System.currentTimeMillis() < end) {
                step();
            }
            settle();
        }
    }

    /** A login notifier that adds "name uid", "name cancel" or "name failed code" to heard. */
    protected static FNLoginNotifier loginNotifier(String name, List<String> heard) {
        return new FNLoginNotifier() {
            @Override
            public void onSuccess(FNLoginUserinfo userinfo) {
                heard.add(name + " " + userinfo.Uid);
            }

            @Override
            public void onCancel() {
                heard.add(name + " cancel");
            }

            @Override
            public void onFailed(String code, String msg) {
                heard.add(name + " failed " + code);
            }
        };
    }

    private void status(String change) {
        status.add(change);
        if (echo) {
            System.out.println("[status] " + change);
        }
    }

    /** Whether the app is run until quiet before the test starts. */
    protected boolean settleAtStart() {
        return true;
    }

    /** Runs before the main activity starts, with the application already created. */
    protected void beforeMainActivity() {
    }

    @After
    public void stopApp() {
        JsbBridge.script = null;
    }

    protected Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The script sends a message to the app. */
    protected void send(String notifyType, String json) {
        JsbBridge.fromScript(notifyType, json);
        settle();
    }

    /** Runs the main looper with the clock in step with real time until nothing happens for a while. */
    protected void settle() {
        long quietSince = System.currentTimeMillis();
        long end = quietSince + 20000;
        int seen = -1;
        while (System.currentTimeMillis() < end) {
            int now = toScript.size() + server.requests.size() + activities.size();
            if (now != seen) {
                seen = now;
                quietSince = System.currentTimeMillis();
            } else if (System.currentTimeMillis() - quietSince > 800) {
                return;
            }
            step();
        }
    }

    /** Runs the loopers until the script got a message of this type; returns its JSON or null. */
    protected String waitFor(String notifyType) {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            String last = last(notifyType);
            if (last != null) {
                return last;
            }
            step();
        }
        return null;
    }

    /** The fields of the latest request the server received on this path, or null. */
    protected java.util.Map<String, String> request(String path) {
        List<SdkServer.Request> list = server.received(path);
        return list.isEmpty() ? null : list.get(list.size() - 1).fields;
    }

    /** The fields of the latest data report of this event (evt) the server received, or null. */
    protected java.util.Map<String, String> report(String evt) {
        List<SdkServer.Request> list = server.received("/box/stats_sdk_new");
        for (int i = list.size() - 1; i >= 0; i--) {
            if (evt.equals(list.get(i).fields.get("evt"))) {
                return list.get(i).fields;
            }
        }
        return null;
    }

    /** The JSON of the latest message of this type sent to the script, or null. */
    protected String last(String notifyType) {
        synchronized (toScript) {
            for (int i = toScript.size() - 1; i >= 0; i--) {
                if (toScript.get(i).startsWith(notifyType + " ")) {
                    return toScript.get(i).substring(notifyType.length() + 1);
                }
            }
        }
        return null;
    }

    private void step() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        launchStartedActivities();
        if (echo && ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            System.out.println("[toast] " + ShadowToast.getTextOfLatestToast());
        }
    }

    /**
     * Android starts the activities the app asks for and hands a finished one's result to the
     * activity that asked for it; under Robolectric the harness does.
     */
    private void launchStartedActivities() {
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity activity = (Activity) activities.get(i).get();
            if (activity.isFinishing() && !activity.isDestroyed()) {
                ShadowActivity finished = shadowOf(activity);
                activities.remove(i).pause().stop().destroy();
                Object[] asked = forResult.remove(activity);
                if (asked != null && !((Activity) asked[0]).isDestroyed()) {
                    shadowOf((Activity) asked[0]).callOnActivityResult((Integer) asked[1], finished.getResultCode(),
                            finished.getResultIntent());
                }
                if (i > 0 && i == activities.size()) {
                    activities.get(i - 1).resume();
                }
            }
        }
        Intent intent = shadowOf(app()).getNextStartedActivity();
        if (intent == null) {
            return;
        }
        Activity caller = activities.isEmpty() ? null : top();
        ShadowActivity.IntentForResult asked = caller == null ? null : shadowOf(caller).getNextStartedActivityForResult();
        if (intent.getComponent() == null || !intent.getComponent().getPackageName().equals(app().getPackageName())) {
            external.add(intent);
            if (echo) {
                System.out.println("[opens] " + intent.getAction() + " " + intent.getDataString());
            }
            return;
        }
        try {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            if (caller != null) {
                activities.get(activities.size() - 1).pause();
            }
            ActivityController<? extends Activity> started = Robolectric.buildActivity(cls, intent).setup();
            activities.add(started);
            if (asked != null && asked.requestCode >= 0 && asked.intent.filterEquals(intent)) {
                forResult.put(started.get(), new Object[]{caller, asked.requestCode});
            }
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    protected Activity top() {
        return (Activity) activities.get(activities.size() - 1).get();
    }

    /** The view with this id name in the showing dialog, else in the top activity. */
    protected View view(String idName) {
        int id = app().getResources().getIdentifier(idName, "id", app().getPackageName());
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing() && dialog.findViewById(id) != null) {
            return dialog.findViewById(id);
        }
        return top().findViewById(id);
    }

    /** A person takes a moment before each tap; screens that ignore double taps rely on it. */
    protected void click(String idName) {
        pause(2000);
        view(idName).performClick();
        settle();
    }

    /** Lets the app run for this long, in real time. */
    protected void pause(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            step();
        }
    }

    /** Clicks the n-th child of a list or other view group, such as a row. */
    protected void click(String idName, int child) {
        pause(2000);
        ((android.view.ViewGroup) view(idName)).getChildAt(child).performClick();
        settle();
    }

    /** The first view of this type below root, depth first. */
    protected static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                T found = find(((android.view.ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    protected void type(String idName, String text) {
        ((TextView) view(idName)).setText(text);
        settle();
    }

    /** Back goes to the showing dialog first, else to the top activity. */
    protected void back() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            dialog.onBackPressed();
        } else {
            top().onBackPressed();
        }
        settle();
    }

    /** The top activity's window (or the showing dialog's) as a PNG. */
    protected void screen(String file) throws IOException {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View root = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView()
                : top().getWindow().getDecorView();
        int w = Math.max(root.getWidth(), 1);
        int h = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
