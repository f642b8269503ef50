package com.dorvotix.ybbdtqyb;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.hjq.toast.PJgZrc_2;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.List;

import servers.CityListServer;
import servers.WeatherServer;

/**
 * For the start command and the tests: the weather and city-list stand-ins on 127.0.0.1 with the
 * app's address settings pointed at them, the main looper run while their answers come in, the
 * activity a user would see next, and the views on screen.
 */
public final class AppDriver {
    private static boolean started;
    private static final List<Activity> opened = new ArrayList<>();
    private static final Map<Activity, ActivityController<? extends Activity>> controllers = new HashMap<>();

    private AppDriver() {
    }

    public static synchronized void start() throws Exception {
        // The process name App reads from /proc is the JVM's here, so App skips its main-process
        // setup; the toast set-up a user's process gets is done here.
        PJgZrc_2.DXNxqR8Fq(RuntimeEnvironment.getApplication());
        if (started) return;
        WeatherServer weather = new WeatherServer(0);
        weather.start();
        CityListServer cities = new CityListServer(0);
        cities.start();
        System.setProperty("weather.forecastUrl", "http://127.0.0.1:" + weather.port() + WeatherServer.PATH);
        System.setProperty("weather.cityListUrl", "http://127.0.0.1:" + cities.port() + CityListServer.PATH);
        started = true;
    }

    /** Runs the main looper for about this long, letting background requests finish in real time. */
    public static void run(long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }

    /** Opens the activity that the intent names, created and resumed. */
    public static Activity open(Intent intent) {
        try {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
            opened.add(controller.get());
            controllers.put(controller.get(), controller);
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The activity the given one has started, opened over it, or null when it started none. */
    public static Activity next(Activity current) {
        Intent intent = shadowOf(current).getNextStartedActivity();
        if (intent == null || intent.getComponent() == null) return null;
        ActivityController<? extends Activity> below = controllers.get(current);
        if (below != null && !current.isFinishing()) below.pause().stop();
        return open(intent);
    }

    /** Closes the top activity (back key or finish) and brings the one below it back to the front. */
    public static void back(Activity top, Activity below) {
        if (!top.isFinishing()) top.finish();
        controllers.get(top).pause().stop().destroy();
        controllers.get(below).restart().start().resume();
    }

    /** Follows started activities from the given one for about this long; returns the last. */
    public static Activity follow(Activity current, long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 500) {
            run(500);
            Activity next = next(current);
            if (next != null) current = next;
        }
        return current;
    }

    /** The root views of the windows on screen (activities not finishing, their dialogs and popups). */
    @SuppressWarnings("unchecked")
    public static List<View> windows() {
        try {
            Class<?> global = Class.forName("android.view.WindowManagerGlobal");
            Object instance = global.getMethod("getInstance").invoke(null);
            Field views = global.getDeclaredField("mViews");
            views.setAccessible(true);
            List<View> roots = new ArrayList<>((List<View>) views.get(instance));
            for (Activity activity : opened) {
                if (activity.isFinishing()) roots.remove(activity.getWindow().getDecorView());
            }
            // Activity windows under dialogs and popups, whatever order they were added in.
            roots.sort(Comparator.comparingInt(v -> v.getLayoutParams() instanceof WindowManager.LayoutParams
                    ? ((WindowManager.LayoutParams) v.getLayoutParams()).type : 0));
            return roots;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** True when some part of the view lies inside its window, so a user sees it. */
    public static boolean shown(View view) {
        return view.getVisibility() == View.VISIBLE && view.getGlobalVisibleRect(new Rect());
    }

    /** Visible TextViews under the root, with their text, in drawing order. */
    public static List<TextView> texts(View root) {
        List<TextView> found = new ArrayList<>();
        collect(root, found);
        return found;
    }

    private static void collect(View view, List<TextView> found) {
        if (!shown(view)) return;
        if (view instanceof TextView) found.add((TextView) view);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), found);
        }
    }

    /** True when some visible text on screen contains the given text. */
    public static boolean onScreen(String text) {
        for (View root : windows()) {
            for (TextView tv : texts(root)) {
                if (tv.getText() != null && tv.getText().toString().contains(text)) return true;
            }
        }
        return false;
    }
}
