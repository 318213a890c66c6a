package com.veltanex.leyou_shop.feas.run;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.activity.qrcode.QRscanActivity;
import com.veltanex.leyou_shop.feas.backend.StandInServer;
import com.veltanex.leyou_shop.feas.view.PasswordView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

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
        // and the stock cache, which a new process starts without
        com.veltanex.leyou_shop.feas.network.response.StockChangeHelp.getInstance().getResult().clear();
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
        // and a SIM ready, the first seeded phone's (China Mobile)
        android.telephony.TelephonyManager phone = (android.telephony.TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(phone).setSimState(android.telephony.TelephonyManager.SIM_STATE_READY);
        shadowOf(phone).setSimOperator("46000");
        shadowOf(phone).setSimOperatorName("中国移动");
        shadowOf(phone).setLine1Number("13800000001");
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
     * the stand-in, same path; so does DownloadUtil's client, and Protocol's hosts point at it. (RetrfitUtilConsumer and RetrfitUtilZKT take their base from the
     * stand-in's own answers; RetrfitUtilRebate gets the timeout its one caller passes.)
     */
    private static void allHostsToStandIn(Context app) {
        okhttp3.Interceptor toStandIn = chain -> {
            okhttp3.HttpUrl url = chain.request().url();
            return chain.proceed(url.port() == server.port() && "127.0.0.1".equals(url.host()) ? chain.request()
                    : chain.request().newBuilder().url(url.newBuilder().scheme("http").host("127.0.0.1")
                    .port(server.port()).build()).build());
        };
        // the file downloads (agreement PDFs, codes) go through DownloadUtil's own client
        try {
            java.lang.reflect.Field client = com.veltanex.leyou_shop.feas.network.retrofit.download.DownloadUtil.class.getDeclaredField("client");
            client.setAccessible(true);
            java.lang.reflect.Field chain = okhttp3.OkHttpClient.class.getDeclaredField("interceptors");
            chain.setAccessible(true);
            chain.set(client.get(null), java.util.Collections.singletonList(toStandIn));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // and the pages built on the hosts of Protocol (折扣发放记录 on YD_HOST)
        com.veltanex.leyou_shop.feas.network.Protocol.YD_HOST = server.baseUrl() + "jlklgo/";
        com.veltanex.leyou_shop.feas.network.Protocol.TRACKING_HOST = server.baseUrl();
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
        return login("13800000001");
    }

    /** Logs in as the seeded account of that phone (README: its role) through the login screen; returns its home screen. */
    public static Activity login(String phone) throws ClassNotFoundException {
        return login(phone, "abc123");
    }

    /**
     * Logs in with that phone and password through the login screen; returns the home screen,
     * leaving a screen it opens (a popup page of that account) to the test, or the login screen
     * itself when refused.
     */
    public static Activity login(String phone, String password) throws ClassNotFoundException {
        server();
        Context app = RuntimeEnvironment.getApplication();
        com.veltanex.leyou_shop.feas.util.PreferenceSettings.setSettingBoolShowAggrmt(app, true);
        Activity login = start(new Intent(app, com.veltanex.leyou_shop.feas.activity.account.LoginActivity.class));
        click(login, com.veltanex.leyou_shop.feas.R.id.cb_agree);
        click(login, com.veltanex.leyou_shop.feas.R.id.tv_login_type_switch);
        type(login, com.veltanex.leyou_shop.feas.R.id.et_login_name, phone);
        type(login, com.veltanex.leyou_shop.feas.R.id.et_login_token, password);
        click(login, com.veltanex.leyou_shop.feas.R.id.tv_login_submit);
        Activity at = login;
        for (Intent next; !(at instanceof com.veltanex.leyou_shop.feas.activity.MainActivity) && (next = nextStarted()) != null; ) {
            at = start(next);
        }
        return at;
    }

    /**
     * Logs in as {@link #login()} does and lets go of the screen the home screen opened next; returns how
     * many requests the stand-in has had so far, the mark a test counts its own requests from.
     */
    public static int loginAndMark() throws ClassNotFoundException {
        return loginAndMark("13800000001");
    }

    /** As {@link #loginAndMark()}, as the seeded account of that phone (README: its role). */
    public static int loginAndMark(String phone) throws ClassNotFoundException {
        login(phone);
        nextStarted();
        return server().requests().size();
    }

    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
        settle();
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    // ------------------------------------------------------------------ what the stand-in got

    /** The requests of this path the stand-in got after its first {@code from} requests, oldest first. */
    private static List<StandInServer.Request> requests(String path, int from) {
        List<StandInServer.Request> all = server().requests();
        List<StandInServer.Request> found = new ArrayList<>();
        for (StandInServer.Request r : all.subList(from, all.size())) {
            if (r.path.equals(path)) {
                found.add(r);
            }
        }
        return found;
    }

    /** How many requests of this path the stand-in got after its first {@code from} requests. */
    public static int sent(String path, int from) {
        return requests(path, from).size();
    }

    public static int sent(String path) {
        return sent(path, 0);
    }

    /** The last request of this path sent after the first {@code from} requests, or null. */
    public static StandInServer.Request last(String path, int from) {
        List<StandInServer.Request> found = requests(path, from);
        return found.isEmpty() ? null : found.get(found.size() - 1);
    }

    public static StandInServer.Request last(String path) {
        return last(path, 0);
    }

    /** That field of the first item of the stand-in's list whose key field has this value, or null. */
    public static String listed(String list, String key, String value, String field) {
        for (com.google.gson.JsonElement item : server().list(list)) {
            if (value.equals(item.getAsJsonObject().get(key).getAsString())) {
                return item.getAsJsonObject().get(field).getAsString();
            }
        }
        return null;
    }

    /** Whether a 剩余时间 countdown shown (hh:mm:ss or mm:ss) reads, to the minute, the time left to the deadline of that listed order. */
    public static boolean leftToDeadline(String shown, String list, String key, String value) {
        long s = 0;
        for (String part : shown.substring("剩余时间".length()).split(":")) {
            s = s * 60 + Long.parseLong(part);
        }
        return Math.abs(s - (Long.parseLong(listed(list, key, value, "countdownTime")) - System.currentTimeMillis()) / 1000) < 60;
    }

    // ------------------------------------------------------------------ what the screen shows

    /** The message of the last toast (the app's toast layout), or null when none was shown. */
    public static String toast() {
        Toast t = ShadowToast.getLatestToast();
        if (t == null || t.getView() == null) {
            return null;
        }
        TextView m = t.getView().findViewById(R.id.message_info);
        return m == null ? null : m.getText().toString();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Root and the views under it that are visible, as are all between them and root, in their order. */
    private static List<View> visible(View root) {
        List<View> out = new ArrayList<>();
        if (root == null || root.getVisibility() != View.VISIBLE) {
            return out;
        }
        out.add(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.addAll(visible(((ViewGroup) root).getChildAt(i)));
            }
        }
        return out;
    }

    /** The texts of the visible text views under root, in their order (none for no root). */
    public static List<String> textList(View root) {
        List<String> out = new ArrayList<>();
        for (View v : visible(root)) {
            if (v instanceof TextView) {
                out.add(((TextView) v).getText().toString());
            }
        }
        return out;
    }

    /** The same texts as one string, each that is not empty followed by '|'. */
    public static String texts(View root) {
        StringBuilder out = new StringBuilder();
        for (String text : textList(root)) {
            if (!text.isEmpty()) {
                out.append(text).append('|');
            }
        }
        return out.toString();
    }

    /** The texts of the views of that id below root, in order. */
    public static List<String> texts(View root, int id) {
        List<String> out = new ArrayList<>();
        for (View v : views(root, id)) {
            out.add(((TextView) v).getText().toString());
        }
        return out;
    }

    /** The texts of the activity's content. */
    public static String screen(Activity activity) {
        return texts(root(activity));
    }

    /** Taps 我的订单 on the success screen that done opens; returns the order screen it leads to, laid out. */
    public static Activity myOrder(Intent done) throws ClassNotFoundException {
        Activity success = start(done);
        click(success, R.id.submit_order_to_my_order);
        Activity detail = follow(success);
        layOut(root(detail));
        return detail;
    }

    public static View root(Activity activity) {
        return activity.findViewById(android.R.id.content);
    }

    /** The visible views of that id under root. */
    public static List<View> views(View root, int id) {
        List<View> out = new ArrayList<>();
        for (View v : visible(root)) {
            if (v.getId() == id) {
                out.add(v);
            }
        }
        return out;
    }

    /** The shown views of that class under v. */
    public static List<View> allOf(View v, Class<?> cls) {
        List<View> out = new ArrayList<>();
        if (cls.isInstance(v) && v.isShown()) {
            out.add(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.addAll(allOf(((ViewGroup) v).getChildAt(i), cls));
            }
        }
        return out;
    }

    /** The web view under view, or null. */
    public static android.webkit.WebView innerWebView(View view) {
        if (view instanceof android.webkit.WebView) {
            return (android.webkit.WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                android.webkit.WebView found = innerWebView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Measures and lays out a view (a list: so that its rows exist), 1080 wide and up to 4000 high. */
    public static void layOut(View view) {
        layOut(view, 4000);
    }

    public static void layOut(View view, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 1080, height);
    }

    /**
     * Answers path once with a full first page of 20 rows (row(i) for each i from 1), starts the
     * screen that lists them, checks it asked for page 1 and pulls up for the next page.
     */
    public static void loadMoreAfterAFullPage(String path, java.util.function.IntFunction<String> row, Intent screen) throws ClassNotFoundException {
        StringBuilder rows = new StringBuilder();
        for (int i = 1; i <= 20; i++) {
            rows.append(i > 1 ? "," : "").append(row.apply(i));
        }
        server().answerOnce(path, "{\"data\":[" + rows + "]}");
        Activity list = start(screen);
        assertEquals("1", last(path).field("page"));
        pullUp(list.findViewById(R.id.refreshLayout));
    }

    /** Pulls a refresh layout up past the end of its list, as a user loads the next page (the list laid out whole first). */
    public static void pullUp(View refreshLayout) {
        layOut(refreshLayout, 100000);
        long t = android.os.SystemClock.uptimeMillis();
        refreshLayout.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 500, 90000, 0));
        refreshLayout.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_MOVE, 500, 89000, 0));
        refreshLayout.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 100, android.view.MotionEvent.ACTION_MOVE, 500, 88000, 0));
        refreshLayout.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 150, android.view.MotionEvent.ACTION_UP, 500, 88000, 0));
        settle();
    }

    /** The row at position of a list (a ListView or a RecyclerView), as the list shows it. */
    public static View row(View list, int position) {
        if (list instanceof RecyclerView) {
            layOut(list, 5000);
            return ((RecyclerView) list).findViewHolderForAdapterPosition(position).itemView;
        }
        shadowOf((ListView) list).populateItems();
        return ((ListView) list).getChildAt(position - ((ListView) list).getFirstVisiblePosition());
    }

    /** The text of the view of that id in the row at position, as the list's adapter makes the row. */
    public static String rowText(ListView list, int position, int id) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The page the tab host (its ViewPager R.id.viewPager) shows now. */
    public static View currentPage(Activity tabs) {
        ViewPager pager = tabs.findViewById(R.id.viewPager);
        return ((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView();
    }

    /** Types the code on the SMS code popup (its VerifyCodeView) that the screen shows. */
    public static void smsCode(Activity screen, String code) {
        ((android.widget.EditText) ((com.veltanex.leyou_shop.feas.custom_view.VerifyCodeView) popup(screen).findViewById(R.id.verify_code_view)).getChildAt(1)).setText(code);
        settle();
    }

    /** The detail screen, as text, of the first order on that tab (e.g. "DFK", 待付款) of 我的订单, opened from its row. */
    public static String firstOrderDetail(String tab) throws ClassNotFoundException {
        Activity tabs = start(com.veltanex.leyou_shop.feas.activity.order.OrderTabActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), com.veltanex.leyou_shop.feas.activity.order.OrderTabActivity.class).putExtra("select_tab", tab));
        row(currentPage(tabs).findViewById(R.id.order_list_view), 0).findViewById(R.id.order_list_layout).performClick();
        Activity opened = start(nextStarted());
        layOut(root(opened));
        return screen(opened);
    }

    /** The shown view of that id with this text on a page whose lists are scrolled to their end. */
    public static TextView buttonIn(View page, int id, String text) {
        // rows below the screen are laid out once the list is scrolled to them
        for (View list : allOf(page, RecyclerView.class)) {
            for (View v : views(list, id)) {
                if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
                    return (TextView) v;
                }
            }
            RecyclerView rv = (RecyclerView) list;
            if (rv.getAdapter() != null && rv.getAdapter().getItemCount() > 0) {
                rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
                settle();
            }
        }
        for (View v : views(page, id)) {
            if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
                return (TextView) v;
            }
        }
        throw new AssertionError("no shown '" + text + "' in\n" + texts(page));
    }

    /** The window shown last (a popup or dialog sits above the activity). */
    @SuppressWarnings("unchecked")
    public static View top() throws Exception {
        Object global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null);
        java.lang.reflect.Field views = global.getClass().getDeclaredField("mViews");
        views.setAccessible(true);
        List<View> list = (List<View>) views.get(global);
        return list.get(list.size() - 1);
    }

    /** The window last shown over the activity (a popup window's root). */
    public static View popup(Activity activity) {
        List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews();
        return views.get(views.size() - 1);
    }

    // ------------------------------------------------------------------ what the user does

    public static void tap(View view) {
        view.performClick();
        settle();
    }

    /** Clicks the first text view under view showing this text that takes clicks; false when none does. */
    public static boolean clickText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.hasOnClickListeners()) {
            view.performClick();
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (clickText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Taps the pay type at position of a pay-type list. */
    public static void clickPayType(Activity activity, int listId, int position) {
        ListView list = activity.findViewById(listId);
        View row = list.getAdapter().getView(position, null, list);
        row.findViewById(R.id.rl_pay_type_item_click).performClick();
        settle();
    }

    /** Answers the app's two-button question with its right (confirming) button; returns the question. */
    public static String confirmDialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull("no question asked", d);
        String question = ((TextView) d.findViewById(R.id.txt_show)).getText().toString();
        d.findViewById(R.id.btn_sure).performClick();
        settle();
        return question;
    }

    /** Turns the open picker's first wheel to an index and confirms it. */
    public static void pick(int index) {
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        java.util.ArrayDeque<View> views = new java.util.ArrayDeque<>();
        views.add(dialog.getWindow().getDecorView());
        View submit = null;
        boolean turned = false;
        while (!views.isEmpty()) {
            View v = views.poll();
            if (v instanceof com.contrarywind.view.WheelView && !turned) {
                // as a user's turn of the wheel: it tells its listener
                int from = ((com.contrarywind.view.WheelView) v).getCurrentItem();
                ((com.contrarywind.view.WheelView) v).setCurrentItem(index);
                android.widget.NumberPicker.OnValueChangeListener turn = shadowOf((android.widget.NumberPicker) v).getOnValueChangeListener();
                if (turn != null) {
                    turn.onValueChange((android.widget.NumberPicker) v, from, index);
                }
                turned = true;
            } else if (v instanceof TextView && "确定".contentEquals(((TextView) v).getText())) {
                submit = v;
            }
            if (v instanceof android.view.ViewGroup) {
                for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                    views.add(((android.view.ViewGroup) v).getChildAt(i));
                }
            }
        }
        submit.performClick();
        settle();
    }

    /** Presses the digit keys of a PasswordView. */
    public static void typePwd(PasswordView pwd, String digits) {
        ViewGroup keys = (ViewGroup) pwd.getChildAt(2);
        for (char d : digits.toCharArray()) {
            for (int i = 0; i < keys.getChildCount(); i++) {
                TextView key = (TextView) keys.getChildAt(i);
                if (key.getText().toString().equals(String.valueOf(d))) {
                    key.performClick();
                }
            }
        }
        settle();
    }

    public static void typePwd(Activity activity, String digits) {
        typePwd((PasswordView) activity.findViewById(R.id.pwd_view), digits);
    }

    /** Opens the home screen's bottom tab at index (0 home, 1 category, 2 cart, 3 mine). */
    public static Activity showTab(Activity main, int index) {
        BottomNavigationView nav = main.findViewById(R.id.nav_view);
        nav.setSelectedItemId(nav.getMenu().getItem(index).getItemId());
        settle();
        return main;
    }

    /** Taps the Mine menu row showing this text. */
    public static void tapMenu(Activity main, String key) {
        ListView menus = main.findViewById(R.id.lv_mine_menus);
        for (int i = 0; i < menus.getAdapter().getCount(); i++) {
            View row = menus.getAdapter().getView(i, null, menus);
            if (key.equals(((TextView) row.findViewById(R.id.tv_mine_menu_name)).getText().toString())) {
                row.performClick();
                settle();
                return;
            }
        }
        throw new AssertionError(key + " is not listed");
    }

    /** Taps the home tab's menu showing this text. */
    public static void tapHomeMenu(Activity main, String name) {
        RecyclerView menus = main.findViewById(R.id.rec_menus);
        layOut(menus);
        for (int i = 0; i < menus.getChildCount(); i++) {
            if (name.equals(text(menus.getChildAt(i), R.id.tv_menu_text))) {
                tap(menus.getChildAt(i));
                return;
            }
        }
        throw new AssertionError(name + " is not listed");
    }

    /**
     * Closes, as a user does, what the home screen shows at the start until done holds: the
     * full-screen steps (ads and agreement ads skipped, gifts and coupons closed, the sign-in page
     * left), then each reminder in turn.
     */
    public static void pastStartUp(Activity main, java.util.function.BooleanSupplier done) {
        for (int i = 0; i < 30 && !done.getAsBoolean(); i++) {
            View layer = main.findViewById(R.id.fr_baping_layout);
            Dialog dialog = ShadowDialog.getLatestDialog();
            android.widget.PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            if (layer.getVisibility() == View.VISIBLE) {
                for (int id : new int[] {R.id.bt_skip_ad, R.id.btn_close_coupon, R.id.activity_main_webview_layout}) {
                    if (layer.findViewById(id) != null) {
                        layer.findViewById(id).performClick();
                        break;
                    }
                }
            } else if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            } else if (pop != null && pop.isShowing()) {
                pop.dismiss();
            }
            settle();
        }
    }

    /** Lets the next click through the app's guard against clicks within a second (UiUtils.isFastDoubleClick). */
    public static void resetLastClickTime() throws ReflectiveOperationException {
        java.lang.reflect.Field last = com.veltanex.leyou_shop.feas.util.UiUtils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0L);
    }

    /** Draws a stroke on the signature screen's pad and saves it. */
    public static void signOnThePad(Activity qm) {
        View sigPad = qm.findViewById(R.id.signature_pad);
        long t = android.os.SystemClock.uptimeMillis();
        sigPad.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 10, 10, 0));
        sigPad.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_MOVE, 60, 40, 0));
        sigPad.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 100, android.view.MotionEvent.ACTION_UP, 90, 80, 0));
        tap(qm.findViewById(R.id.tv_qm_save));
    }

    /** The scanner library hands the scan screen the text it read; the backend judges it of that kind. */
    public static QRscanActivity scan(String judged, String code) {
        server().answerOnce("api/cola/app/koplus/codeJudge", "{\"data\":\"" + judged + "\"}");
        return scan(code);
    }

    /** The scanner library hands the scan screen the text it read; the stand-in judges it by its seeded codes. */
    public static QRscanActivity scan(String code) {
        QRscanActivity scan = start(QRscanActivity.class, new Intent(RuntimeEnvironment.getApplication(), QRscanActivity.class));
        scan.onScanQRCodeSuccess(code);
        settle();
        return scan;
    }

    // ------------------------------------------------------------------ the camera

    /**
     * As on a device, the app's own external files lie under the external storage its file provider
     * shares; FileProvider keeps its roots per process, and each test has a new storage folder.
     */
    public static void shareExternalFiles() throws ReflectiveOperationException {
        File dir = RuntimeEnvironment.getApplication().getExternalFilesDir(null);
        while (!dir.getName().equals("Android")) {
            dir = dir.getParentFile();
        }
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageDirectory(dir.getParentFile().toPath());
        java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
    }

    /** Gives the screen the photo its camera call asked for: writes a picture to the path the app chose. */
    public static void takePhoto(Activity activity) throws Exception {
        Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        while (!MediaStore.ACTION_IMAGE_CAPTURE.equals(camera.getAction())) {
            // screens opened before the camera
            camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        }
        answerCamera(activity, camera, "JPEG_", activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES));
    }

    /** The camera the app asked for through PicUtils: writes a picture to the file it named and returns it. */
    public static void takeSystemPhoto(Activity activity) throws Exception {
        Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        answerCamera(activity, camera, "take_photo", activity.getExternalFilesDir(null), activity.getFilesDir());
    }

    /** Writes a 40x40 picture to the newest file of the folders named so, and hands the camera's result back. */
    private static void answerCamera(Activity activity, Intent camera, String prefix, File... dirs) throws Exception {
        File newest = null;
        for (File dir : dirs) {
            for (File f : dir.listFiles()) {
                if (f.getName().startsWith(prefix) && (newest == null || f.lastModified() >= newest.lastModified())) {
                    newest = f;
                }
            }
        }
        try (FileOutputStream out = new FileOutputStream(newest)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
        settle();
    }
}
