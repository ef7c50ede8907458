/*
 * Walks the app's activities in the order the app itself starts them, one screen at a time. start
 * keeps one current ActivityController: it creates the activity for the pending intent, stops the
 * previous one, then waits up to screenMs for a newly started activity or service, starting
 * services as they appear, and saves the current screen before moving on. create turns an intent
 * into a running activity. save uses ownerOf and draw to compose the window and its dialogs into
 * one bitmap, with screens numbering the files across calls.
 */
package com.alvalor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInLamp;

/**
 * The app's start command ({@code mvn -B -ntp test -Dtest=AppStart}): stand-in lamps on 127.0.0.x,
 * the phone's WiFi at 127.0.0.1, the manifest's launcher activity created under Robolectric with
 * the main looper idling as Android would, then each activity (and service) the app starts.
 * Each screen is saved as a PNG under target/screens/ with a line printed. It does the host's
 * part only: no clicks. Settings: -Dlamps=N (default 2), -Dscreen.seconds=S (default 25, how
 * long a screen runs before it is saved when it starts nothing else), -Dssid=NAME.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    final File dir = new File("target/screens");
    /**
     * Shared by start and save; each saved screen takes the next number, giving the 01-, 02-
     * prefixes.
     */
    int screens = 0;

    @After
    public void stopLamps() {
        // Runs after the test even when it fails, so the lamps do not outlive the run.
        LampTestSupport.stopLamps();
    }

    @Test
    public void start() throws IOException {
        StandInLamp[] lamps = LampTestSupport.startLamps(Integer.getInteger("lamps", 2));
        LampTestSupport.useApLamp(lamps[0]);
        LampTestSupport.setPhoneWifi(System.getProperty("ssid", "HomeNet"));
        dir.mkdirs();
        // Old screens are removed so numbering from 01 does not mix with an earlier run's files.
        for (File old : dir.listFiles((d, name) -> name.endsWith(".png"))) {
            old.delete();
        }
        // 25 seconds by default, that is 25000 ms.
        long screenMs = 1000L * Integer.getInteger("screen.seconds", 25);
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("start: " + lamps.length + " stand-in lamps, phone WiFi 127.0.0.1");

        // Null when the manifest has no launcher activity; the loop then never runs and zero
        // screens are reported.
        Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<? extends Activity> current = null;
        while (next != null) {
            // The next activity is created before the previous one is stopped, as Android does
            // when one activity starts another.
            ActivityController<? extends Activity> started = create(next);
            if (current != null) {
                current.stop();
                // A finishing activity is destroyed; otherwise it stays stopped, like an activity
                // left on the back stack.
                if (current.get().isFinishing()) {
                    current.destroy();
                }
            }
            // Only the first intent can leave both null, when it names no activity in the app.
            if (started == null && current == null) {
                return;
            }
            // When a later intent names no app screen, the previous activity stays current and is
            // waited on and saved again.
            if (started != null) {
                current = started;
            }
            next = null;
            // Each screen gets its own time window; a screen that starts nothing in it is saved
            // and the run ends.
            long end = System.currentTimeMillis() + screenMs;
            while (next == null && System.currentTimeMillis() < end) {
                // Returns early once an activity or service start is queued; peeking leaves the
                // start queued for the calls below.
                LampTestSupport.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null
                        || shadowOf(app).peekNextStartedService() != null, end - System.currentTimeMillis());
                // Services are started before the next activity is taken, so they run while this
                // screen is current, and the wait goes on when only a service was started.
                startServices(app);
                next = shadowOf(app).getNextStartedActivity();
            }
            // Saved after the wait, so the picture shows the screen as it stood when it started
            // the next one or when its time ran out.
            save(current.get());
            if (next != null) {
                // Paused before the next activity is created, matching Android's order.
                current.pause();
            }
        }
        System.out.println("start: " + screens + " screens saved in " + dir.getPath());
    }

    /** Creates the activity an intent names, or prints why there is none in the app. */
    ActivityController<? extends Activity> create(Intent intent) {
        ComponentName component = intent.getComponent();
        // An intent with no explicit component is resolved through the package manager; one that
        // resolves to no activity is skipped.
        if (component == null) {
            android.content.pm.ResolveInfo info = RuntimeEnvironment.getApplication()
                    .getPackageManager().resolveActivity(intent, 0);
            if (info == null || info.activityInfo == null) {
                System.out.println("start: not an app screen: " + intent);
                return null;
            }
            component = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
        }
        try {
            Class<? extends Activity> type = Class.forName(component.getClassName()).asSubclass(Activity.class);
            // setup() takes the activity through create, start, post-create, resume and visible.
            return Robolectric.buildActivity(type, intent).setup();
        } catch (ClassNotFoundException e) {
            System.out.println("start: not an app screen: " + intent);
            return null;
        }
    }

    /** Creates and starts each service the app started, as Android would. */
    void startServices(Application app) {
        Intent intent;
        // Drains every queued start; an intent without a component throws when its class name is
        // read, and the catch reports it like any other failure.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            try {
                Class<? extends Service> type = Class.forName(intent.getComponent().getClassName())
                        .asSubclass(Service.class);
                // Flags 0 and start id 1.
                Robolectric.buildService(type, intent).create().startCommand(0, 1);
                System.out.println("start: service " + type.getSimpleName() + " started");
            } catch (Exception e) {
                System.out.println("start: service not started: " + intent + " (" + e + ")");
            }
        }
    }

    /** Draws the activity's window, and the dialogs showing over it, into a PNG. */
    void save(Activity activity) throws IOException {
        screens++;
        // The third screen, from an activity named MainActivity, is saved as 03-MainActivity.png.
        String name = String.format("%02d-%s", screens, activity.getClass().getSimpleName());
        File png = new File(dir, name + ".png");
        Bitmap screen = draw(activity.getWindow().getDecorView(), null);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Only dialogs still showing and belonging to this activity are drawn on top of the
            // window.
            if (dialog.isShowing() && ownerOf(dialog) == activity) {
                screen = draw(dialog.getWindow().getDecorView(), screen);
            }
        }
        try (FileOutputStream out = new FileOutputStream(png)) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen " + screens + ": " + activity.getClass().getSimpleName()
                + (activity.isFinishing() ? " (finishing)" : "") + " -> " + png.getPath());
    }

    static Activity ownerOf(Dialog dialog) {
        android.content.Context context = dialog.getContext();
        // A dialog's context may be a wrapper around the activity, so base contexts are followed
        // until an Activity turns up; null when the chain ends first.
        while (context instanceof android.content.ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((android.content.ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /** Draws a view centred over a bitmap (or onto a new one of its size). */
    static Bitmap draw(View view, Bitmap under) {
        // A view never laid out is measured to fit within the bitmap it will cover, or within 480
        // by 800 when there is none.
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            int w = under != null ? under.getWidth() : 480;
            int h = under != null ? under.getHeight() : 800;
            view.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.AT_MOST));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
        // At least 1 by 1, since a bitmap cannot be created with a zero size.
        Bitmap bitmap = under != null ? under
                : Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()),
                        Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Centres the view: a 400 by 200 dialog over a 480 by 800 screen is drawn at 40, 300.
        canvas.translate((bitmap.getWidth() - view.getWidth()) / 2f, (bitmap.getHeight() - view.getHeight()) / 2f);
        view.draw(canvas);
        return bitmap;
    }
}
