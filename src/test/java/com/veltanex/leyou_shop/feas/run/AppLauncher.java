package com.veltanex.leyou_shop.feas.run;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veltanex.leyou_shop.feas.R;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as a user would: the backend stand-in on loopback, the app's host setting
 * (DEFAULT_HOST in ycy_preference.xml) pointed at it, then the launcher activity, following each
 * screen it opens; prints the screen it reaches. -Dagree=true accepts the first run's agreement
 * (then the login screen shows), -Dlogin=true logs in with the stand-in's account (the home tab),
 * -Dscreen=NAME (a class name relative to the app's package, or a full one) opens that screen instead
 * (after the login when both are given).
 * Not picked up by `mvn test` (its name matches no surefire include).
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    static final String PACKAGE = "com.veltanex.leyou_shop.feas";

    public static void main(String[] args) {
        Result r = JUnitCore.runClasses(AppLauncher.class);
        for (Failure f : r.getFailures()) {
            System.err.println(f.getTrace());
        }
        System.exit(r.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void launch() throws Exception {
        AppRun.server();
        Context context = RuntimeEnvironment.getApplication();
        String screen = System.getProperty("screen", "");
        Intent intent;
        if (screen.isEmpty()) {
            intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        } else {
            intent = new Intent(context, screenClass(screen));
        }
        Activity activity;
        String login = System.getProperty("login", "false");
        if (!"false".equals(login)) {
            // -Dlogin=true: the first seeded account; -Dlogin=PHONE: that seeded account (README)
            activity = "true".equals(login) ? AppRun.login() : AppRun.login(login);
            if (!screen.isEmpty()) {
                activity = AppRun.follow(AppRun.start(intent));
            }
        } else {
            activity = AppRun.follow(AppRun.start(intent));
            if (Boolean.getBoolean("agree") && activity.findViewById(R.id.bt_agree) != null) {
                AppRun.click(activity, R.id.bt_agree);
                activity = AppRun.follow(activity);
            }
        }
        System.out.println("== reached " + activity.getClass().getName());
        dump(activity.findViewById(android.R.id.content), 0);
    }

    /** NAME relative to the app's package (with or without dots), else a full class name. */
    static Class<?> screenClass(String name) throws ClassNotFoundException {
        try {
            return Class.forName(PACKAGE + "." + name);
        } catch (ClassNotFoundException e) {
            return Class.forName(name);
        }
    }

    static void dump(View v, int depth) {
        if (v == null || v.getVisibility() != View.VISIBLE) {
            return;
        }
        StringBuilder line = new StringBuilder();
        for (int i = 0; i < depth; i++) line.append("  ");
        line.append(v.getClass().getName());
        if (v.getId() != View.NO_ID) {
            line.append(" id=").append(idName(v));
        }
        if (v instanceof TextView) {
            line.append(" text=\"").append(((TextView) v).getText()).append('"');
        }
        System.out.println(line);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                dump(g.getChildAt(i), depth + 1);
            }
        }
    }

    private static String idName(View v) {
        try {
            Resources r = v.getResources();
            return r.getResourceEntryName(v.getId());
        } catch (Resources.NotFoundException e) {
            return "0x" + Integer.toHexString(v.getId());
        }
    }
}
