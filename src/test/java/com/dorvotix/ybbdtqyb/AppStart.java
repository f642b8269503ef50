package com.dorvotix.ybbdtqyb;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.utils.AppSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * The start command (README): the app in its host as a user starts it. Under Robolectric the
 * Application named in the manifest comes up, then the launcher activity; the main looper runs for
 * a while (-Dstart.seconds, 15 by default) with the weather and city-list stand-ins answering and
 * every activity the app starts opened in turn. Prints the views on screen (class, id, text) and
 * writes target/screen.png. -Dstart.returning=true starts it as a returning user (agreement accepted,
 * device id stored) instead of a first run. Not a test: its name keeps it out of `mvn test`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        AppDriver.start();
        if (Boolean.getBoolean("start.returning")) {
            // What a returning user has stored: the agreement accepted and a device id.
            AppSettings.setIsFirstTime(false);
            AppSettings.setDeviceId(System.getProperty("start.deviceId", "returning-user"));
        }
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("Application: " + app.getClass().getName());
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity current = AppDriver.open(launch);
        long millis = Long.getLong("start.seconds", 15) * 1000;
        current = AppDriver.follow(current, millis);

        System.out.println("Activity on screen: " + current.getClass().getName());
        List<View> windows = AppDriver.windows();
        for (View root : windows) {
            System.out.println("Window " + root.getClass().getName());
            print(root, "  ");
        }
        writePng(windows, new File(System.getProperty("start.png", "target/screen.png")));
    }

    private static void print(View view, String indent) {
        if (!AppDriver.shown(view)) return;
        String id = view.getId() == View.NO_ID ? "" : " #" + name(view);
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getName() + id + text);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i), indent + "  ");
        }
    }

    private static String name(View view) {
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (Exception e) {
            return String.valueOf(view.getId());
        }
    }

    /** The first window fills the picture; later ones (dialogs, popups) are drawn centred over it. */
    private static void writePng(List<View> windows, File file) throws Exception {
        View base = windows.get(0);
        int w = Math.max(base.getWidth(), 1);
        int h = Math.max(base.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        for (View root : windows) {
            int save = canvas.save();
            if (root != base) {
                canvas.drawColor(0x66000000);
                canvas.translate((w - root.getWidth()) / 2f, (h - root.getHeight()) / 2f);
            }
            root.draw(canvas);
            canvas.restoreToCount(save);
        }
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to " + file.getPath());
    }
}
