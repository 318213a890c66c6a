package com.veltanex.leyou_shop.feas.run;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.veltanex.leyou_shop.feas.backend.StandInServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * Runs the app's screens as the app joins them, against the backend stand-in on loopback that the
 * app reaches through its own host setting (DEFAULT_HOST in ycy_preference.xml).
 */
public final class AppRun {

    static {
        // Retrofit picks its platform once, by the VM's name: the Android one delivers callbacks
        // on the main looper, as on a device. Other tests of this JVM keep the real name.
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        new retrofit2.Retrofit.Builder();
        System.setProperty("java.vm.name", vm);
    }

    private static StandInServer server;
    private static Context testApp;

    private AppRun() {
    }

    /**
     * The stand-in, started once and reset to its seeded data when a new test (a new application)
     * first asks for it; points the app's host setting at it and grants what a user grants.
     */
    public static StandInServer server() {
        if (server != null && testApp == RuntimeEnvironment.getApplication()) {
            return server;
        }
        testApp = RuntimeEnvironment.getApplication();
        freshEventBus();
        freshRetrofits();
        try {
            if (server == null) {
                server = StandInServer.start(0);
            } else {
                // let the last test's calls still on the way end first
                for (int i = 0; i < 150 && server.busy(200); i++) {
                    pause();
                }
                server.reset();
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        // as Android does at the app's start: Picasso.get() reads its provider's context
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class);
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("ycy_preference.xml", Context.MODE_PRIVATE)
                .edit().putString("DEFAULT_HOST", server.baseUrl()).commit();
        // the fallback when a logout or a new login clears the settings
        com.veltanex.leyou_shop.feas.network.Protocol.DEFAULT_HOST = server.baseUrl();
        // requests are sealed with the key of the server they go to
        com.veltanex.leyou_shop.feas.network.encryption.EncriptionUtil.PUBLIC_KEY = server.publicKey();
        allHostsToStandIn(app);
        // the device has a location fix, as a phone with its location on has
        android.location.Location here = new android.location.Location(android.location.LocationManager.GPS_PROVIDER);
        here.setLatitude(31.2304);
        here.setLongitude(121.4737);
        here.setAccuracy(10f);
        here.setTime(System.currentTimeMillis());
        shadowOf((android.location.LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return server;
    }

    /**
     * A new process starts with an empty EventBus; the test sandbox keeps the static one, with the
     * last test's screens still registered on it, so each test gets a new default bus.
     */
    private static void freshEventBus() {
        try {
            java.lang.reflect.Field bus = org.greenrobot.eventbus.EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Likewise the request factories that keep their first base address for the process's life. */
    private static void freshRetrofits() {
        for (String name : new String[] {"RetrfitUtil", "RetrfitUtilConsumer", "RetrfitUtilConverterClean",
                "RetrfitUtilConverterCleanTest", "RetrfitUtilConverterLongTime", "RetrfitUtilCustomerMeeting",
                "RetrfitUtilRebate", "RetrfitUtilZKT"}) {
            try {
                java.lang.reflect.Field f = Class.forName("com.veltanex.leyou_shop.feas.network.retrofit." + name)
                        .getDeclaredField("retrofit");
                f.setAccessible(true);
                f.set(null, null);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * On this machine the stand-in plays every host the app names: the factories whose base is the
     * host setting are built now, and each sends the requests for the hosts spelt out in API.java to
     * the stand-in, same path. (RetrfitUtilConsumer and RetrfitUtilZKT take their base from the
     * stand-in's own answers; RetrfitUtilRebate gets the timeout its one caller passes.)
     */
    private static void allHostsToStandIn(Context app) {
        okhttp3.Interceptor toStandIn = chain -> {
            okhttp3.HttpUrl url = chain.request().url();
            return chain.proceed(url.port() == server.port() && "127.0.0.1".equals(url.host()) ? chain.request()
                    : chain.request().newBuilder().url(url.newBuilder().scheme("http").host("127.0.0.1")
                    .port(server.port()).build()).build());
        };
        for (String name : new String[] {"RetrfitUtil", "RetrfitUtilConverterClean", "RetrfitUtilConverterCleanTest",
                "RetrfitUtilConverterLongTime", "RetrfitUtilCustomerMeeting", "RetrfitUtilRebate"}) {
            try {
                Class<?> factory = Class.forName("com.veltanex.leyou_shop.feas.network.retrofit." + name);
                retrofit2.Retrofit built = (retrofit2.Retrofit) ("RetrfitUtilRebate".equals(name)
                        ? factory.getMethod("getRetrfitInstance", Context.class, long.class).invoke(null, app, 60L)
                        : factory.getMethod("getRetrfitInstance", Context.class).invoke(null, app));
                java.lang.reflect.Field f = factory.getDeclaredField("retrofit");
                f.setAccessible(true);
                f.set(null, built.newBuilder().client(((okhttp3.OkHttpClient) built.callFactory()).newBuilder()
                        .addInterceptor(toStandIn).build()).build());
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public static <T extends Activity> T start(Class<T> cls, Intent intent) {
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        settle();
        return activity;
    }

    public static Activity start(Intent intent) throws ClassNotFoundException {
        return start(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
    }

    /**
     * Lets delayed posts (5 s of the looper's time) and the network callbacks run; while the
     * stand-in is still answering, waits on without moving the looper's clock.
     */
    public static void settle() {
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            pause();
        }
        for (int i = 0; i < 200 && (callsOnTheWay() || server != null && server.busy(150)); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            pause();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** OkHttp names a thread after the URL while it runs that call. */
    private static boolean callsOnTheWay() {
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getName().startsWith("OkHttp http")) {
                return true;
            }
        }
        return false;
    }

    private static void pause() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** The next screen the app opened, or null. */
    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Starts each activity the current one opens, as Android would, and returns the last. */
    public static Activity follow(Activity activity) throws ClassNotFoundException {
        for (int i = 0; i < 10; i++) {
            Intent next = nextStarted();
            if (next == null || next.getComponent() == null) {
                break;
            }
            activity = start(next);
        }
        return activity;
    }

    /** Logs in with the stand-in's seeded account through the login screen; returns the home screen. */
    public static Activity login() throws ClassNotFoundException {
        server();
        Context app = RuntimeEnvironment.getApplication();
        com.veltanex.leyou_shop.feas.util.PreferenceSettings.setSettingBoolShowAggrmt(app, true);
        Activity login = start(new Intent(app, com.veltanex.leyou_shop.feas.activity.account.LoginActivity.class));
        click(login, com.veltanex.leyou_shop.feas.R.id.cb_agree);
        click(login, com.veltanex.leyou_shop.feas.R.id.tv_login_type_switch);
        type(login, com.veltanex.leyou_shop.feas.R.id.et_login_name, "13800000001");
        type(login, com.veltanex.leyou_shop.feas.R.id.et_login_token, "abc123");
        click(login, com.veltanex.leyou_shop.feas.R.id.tv_login_submit);
        return follow(login);
    }

    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
        settle();
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }
}
