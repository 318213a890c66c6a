/*
 * Collects static helpers that Android screens call directly: unit conversion, centred toasts,
 * AlertDialog and Dialog popups with custom layouts, bitmap decoding and JPEG compression, camera
 * and gallery intents, APK download and install, device identifiers, and launching map, dialer and
 * settings apps. The helpers are independent except for a few paths: downloadApk and
 * goToInsatallApk check the APK with hasSameSigner before installing, the camera starters route
 * through getSysCamIntent, and the decode helpers share resolveUri and resolveUriForBitmap. Shared
 * static state is the reused toast, the click throttling timestamps, isClickEnable, changeNumber
 * and uiUtilsCallback. Most dialogs call show() before getWindow().setContentView() and only then
 * look up their child views.
 */
package com.veltanex.leyou_shop.feas.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.LeadingMarginSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import cn.jpush.android.api.JPushInterface;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.activity.account.AliOneKeyLoginActivity;
import com.veltanex.leyou_shop.feas.activity.account.BindColaAccountActivity;
import com.veltanex.leyou_shop.feas.activity.spinner.SpinerPopWindow;
import com.veltanex.leyou_shop.feas.listener.ChangeNumListener;
import com.veltanex.leyou_shop.feas.listener.DeliveryInfoListener;
import com.veltanex.leyou_shop.feas.listener.OnDialogButtonClickListener;
import com.veltanex.leyou_shop.feas.network.Protocol;
import com.veltanex.leyou_shop.feas.network.response.MessageEntity;
import com.veltanex.leyou_shop.feas.network.retrofit.download.DownloadListener;
import com.veltanex.leyou_shop.feas.network.retrofit.download.DownloadUtil;
import com.veltanex.leyou_shop.feas.pop.CommonChoicePopwindow;
import com.veltanex.leyou_shop.feas.tools.PicassoImgEngine;
import com.veltanex.leyou_shop.feas.tools.WXLaunchMiniUtil;
import com.veltanex.leyou_shop.feas.yeyun_red_pocket.MyWalletYeYunActivity;
import com.maning.imagebrowserlibrary.MNImageBrowser;
import com.maning.imagebrowserlibrary.listeners.OnClickListener;
import com.maning.imagebrowserlibrary.listeners.OnLongClickListener;
import com.maning.imagebrowserlibrary.listeners.OnPageChangeListener;
import com.maning.imagebrowserlibrary.model.ImageBrowserConfig;
import com.maning.updatelibrary.InstallUtils;

import id.zelory.compressor.Compressor;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UiUtils {
    public static final int AD_COUNT_DOWN_TIME = 30;//广告页面显示的时间

    // 权限与安装请求码
    public static final int REQUEST_CAM_PERMISSION_CODE = 100;
    /**
     * These request codes are the values 100 to 104, each used once, so a result callback can tell
     * the permission and install requests apart by number.
     */
    public static final int REQUEST_INSTALL_PAK_CODE = 103;
    public static final int REQUEST_LOC_PERMISSION_CODE = 101;
    public static final int REQUEST_PHONE_STATE = 102;
    public static final int REQUEST_STORAGE_PERMISSION_CODE = 104;

    /**
     * Written only by showChangeProductNumDialog. It is reset to 0 each time that dialog opens and
     * set to the entered quantity minus the default when the right action is tapped.
     */
    static int changeNumber;    //暴露变发量，便于修改数量时获取数量
    /**
     * Cleared by continuousClicks and set back to true 1500 ms later on the Handler thread.
     * Callers read it to ignore taps during that window.
     */
    public static boolean isClickEnable = true;    //点击事件
    /**
     * Shared by showCrouton(Context, CharSequence), showCroutonSqureShape and showCroutonLong.
     * Each of these cancels the previous toast before showing a new one, so quick messages replace
     * each other instead of queueing. The int overload of showCrouton does not use this field.
     */
    public static Toast toast;
    /**
     * Divides by the screen density, and the +0.5 before truncation rounds positive values to the
     * nearest integer. At density 3.0, 50 px gives 16.67 + 0.5 = 17.17, which becomes 17 dp.
     */
    public static int px2dp(Context context, float pxValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * Reads FLAG_DEBUGGABLE from the application info, so the result follows the build's
     * debuggable setting. Any exception while reading it is reported as false.
     */
    public static boolean isApkInDebug(Context context) {
        try {
            ApplicationInfo info = context.getApplicationInfo();
            return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 是否使用测试服的地址
     */
    public static boolean isApkInDebugServerApi(Context context) {
        // Returns false only when the default host equals the one fixed host string. Any other
        // value, including null, counts as a test server.
        String currentAdress = Protocol.getDefaultHostUrl();
        if (TextUtils.equals(currentAdress, "https://api.shop.example/")) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Multiplies by density and adds 0.5 so the pixel count rounds to nearest. For example, 10 dp
     * at density 2.75 gives 27.5 + 0.5 = 28 px.
     */
    public static int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Uses scaledDensity, which includes the user's font-size setting, so this differs from px2dp
     * whenever the system font scale is not 1.0.
     */
    public static int px2sp(Context context, float pxValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (pxValue / fontScale + 0.5f);

    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dip2px(Context context, float dpValue) {
        // Uses the same formula as dp2px, so both return identical results for the same input.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }


    /**
     * getRealMetrics measures the whole display, including system bars. Below API 17 the
     * DisplayMetrics is never filled in, so heightPixels stays 0.
     */
    public static int getRealHight(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            windowManager.getDefaultDisplay().getRealMetrics(dm);
        }
        return dm.heightPixels;
    }

    /**
     * 将sp值转换为px值，保证文字大小不变
     */
    public static int sp2px(Context context, float spValue) {
        // Uses scaledDensity so text keeps the user's font scale. At scaledDensity 3.45, 14 sp
        // gives 48.3 + 0.5 = 48.8, which becomes 48 px.
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }

    /**
     * Colours the characters from start up to but not including end. Both indices must lie between
     * 0 and text.length() with start no greater than end, or setSpan throws.
     */
    public static void textSpanColorssss(TextView view, String text, int color, int start, int end) {


        SpannableString msp = new SpannableString(text);
        msp.setSpan(new ForegroundColorSpan(color), start, end,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        view.setText(msp);
    }

    //取内容从后台，判断是否变红色
    public static void changeColorRedByContent(String content, TextView textView) {

        // Null or empty content clears the TextView instead of leaving old text in place.
        if (!TextUtils.isEmpty(content)) {

            // The server marks red text with escaped angle brackets: "pay &lt;10&gt; now" becomes
            // "pay <font color='#ff0000'>10</font> now". Any unescaped markup in content is still
            // parsed by Html.fromHtml.
            String s1 = content.replace("&lt;", "<font color='#ff0000'>").replace("&gt;", "</font>");


            textView.setText(Html.fromHtml(s1));

        } else {
            textView.setText("");
        }


    }


    /**
     * 结合H5 图片压缩,h5选择照片后回调给app处理的,压缩并发送给h5
     */
    public static File compressScaleInH5WebPicChoose(Activity activity, Uri rawPhotoUri) throws IOException {
        // Resolves the picked image URI to a filesystem path, then compresses that file. A
        // document URI is looked up by its provider authority, a content URI through the media
        // DATA column, and a file URI by its path. Any other case leaves the path null and throws
        // IOException. The result is a JPEG at quality 80 with both sides capped at 1024 px.
        String realPhotoPath = null;
        // 如果是document类型的uri，则通过document id处理
        if (DocumentsContract.isDocumentUri(activity, rawPhotoUri)) {
            String docId = DocumentsContract.getDocumentId(rawPhotoUri);
            if ("com.android.providers.media.documents".equals(rawPhotoUri.getAuthority())) {
                // Media document ids have the form type:number. The part after the colon becomes
                // an _ID selection, so an id of "image:42" gives "_ID=42".
                String id = docId.split(":")[1]; // 解析出数字格式的id
                String selection = MediaStore.Images.Media._ID + "=" + id;
                realPhotoPath = getImagePath(activity, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, selection);
            } else if ("com.android.providers.downloads.documents".equals(rawPhotoUri.getAuthority())) {
                // Download document ids are parsed as a long and appended to the public downloads
                // URI. A non-numeric id throws NumberFormatException out of this method.
                Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"),
                        Long.valueOf(docId));
                realPhotoPath = getImagePath(activity, contentUri, null);
            }
        } else if ("content".equalsIgnoreCase(rawPhotoUri.getScheme())) {
            // 如果是content类型的Uri
            realPhotoPath = getImagePath(activity, rawPhotoUri, null);
        } else if ("file".equalsIgnoreCase(rawPhotoUri.getScheme())) {
            // A file URI already carries the path, so no query is needed.
            realPhotoPath = rawPhotoUri.getPath();
        }
        if (realPhotoPath == null) {
            throw new IOException("Unable to resolve path: " + rawPhotoUri);
        }
        File rawPhotoFile = (new File(realPhotoPath));
        // The same Compressor settings are used in compressScaleInH5WebPicTake: a 1024×1024 cap,
        // quality 80 and JPEG output. The compressed copy is a separate file, and the raw file is
        // left in place.
        File compressedPhotoFile = new Compressor(activity)
                .setMaxWidth(1024)
                .setMaxHeight(1024)
                .setQuality(80)
                .setCompressFormat(Bitmap.CompressFormat.JPEG)
                .compressToFile(rawPhotoFile);
        // Sizes are logged in whole kilobytes through integer division, so anything under 1024
        // bytes logs as 0.
        Log.i("compressScaleInH5Web", "before " + rawPhotoFile.length() / 1024 + " | after " + compressedPhotoFile.length() / 1024);
        return compressedPhotoFile;
    }


    /**
     * h5 拍照 获取的是本地图片地址
     */
    public static File compressScaleInH5WebPicTake(Activity activity, String realPhotoPath) throws IOException {
        // File.length() returns 0 both for an empty file and for a path that does not exist.
        // Either case returns null instead of a compressed file.
        if ((new File(realPhotoPath)).length() == 0) {
            return null;
        }
        File rawPhotoFile = (new File(realPhotoPath));
        File compressedPhotoFile = new Compressor(activity)
                .setMaxWidth(1024)
                .setMaxHeight(1024)
                .setQuality(80)
                .setCompressFormat(Bitmap.CompressFormat.JPEG)
                .compressToFile(rawPhotoFile);
        Log.i("compressScaleInH5Web", "before " + rawPhotoFile.length() / 1024 + " | after " + compressedPhotoFile.length() / 1024);
        return compressedPhotoFile;
    }

    /**
     * Takes the DATA column from the first row of the query. It returns null when the cursor is
     * null or has no rows. The cursor is closed whenever it is non-null, whether or not a row was
     * read.
     */
    private static String getImagePath(Activity activity, Uri uri, String selection) {
        String path;
        String realPhotoPath = null;
        Cursor cursor = activity.getContentResolver().query(uri, null, selection, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                realPhotoPath = path;
            }
            cursor.close();
        }
        return realPhotoPath;
    }


    /**
     * Stores the callback in the static uiUtilsCallback field, where each call replaces the
     * previous value.
     */
    public static void setCallback(UiUtilsTwoBtnCallback uiUtilsCallback) {
        UiUtils.uiUtilsCallback = uiUtilsCallback;
    }

    private static final int MIN_CLICK_DELAY_TIME = 1000;
    private static long lastClickTime;

    /**
     * Accepts a click only when more than 1000 ms have passed since the last accepted click, and
     * only accepted clicks move the timestamp. With taps at 1000, 1600 and 2200 ms after an
     * accepted click at 0, the first is accepted, the one at 1600 is rejected (600 ms), and the
     * one at 2200 is accepted (1200 ms). The first call is accepted because the timestamp starts
     * at 0.
     */
    public static boolean isFastDoubleClick() {
        long currentTime = System.currentTimeMillis();
        long timeD = currentTime - lastClickTime;
        if (timeD > MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime;
        }

        return timeD <= MIN_CLICK_DELAY_TIME ? true : false;
    }


    private static final int MIN_REQUEST_DELAY_TIME = 3000;
    private static long lastREQUESTTime;

    /**
     * Unlike isFastDoubleClick, every call moves the timestamp, including rejected ones. Calls
     * every 2000 ms after the first are each rejected, because each is only 2000 ms after the
     * previous call. A call goes through only after a quiet gap of more than 3000 ms.
     */
    public static boolean isFastREQUESTClick() {
        long currentTime = System.currentTimeMillis();
        long timeD = currentTime - lastREQUESTTime;
        lastREQUESTTime = currentTime;

        return timeD <= MIN_REQUEST_DELAY_TIME ? true : false;
    }

    /**
     * 使用自定义布局显示居中的提示
     */
    public static void showCrouton(Context context, CharSequence meessage) {

        // A null context is ignored silently. The view and toast are built from the application
        // context, so the toast keeps no reference to the calling Activity.
        if (context == null) {
            return;
        }

        View view = LinearLayout.inflate(context.getApplicationContext(), R.layout.view_message, null);

        final TextView msgText = view.findViewById(R.id.message_info);
        msgText.setText(meessage);
        // The first call creates the shared toast. Later calls cancel the one still showing and
        // build a fresh Toast, because a cancelled Toast is not reused here.
        if (toast == null) {
            toast = new Toast(context.getApplicationContext());
        } else {
            toast.cancel();
            toast = new Toast(context.getApplicationContext());
            msgText.setText(meessage);
        }
        // Centres the custom view on screen with no offset, instead of using the default bottom
        // position.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setView(view);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * Same flow as showCrouton, but with the square layout. The message view is sized to a square
     * one third of the screen width on each side, so a 1080 px wide screen gives a 360×360 px box.
     */
    public static void showCroutonSqureShape(Context context, CharSequence meessage) {

        if (context == null) {
            return;
        }

        View view = LinearLayout.inflate(context.getApplicationContext(), R.layout.view_message_squre, null);

        final TextView msgText = view.findViewById(R.id.message_info);
        msgText.setLayoutParams(new LinearLayout.LayoutParams(UiUtils.getScreenWidth(context) / 3, UiUtils.getScreenWidth(context) / 3));
        msgText.setText(meessage);
        if (toast == null) {
            toast = new Toast(context.getApplicationContext());
        } else {
            toast.cancel();
            toast = new Toast(context.getApplicationContext());
            msgText.setText(meessage);
        }
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setView(view);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }


    /**
     * Same as showCrouton(Context, CharSequence) except for LENGTH_LONG. It cancels and replaces
     * the same shared toast.
     */
    public static void showCroutonLong(Context context, CharSequence meessage) {

        if (context == null) {
            return;
        }

        View view = LinearLayout.inflate(context.getApplicationContext(), R.layout.view_message, null);

        final TextView msgText = view.findViewById(R.id.message_info);
        msgText.setText(meessage);
        if (toast == null) {
            toast = new Toast(context.getApplicationContext());
        } else {
            toast.cancel();
            toast = new Toast(context.getApplicationContext());
            msgText.setText(meessage);
        }
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setView(view);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.show();
    }

    /**
     * Resolves a string resource. It builds a local Toast and does not touch the shared field, so
     * a later CharSequence toast cannot cancel this one.
     */
    public static void showCrouton(Context context, int meessage) {

        if (context == null) {
            return;
        }

        View view = LinearLayout.inflate(context.getApplicationContext(), R.layout.view_message, null);

        TextView msgText = view.findViewById(R.id.message_info);
        msgText.setText(context.getString(meessage));

        Toast toast = new Toast(context.getApplicationContext());
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setView(view);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * Activity跳转动画
     */
    public static void startActivity(Activity context, Intent intent) {

        // A null Activity throws IllegalStateException before anything is launched.
        if (context == null) {
            throw new IllegalStateException("Fragment " + context
                    + " not attached to Activity");
        }

        context.startActivity(intent);
        // overridePendingTransition has to follow startActivity directly so that the right-slide
        // animation applies to this transition.
        context.overridePendingTransition(R.anim.in_from_right, R.anim.in_to_left);
    }

    /**
     * Activity跳转动画
     */
    public static void startActivityForResult(Activity context, Intent intent, int requestCode) {
        // Applies the same slide animation as startActivity. It has no null check, so a null
        // Activity fails on the first call.
        context.startActivityForResult(intent, requestCode);
        context.overridePendingTransition(R.anim.in_from_right, R.anim.in_to_left);
    }

    /**
     * 给textview 下划线,颜色
     */
    public static void textSpan(TextView tv, String content,
                                int color) {
        // Colours the whole TextView and underlines every character of content. content must be
        // non-null because its length bounds the span.
        tv.setTextColor(color);
        SpannableString spannableString = new SpannableString(content);
        spannableString.setSpan(new UnderlineSpan(), 0, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(spannableString);
    }

    /**
     * 给textview 文字颜色
     */
    public static void textSpanColor(TextView tv, String content, int color, int start) {
        // Colours from start to the end of content. start must be between 0 and content.length().
        SpannableString spannableString = new SpannableString(content);
        spannableString.setSpan(new ForegroundColorSpan(color), start, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(spannableString);
    }

    /**
     * 给textview 文字颜色 (重载一个参数，截取中间)
     */
    public static void textSpanColor(TextView tv, String content, int color, int start, int end) {
        // Colours only the characters from start up to but not including end, leaving the rest in
        // the view's own colour.
        SpannableString spannableString = new SpannableString(content);
        spannableString.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(spannableString);
    }


    /**
     * 给textview 文字颜色 (重载一个参数，截取中间),多加一个判断，是否加粗显示,id==1 加粗显示，id 为其他 不加粗
     */
    public static void textSpanColor1(TextView tv, String content, int color, int start, int end, int id) {
        // Only id == 1 adds a bold StyleSpan, and every other value adds an explicit NORMAL span
        // over the same range. The inclusive flags mean text later inserted at either edge of the
        // range picks up that style.
        SpannableString spannableString = new SpannableString(content);
        spannableString.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (id == 1) {
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE); // 加粗
        } else {
            spannableString.setSpan(new StyleSpan(Typeface.NORMAL), start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE); // 不加粗
        }
        tv.setText(spannableString);
    }


    /**
     * 给textview 文字大小
     */
    public static void textSpanSize(TextView tv, String content, int color, int start, int end) {
        // Colours the characters from start up to end and shrinks them to 70 %. It also shrinks
        // the first character of content to 70 %, so content must contain at least one character.
        SpannableString str = new SpannableString(content);
        str.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        str.setSpan(new RelativeSizeSpan(0.7f), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        str.setSpan(new RelativeSizeSpan(0.7f), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        tv.setText(str);
    }

    /**
     * 给textview 文字大小
     */
    public static void textSpanSize1(TextView tv, String content, int start, int end) {
        // Shrinks only the characters from start up to end to 70 % of the view's text size, with
        // no colour change.
        SpannableString str = new SpannableString(content);

        str.setSpan(new RelativeSizeSpan(0.7f), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        tv.setText(str);
    }


    /**
     * 动态获取listview的高度
     */
    public static void getTotalHeightofListView(ListView listView) {
        // Sets the ListView's height to the sum of all row heights plus the dividers between rows.
        // Each row is measured unconstrained from a fresh getView call. Three 120 px rows with a 2
        // px divider give 360 + 2 × 2 = 364 px. With no adapter, nothing changes.
        ListAdapter mAdapter = listView.getAdapter();
        if (mAdapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0; i < mAdapter.getCount(); i++) {
            // Passing null as convertView makes the adapter build a new row view for every
            // position, so the cost grows with the number of items.
            View mView = mAdapter.getView(i, null, listView);
            mView.measure(
                    View.MeasureSpec.makeMeasureSpec(0,
                            View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0,
                            View.MeasureSpec.UNSPECIFIED));
            totalHeight += mView.getMeasuredHeight();
            Log.w("Other" + i, String.valueOf(totalHeight));
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight
                + (listView.getDividerHeight() * (mAdapter.getCount() - 1));
        listView.setLayoutParams(params);
        listView.requestLayout();
    }

    /**
     * 判断密码格式
     */
    public static boolean isPassword(String pass) {
        // Accepts 6 to 16 ASCII letters or digits, but not all digits and not all letters.
        // "abc123" passes, while "123456", "abcdefg" and "abc_12" fail. The pattern is compiled on
        // every call.
        String regex = "^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{6,16}$";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(pass);
        return matcher.matches();
    }

    /**
     * Single-button dialog callback. It is invoked before the dialog is dismissed, and only when
     * the button is tapped.
     */
    public interface UiUtilsSingleBtnCallback {
        void confirmClickListener();
    }


    /**
     * Two-button dialog callback. The left and right methods map to the btn_cancel and btn_sure
     * views in the dialogs below.
     */
    public interface UiUtilsTwoBtnCallback {
        void leftClickListener();

        void rightClickListener();
    }


    /**
     * Adds onDismiss, which showDialogTwoBtnCallBackWithDismissCallback calls after any dismissal,
     * including the one that follows a button click.
     */
    public interface UiUtilsTwoBtnCallbackWithDismiss {
        void leftClickListener();

        void rightClickListener();

        void onDismiss();
    }

    /**
     * Written by setCallback. Each call replaces the previous callback.
     */
    public static UiUtilsTwoBtnCallback uiUtilsCallback;

    public static void downloadApk(final String apkUrl, final Activity activity) {
        // Shows a non-dismissable horizontal progress dialog scaled 0–100, then downloads to the
        // app's file cache path. DownloadUtil callbacks are posted back with runOnUiThread before
        // they touch views. When the download finishes, the dialog is dismissed, the APK's
        // signatures are compared with the running app's, and only a match goes on to
        // SystemInfo.installApk.
        final ProgressDialog pdDialog = new ProgressDialog(activity);
        pdDialog.setCanceledOnTouchOutside(false);
        pdDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        pdDialog.setMessage(activity.getString(R.string.downloading));
        pdDialog.setMax(100);
        pdDialog.show();
        pdDialog.setProgress(0);
        // The target file is the cache path followed by the app_name string and ".apk", so every
        // call uses the same file name.
        String path = FileUtils.getFileCachePath(activity) + activity.getString(R.string.app_name) + ".apk";
        DownloadUtil.download(apkUrl, path, new DownloadListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onProgress(final int progress) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        pdDialog.setProgress(progress);
                    }
                });
            }

            @Override
            public void onFinish(final String path) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (pdDialog != null && pdDialog.isShowing()) {
                            pdDialog.dismiss();
                        }
                        // An APK whose signer set differs from the installed app's shows
                        // update_fail and is not installed.
                        if (!hasSameSigner(activity, path)) {
                            showCrouton(activity, R.string.update_fail);
                            return;
                        }
                        SystemInfo.installApk(activity, new File(path));
                    }
                });
            }

            @Override
            public void onFail(final String errorInfo) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A failed download is reported with the same update_fail toast as a
                        // signer mismatch.
                        showCrouton(activity, R.string.update_fail);
                    }
                });
            }

        });
    }

    /**
     * Compares the signature set in the APK archive with the installed app's set as HashSets, so
     * order and duplicates do not matter. A missing archive, missing or empty signatures, or any
     * exception all return false.
     */
    private static boolean hasSameSigner(Context context, String apkPath) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || archive.signatures.length == 0) {
                return false;
            }
            PackageInfo self = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            if (self.signatures == null || self.signatures.length == 0) {
                return false;
            }
            return new HashSet<>(Arrays.asList(archive.signatures)).equals(new HashSet<>(Arrays.asList(self.signatures)));
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Returns the resolved colour int. It does not apply the colour to anything.
     */
    public static int setColor(Context context, int id) {
        return context.getResources().getColor(id);
    }

    /**
     * Checks only the GPS provider. Network-based location being on does not make this true.
     */
    public static boolean isGPSEnabled(Context context) {
        LocationManager locationManager = (LocationManager) context
                .getSystemService(Context.LOCATION_SERVICE);
        boolean gpsProvider = locationManager
                .isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (gpsProvider) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Reports whether the Wi-Fi radio is switched on, not whether a Wi-Fi network is connected.
     */
    public static boolean isOpenWifi(Context mContext) {
        WifiManager mWifiManager;
        mWifiManager = (WifiManager) mContext
                .getSystemService(Context.WIFI_SERVICE);
        if (mWifiManager.isWifiEnabled()) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * 获取手机的密度,从而得知屏幕像素
     */
    public static float getDesity(Context context) {
        // context must be an Activity, because it is cast to reach the WindowManager; any other
        // Context throws ClassCastException.
        DisplayMetrics dm = new DisplayMetrics();
        Activity activity = (Activity) context;
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.density;
    }

    /**
     * 获取手机的像素密度
     */
    public static float getDesityDpi(Context context) {
        // Has the same Activity precondition as getDesity, but returns densityDpi, for example 480
        // on a density-3.0 screen.
        DisplayMetrics dm = new DisplayMetrics();
        Activity activity = (Activity) context;
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.densityDpi;
    }

    /**
     * 获取屏幕宽度像素
     */
    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        // Reads the Resources' DisplayMetrics, not getRealMetrics, so the value can differ from
        // the real-display figure used by getRealHight.
        return context.getResources().getDisplayMetrics().widthPixels;
    }


    /**
     * 获取屏幕高度像素
     */
    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static String getDisplayInfomation(Context context) {
        // context must be an Activity. The result is Point.toString() of the display size, such as
        // "Point(1080, 2160)".
        Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);

        return point.toString();

    }

    /**
     * 打电话intent
     */
    public static void call1(Context context, String phone) {

        // ACTION_DIAL opens the dialer with the number filled in and needs no call permission. The
        // Activity cast is needed because the local startActivity helper takes an Activity.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity((Activity) context, intent);
    }


    /**
     * 直接打电话
     */
    public static void call2(Context context, String phone) {

        // ACTION_CALL places the call directly, which requires the CALL_PHONE permission at run
        // time; without it, startActivity throws SecurityException.
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
        startActivity((Activity) context, intent);
    }


    /**
     * 获取报错行数
     */
    public static int getLineNumber(Exception e) {
        // Reads the line number of the top stack frame, which is where the exception was
        // constructed. It returns -1 only when getStackTrace() returns null.
        StackTraceElement[] stackTrace = e.getStackTrace();
        if (stackTrace == null) {
            return -1;
        }
        return stackTrace[0].getLineNumber();
    }

    /**
     * 获取报错类名
     */
    public static String getClassName(Exception e) {
        // Like getLineNumber, but returns the class of the top stack frame, or "" when the trace
        // is null.
        StackTraceElement[] stackTrace = e.getStackTrace();
        if (stackTrace == null) {
            return "";
        }
        return stackTrace[0].getClassName();
    }


    /**
     * phone 判断
     */
    public static boolean isPhone(CharSequence phone) {
        // Matches 11 digits: a three-digit prefix from the listed ranges followed by eight digits.
        // The ^ and $ anchors make find() require the whole input to match. "13812345678" passes;
        // "12012345678" fails. The 15x range skips 154, and the 16x range allows only 162 and
        // 165–167.
        String regExp = "^((13[0-9])|(14[5-9])|(15[0-3,5-9])|(16[2,5-7])"
                + "|(17[0-8])"
                + "|(18[0-9])" + "|(19[0-9])" + "|(147))" + "\\d{8}$";
        Pattern p = Pattern.compile(regExp);
        if (TextUtils.isEmpty(phone)) {
            return false;
        }
        Matcher m = p.matcher(phone);
        return m.find();
    }

    /**
     * 提供（相对）精确的乘法运算。
     *
     * @param v1 被乘数
     * @param v2 乘数
     * @return 两个参数的积
     */
    public static Double mul(Double v1, Double v2) {
        // Each Double is turned into a BigDecimal through its shortest decimal string instead of
        // its exact binary value, so 0.1 × 3.0 gives 0.3 instead of 0.30000000000000004. The
        // product is turned back into a double, and null arguments throw.
        BigDecimal b1 = new BigDecimal(v1.toString());
        BigDecimal b2 = new BigDecimal(v2.toString());
        return b1.multiply(b2).doubleValue();
    }

    /**
     * @return 判断是否是个数字((int double ))
     */
    public static boolean isNumber(String value) {
        // "12" passes as an integer and "1.5" as a decimal. "1e5" and "2147483648" both fail: they
        // are not ints, and although they parse as doubles they have no dot.
        return isInteger(value) || isDouble(value);
    }

    public static boolean isInteger(String value) {
        try {
            Integer.parseInt(value);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Requires the string to parse as a double and to contain a dot. "3." and ".5" pass; "1e5",
     * "NaN" and "7" fail.
     */
    public static boolean isDouble(String value) {
        try {
            Double.parseDouble(value);
            if (value.contains(".")) {
                return true;
            }
            return false;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * 把bitmap保存到临时图片文件
     */
    public static File saveMyBitmap(String bitName, String path, Bitmap mBitmap, int quality, Activity activity) {
        File f = null;
        try {
            // Writes to a new temp file from getTempBitmapFile. If that file cannot be created,
            // the method returns null and getTempBitmapFile has already shown a toast.
            f = getTempBitmapFile(activity);
            if (f == null) {
                return null;
            }
            FileOutputStream out = new FileOutputStream(f);
            // quality is the JPEG quality, 0–100.
            mBitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            out.flush();
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
            f = null;
            showCrouton(activity, "照片创建失败！");
        }
        return f;
    }

    public static File getTempBitmapFile(Activity activity) {
        // The file name is JPEG_ plus a second-resolution timestamp. createTempFile appends its
        // own random part, so two calls in the same second still get different files. A null
        // storage directory makes createTempFile use the default temp directory.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss",
                Locale.CHINA).format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File tempBitmapFile = null;
        try {
            tempBitmapFile = File.createTempFile(imageFileName, ".jpg", storageDir);
        } catch (IOException e) {
            e.printStackTrace();
            showCrouton(activity, "相机拍照缓存创建失败!");
        }
        return tempBitmapFile;
    }

    /**
     * 获取被输入的数的小数点整数部分长度
     */
    public static int getLenthBeforeDot(String rawNum) {
        // Counts the characters before the first dot. "123.45" and "123" both give 3, ".5" gives
        // 0, and null or "" gives -1.
        if (TextUtils.isEmpty(rawNum)) {
            return -1;
        }

        if (rawNum.contains(".")) {
            return rawNum.substring(0, rawNum.indexOf(".")).length();
        } else {
            return rawNum.length();
        }

    }

    /**
     * 质量压缩  图片按比例大小压缩方法
     */
    public static Bitmap compressScale(Bitmap image, float width) {
        // Encodes the bitmap as JPEG at quality 100, re-encoding at 50 if that exceeds 1024 KB. It
        // then reads only the encoded size and picks a sample size from the longer side. Finally
        // it decodes at that size and hands the result to compressImage. A 4000×3000 image with
        // width 800 gives be = 5.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        // 判断如果图片大于1M,进行压缩避免在生成图片（BitmapFactory.decodeStream）时溢出
        if (baos.toByteArray().length / 1024 > 1024) {
            baos.reset();
            image.compress(Bitmap.CompressFormat.JPEG, 50, baos);
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos
                .toByteArray());
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        newOpts.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, decodeStream returns null and only fills outWidth and
        // outHeight.
        Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, newOpts);
        newOpts.inJustDecodeBounds = false;
        int w = newOpts.outWidth;
        int h = newOpts.outHeight;

        int be = 1;//be=1表示不缩放

        Log.i("compressScale", w + "---------------" + h);

        // A square image matches neither branch, so be stays 1 and the image is decoded at full
        // size whatever width is.
        if (w > h && w > width) {//如果宽度大的话根据宽度固定大小缩放
            be = (int) (newOpts.outWidth / width);
        } else if (w < h && h > width) {//如果高度高的话根据高度固定大小缩放
            be = (int) (newOpts.outHeight / width);
        }

        if (be <= 0){
          be = 1;
        }

        newOpts.inSampleSize = be;//设置缩放比例
        //重新读入图片，注意此时已经把options.inJustDecodeBounds 设回false了
        isBm = new ByteArrayInputStream(baos.toByteArray());
        bitmap = BitmapFactory.decodeStream(isBm, null, newOpts);
        return compressImage(bitmap);//压缩好比例大小后再进行质量压缩
    }

    /**
     * 质量压缩方法
     */
    public static Bitmap compressImage(Bitmap image) {

        // Starts from a quality-100 JPEG. While the result is over 1000 KB, it re-encodes at 90,
        // 80 and so on down to 0, so there are at most ten retries. The returned Bitmap is decoded
        // from the final bytes, so its pixel dimensions and memory use match the input; only JPEG
        // detail is lost.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        int options = 90;
        Log.i("compressImage", "before " + baos.toByteArray().length / 1024);
        while (baos.toByteArray().length / 1024 > 1000 && options >= 0) {    //循环判断如果压缩后图片是否大于1000kb,大于继续压缩
            baos.reset();//重置baos即清空baos
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);//这里压缩options%，把压缩后的数据存放到baos中
            options -= 10;
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());//把压缩后的数据baos存放到ByteArrayInputStream中
        Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);//把ByteArrayInputStream数据生成图片
        return bitmap;
    }

    /**
     * 质量压缩方法
     */
    public static Bitmap compressImage100kb(Bitmap image) {

        // Uses the same stepping as compressImage with a 100 KB limit. The limit applies to the
        // encoded bytes, and the decoded Bitmap returned has the input's pixel dimensions.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        int options = 90;
        Log.i("compressImage", "before " + baos.toByteArray().length / 1024);
        // Same stepping as compressImage, but the loop stops once the JPEG data is at most 100 KB
        // or quality 0 has been tried.
        while (baos.toByteArray().length / 1024 > 100 && options >= 0) {    //循环判断如果压缩后图片是否大于100kb,大于继续压缩
            baos.reset();//重置baos即清空baos
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);//这里压缩options%，把压缩后的数据存放到baos中
            options -= 10;
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());//把压缩后的数据baos存放到ByteArrayInputStream中
        Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);//把ByteArrayInputStream数据生成图片
        return bitmap;
    }

    public static void hideInput(Activity context) {
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // peekDecorView returns null when the window has no decor yet, and then the keyboard is
        // left alone.
        View view = context.getWindow().peekDecorView();
        if (view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * A null Activity counts as destroyed. isDestroyed is consulted only from API 17, where it
     * exists; older versions rely on isFinishing alone.
     */
    public static boolean isDestroy(Activity activity) {
        if (activity == null) {
            return true;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return activity.isFinishing() || activity.isDestroyed();
        }

        return activity.isFinishing();
    }

    //获取设备的唯一标识，deviceId
    public static String getUUID(Context mContext) {
        // Builds an id from build properties alone: brand and model run together, then board,
        // release, fingerprint and build time, joined by dashes. These are hashed with MD5 and
        // written as hex. The result is "UUID_" followed by 32 hex digits. Devices with identical
        // builds get the same id, and the context argument is not read.
        StringBuilder deviceId = new StringBuilder();
        try {
            // 用手机的build信息生成id
            String brand = Build.BRAND;
            String model = Build.MODEL;
            String board = Build.BOARD;
            String release = Build.VERSION.RELEASE;
            String fingerprint = Build.FINGERPRINT;
            String buildTime = String.valueOf(Build.TIME);
            StringBuilder buildInfo = new StringBuilder();
            buildInfo.append(brand).append(model).append("-")
                    .append(board).append("-")
                    .append(release).append("-")
                    .append(fingerprint).append("-")
                    .append(buildTime).append("-");
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] bs = md5.digest(buildInfo.toString().getBytes(StandardCharsets.UTF_8));
            String string = new BigInteger(1, bs).toString(16);
            //结果不一定为32位十六进制字符串，需要在前面补0
            while (string.length() < 32) {
                string = "0" + string;
            }
            deviceId.append(string);
            deviceId.insert(0, "UUID_");
        } catch (NoSuchAlgorithmException e) {
            // 无MD5算法时返回随机id
        }

        // The random fallback is used only when MD5 is unavailable, and it differs on every call.
        return deviceId.length() == 0 ? "UUID_random_" + UUID.randomUUID().toString() : deviceId.toString();
    }

    public static String getSerial() {
        try {
            // Reads Build.SERIAL by reflection. Any of the listed reflection exceptions returns
            // "".
            return Build.class.getField("SERIAL").get(null).toString();
        } catch (IllegalAccessException | IllegalArgumentException | NoSuchFieldException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * A null context returns "". Settings.Secure.getString can itself return null, and that null
     * is passed through unchanged.
     */
    public static String getAndroidId(Context context) {
        if (context == null) {
            return "";
        }

        String id = "";
        try {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return id;
    }

    /**
     * 跳转系统设置界面
     */
    public static void toSelfSetting(Context context) {
        // Opens this app's details page in system settings. FLAG_ACTIVITY_NEW_TASK lets a
        // non-Activity context start it.
        Intent localIntent = new Intent();
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        localIntent.setData(Uri.fromParts("package", context.getPackageName(), null));
        context.startActivity(localIntent);
    }

    /**
     * 显示包含一个按钮点击回调
     */
    public static void showDialogSingleCallBackWithTitle(final Context context, final String infomation, String title, String btnLeft, final UiUtilsSingleBtnCallback uiUtilsCallback) {
        // The title argument is shown in tv_dialog_content, and infomation in txt_show. Back and
        // outside taps close the dialog without calling the callback.
        final AlertDialog builder = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.Theme_Transparent)).create();
        // show() comes before getWindow().setContentView because an AlertDialog installs its own
        // layout when first shown, which would replace a layout set earlier. findViewById works
        // only after the custom layout is set.
        builder.show();
        builder.setCancelable(true);
        builder.setCanceledOnTouchOutside(true);
        builder.getWindow().setContentView(R.layout.alert_common_dialog_single_bt_with_title);
        TextView leftButton = builder.findViewById(R.id.btn_sure);
        leftButton.setText(btnLeft);
        TextView btn_show = builder.findViewById(R.id.txt_show);
        btn_show.setText(infomation);

        TextView tvDialogContent = builder.findViewById(R.id.tv_dialog_content);
        tvDialogContent.setText(title);
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (uiUtilsCallback != null) {
                    uiUtilsCallback.confirmClickListener();
                }
                builder.dismiss();
            }
        });
    }

    /**
     * 显示包含一个按钮点击回调
     */
    public static void showDialogSingleCallBack(final Context context, final String infomation, String singleStr, final UiUtilsSingleBtnCallback uiUtilsCallback) {


        // Cannot be cancelled by back or outside taps, so the button is the only way to close it.
        // The callback runs before dismiss.
        final AlertDialog builder = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.Theme_Transparent)).create();
        builder.show();
        builder.setCancelable(false);
        builder.setCanceledOnTouchOutside(false);
        builder.getWindow().setContentView(R.layout.alert_common_dialog_single_bt);
        TextView btn_sure = builder.findViewById(R.id.btn_sure);
        btn_sure.setText(singleStr);
        TextView btn_show = builder.findViewById(R.id.txt_show);
        btn_show.setText(infomation);
        btn_sure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (uiUtilsCallback != null) {
                    uiUtilsCallback.confirmClickListener();
                }
                builder.dismiss();

            }
        });
    }

    /**
     * 显示包含一个按钮点击回调
     */
    public static void showDialogSingleCallBackNewUi(final Context context, final String infomation, String title, String singleStr, final UiUtilsSingleBtnCallback uiUtilsCallback) {
        // Same flow as showDialogSingleCallBack with the new_ui layout. title goes to
        // tv_dialog_content and infomation to txt_show.
        final AlertDialog builder = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.Theme_Transparent)).create();
        builder.show();
        builder.setCancelable(false);
        builder.setCanceledOnTouchOutside(false);
        builder.getWindow().setContentView(R.layout.alert_common_dialog_single_bt_new_ui);
        TextView btn_sure = builder.findViewById(R.id.btn_sure);
        btn_sure.setText(singleStr);
        TextView btn_show = builder.findViewById(R.id.txt_show);
        btn_show.setText(infomation);
        TextView tvDialogContent = builder.findViewById(R.id.tv_dialog_content);
        tvDialogContent.setText(title);
        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (uiUtilsCallback != null) {
                    uiUtilsCallback.confirmClickListener();
                }
                builder.dismiss();

            }
        });
    }


    /**
     * 显示包含一个按钮点击回调 限制最大行数
     */
    public static void showDialogSingleCallBackMaxHeight(final Context context, final String infomation, String singleStr, final UiUtilsSingleBtnCallback uiUtilsCallback) {
        // Limits the message to six visible lines. ScrollingMovementMethod lets longer text scroll
        // inside the TextView.
        final AlertDialog builder = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.Theme_Transparent)).create();
        builder.show();
        builder.setCancelable(false);
        builder.setCanceledOnTouchOutside(false);
        builder.getWindow().setContentView(R.layout.alert_common_dialog_single_bt_max_height);
        TextView btn_sure = builder.findViewById(R.id.btn_sure);
        btn_sure.setText(singleStr);
        TextView btn_show = builder.findViewById(R.id.txt_show);
        btn_show.setText(infomation);
        btn_show.setMovementMethod(ScrollingMovementMethod.getInstance());
        btn_show.setMaxLines(6);

        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (uiUtilsCallback != null) {
                    uiUtilsCallback.confirmClickListener();
                }
                builder.dismiss();

            }
        });
    }


    /**
     * 重置密码的提示弹窗
     */
    public static void showDialogPwdReset(final Context context, final UiUtilsSingleBtnCallback uiUtilsCallback) {
        // Shows a fixed password-reset notice in red in two places: characters 6 to 14, and
        // character 47 to the end. The indices are tied to that exact text, so changing the text
        // means rechecking 6, 15 and 47 against its length.
        final AlertDialog builder = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.Theme_Transparent)).create();
        builder.show();
        builder.setCancelable(false);
        builder.setCanceledOnTouchOutside(false);
        builder.getWindow().setContentView(R.layout.alert_pwd_set);
        TextView btn_sure = builder.findViewById(R.id.btn_sure);
        btn_sure.setText("重置密码");
        TextView txtTitle = builder.findViewById(R.id.txt_show);
        TextView tvDialogContent = builder.findViewById(R.id.tv_dialog_content);
        SpannableStringBuilder builder1 = new SpannableStringBuilder("尊敬的客户，为保证您的账号安全，可乐GO现对账号密码进行安全升级，" +
                "您之前使用的密码安全等级较低，请您将账号密码由弱安全密码重置为强安全密码再进行登录。");
        //ForegroundColorSpan 为文字前景色，BackgroundColorSpan为文字背景色
        builder1.setSpan(new ForegroundColorSpan(Color.RED), 6, 15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder1.setSpan(new ForegroundColorSpan(Color.RED), 47, builder1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        tvDialogContent.setText(builder1);
        btn_sure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (uiUtilsCallback != null) {
                    uiUtilsCallback.confirmClickListener();
                }
                builder.dismiss();

            }
        });
    }


    /**
     * 商机任务的提醒弹窗
     */
    public static void showDialogPlatTaskConfirmBook(final Context context, final String infomation, final String infomationsub, String singleStr, final UiUtilsSingleBtnCallback uiUtilsCallback) {

        // Uses the single-button layout from showDialogSingleCallBack plus a second line:
        // infomation goes to txt_show and infomationsub to tv_dialog_content.
        final AlertDialog builder = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.Theme_Transparent)).create();
        builder.show();
        builder.setCancelable(false);
        builder.setCanceledOnTouchOutside(false);
        builder.getWindow().setContentView(R.layout.alert_common_dialog_single_bt);
        TextView btn_sure = builder.findViewById(R.id.btn_sure);
        TextView tvDialogContent = builder.findViewById(R.id.tv_dialog_content);
        btn_sure.setText(singleStr);
        TextView btn_show = builder.findViewById(R.id.txt_show);
        btn_show.setText(infomation);

        tvDialogContent.setText(infomationsub);
        btn_sure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (uiUtilsCallback != null) {
                    uiUtilsCallback.confirmClickListener();
                }
                builder.dismiss();

            }
        });
    }


    /**
     * 显示一个提示选择框Dialog,两个回调
     */
    public static void showDialogTwoBtnCallBack(Context context, final String title, String infomation, String rightBtnTxt, String leftBtnTxt, final UiUtilsTwoBtnCallback uiUtilsCallback) {


        // rightBtnTxt labels btn_sure, which calls rightClickListener; leftBtnTxt labels
        // btn_cancel, which calls leftClickListener. Each calls its callback and then dismisses.
        // Back and outside taps close the dialog without either callback.
        final AlertDialog builder = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.Theme_Transparent)).create();
        builder.show();
        builder.setCancelable(true);
        builder.setCanceledOnTouchOutside(true);
        builder.getWindow().setContentView(R.layout.alert_common_dialog); //设置Dialog要显示的布局
        Button rightBtn = builder.findViewById(R.id.btn_sure);
        rightBtn.setText(rightBtnTxt);
        Button leftBtn = builder.findViewById(R.id.btn_cancel);
        leftBtn.setText(leftBtnTxt);
        TextView txt_title = builder.findViewById(R.id.txt_title);
        // infomation is written to the title view first. It is then replaced by title, or the view
        // is hidden when title is empty, so the title view never ends up showing infomation.
        txt_title.setText(infomation);
        TextView btn_show = builder.findViewById(R.id.txt_show);
        btn_show.setText(infomation);
        //只有标题不为空时 才展示
        if (TextUtils.isEmpty(title)) {
            txt_title.setVisibility(View.GONE);
        } else {
            txt_title.setVisibility(View.VISIBLE);
            txt_title.setText(title);
        }
        //设置按钮的点击事件
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (uiUtilsCallback != null) {
                    uiUtilsCallback.rightClickListener();
                }
                builder.dismiss();

            }
        });
        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (uiUtilsCallback != null) {
                    uiUtilsCallback.leftClickListener();
                }
                builder.dismiss();

            }
        });
    }

    /**
     * 显示一个提示选择框Dialog,两个回调，对话框消失时回调消失方法
     */
    public static void showDialogTwoBtnCallBackWithDismissCallback(Context context,  final String title,String infomation, String rightBtnTxt, String leftBtnTxt, final UiUtilsTwoBtnCallbackWithDismiss uiUtilsCallback) {
        // The button and title handling match showDialogTwoBtnCallBack. The dismiss listener adds
        // a final callback: a button tap calls its own method first, then dismiss triggers
        // onDismiss. A back or outside tap calls only onDismiss.
        final AlertDialog builder = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.Theme_Transparent)).create();
        builder.show();
        builder.setCancelable(true);
        builder.setCanceledOnTouchOutside(true);
        builder.getWindow().setContentView(R.layout.alert_common_dialog); //设置Dialog要显示的布局
        Button rightBtn = builder.findViewById(R.id.btn_sure);
        rightBtn.setText(rightBtnTxt);
        Button leftBtn = builder.findViewById(R.id.btn_cancel);
        leftBtn.setText(leftBtnTxt);
        TextView txt_title =  builder.findViewById(R.id.txt_title);
        txt_title.setText(infomation);
        TextView btn_show = builder.findViewById(R.id.txt_show);
        btn_show.setText(infomation);
        //只有标题不为空时 才展示
        if(TextUtils.isEmpty(title)){
            txt_title.setVisibility(View.GONE);
        }else{
            txt_title.setVisibility(View.VISIBLE);
            txt_title.setText(title);
        }
        //设置按钮的点击事件
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (uiUtilsCallback != null) {uiUtilsCallback.rightClickListener();}
                builder.dismiss();
            }
        });
        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (uiUtilsCallback != null) {  uiUtilsCallback.leftClickListener();  }
                builder.dismiss();
            }
        });

        // Registered after the buttons but before any tap can happen, so every dismissal reaches
        // onDismiss.
        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (uiUtilsCallback != null) {  uiUtilsCallback.onDismiss();  }
            }
        });

    }

    /**
     * Shows contract name and customer info with fixed labels, and hides the report line when
     * reportInfo is empty. The confirm button calls the callback and dismisses. The close icon and
     * outside taps dismiss without it.
     */
    public static void showDialogCustChangeCallBack(Context context,
                                                    String contractName, String custInfo, String reportInfo,
                                                    String rightBtnTxt, final UiUtilsSingleBtnCallback uiUtilsCallback) {
        final AlertDialog builder = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.Theme_Transparent)).create();
        builder.show();
        builder.setCancelable(true);
        builder.setCanceledOnTouchOutside(true);
        builder.getWindow().setContentView(R.layout.alert_cust_change_dialog); //设置Dialog要显示的布局
        Button rightBtn = builder.findViewById(R.id.btn_sure);
        rightBtn.setText(rightBtnTxt);
        TextView txtYName = builder.findViewById(R.id.txt_y_name);
        TextView txtXName = builder.findViewById(R.id.txt_x_name);
        TextView txtAName = builder.findViewById(R.id.txt_a_name);
        ImageView dialogClose = builder.findViewById(R.id.dialog_close);
        txtYName.setText("签约姓名：" + contractName);
        txtXName.setText("客资信息：" + custInfo);
        if (TextUtils.isEmpty(reportInfo)) {
            txtAName.setVisibility(View.GONE);
        } else {
            txtAName.setVisibility(View.VISIBLE);
            txtAName.setText("提报信息：" + reportInfo);
        }
        TextView tvMiddleRed = builder.findViewById(R.id.tv_middle_red);
        String start = "为确保您的利益，需要解除原有签约信息并重新进行签约，";
        String end = "签约完成后可以正常提现。";
        SpannableString spannableString = new SpannableString(start + end);
        // Characters 8 to 24 of the joined notice are shown in red. The indices depend on the two
        // fixed strings, so editing them means moving 8 and 25 to match.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#F11A1A")), 8, 25, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvMiddleRed.setText(spannableString);
        dialogClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
            }
        });
        //设置按钮的点击事件
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (uiUtilsCallback != null) {
                    uiUtilsCallback.confirmClickListener();
                }
                builder.dismiss();

            }
        });
    }


    /**
     * 客户经理提单获取赠品結果弹窗
     */
    public static void showkhhGetGiftResultDialog(final Context context) {
        // Shows static layout content. Only the close icon, back or an outside tap closes it, and
        // no callback is involved.
        final AlertDialog builder = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.Theme_Transparent)).create();
        builder.show();
        builder.setCancelable(true);
        builder.setCanceledOnTouchOutside(true);
        builder.getWindow().setContentView(R.layout.alert_khh_get_gift_result_dialog); //设置Dialog要显示的布局
        ImageView dialogClose = builder.findViewById(R.id.dialog_close);
        dialogClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
            }
        });
    }


    /**
     * Same as showDialogTwoBtnCallBack but takes a SpannableString message and cannot be
     * cancelled, so the user must tap one of the two buttons.
     */
    public static void showDialogTwoBtnMessageSpannableCallBack(Context context, String title, SpannableString infomation, String rightBtnTxt, String leftBtnTxt, final UiUtilsTwoBtnCallback uiUtilsCallback) {
        final AlertDialog builder = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.Theme_Transparent)).create();
        builder.show();
        builder.setCancelable(false);
        builder.setCanceledOnTouchOutside(false);

        builder.getWindow().setContentView(R.layout.alert_common_dialog); //设置Dialog要显示的布局
        Button rightBtn = builder.findViewById(R.id.btn_sure);
        rightBtn.setText(rightBtnTxt);
        Button leftBtn = builder.findViewById(R.id.btn_cancel);
        leftBtn.setText(leftBtnTxt);
        TextView txt_title = builder.findViewById(R.id.txt_title);
        txt_title.setText(infomation);
        TextView btn_show = builder.findViewById(R.id.txt_show);
        btn_show.setText(infomation);
        //只有标题不为空时 才展示
        if (TextUtils.isEmpty(title)) {
            txt_title.setVisibility(View.GONE);
        } else {
            txt_title.setVisibility(View.VISIBLE);
            txt_title.setText(title);
        }
        //设置按钮的点击事件
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (uiUtilsCallback != null) {
                    uiUtilsCallback.rightClickListener();
                }
                builder.dismiss();

            }
        });
        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (uiUtilsCallback != null) {
                    uiUtilsCallback.leftClickListener();
                }
                builder.dismiss();

            }
        });
    }

    /**
     * 返点成功弹窗
     */
    public static void showDialogGetRebateSuccess(Context context, final UiUtilsTwoBtnCallback uiUtilsCallback) {
        // The button labels come from the layout. The two buttons call their callbacks before
        // dismissing; the close icon only dismisses.
        final AlertDialog builder = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.Theme_Transparent)).create();
        builder.show();
        builder.setCancelable(true);
        builder.setCanceledOnTouchOutside(true);
        builder.getWindow().setContentView(R.layout.alert_rebate_dialog); //设置Dialog要显示的布局
        Button rightBtn = builder.findViewById(R.id.btn_sure);
        Button leftBtn = builder.findViewById(R.id.btn_cancel);
        ImageView dialogClose = builder.findViewById(R.id.dialog_close);

        //设置按钮的点击事件
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (uiUtilsCallback != null) {
                    uiUtilsCallback.rightClickListener();
                }
                builder.dismiss();

            }
        });
        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (uiUtilsCallback != null) {
                    uiUtilsCallback.leftClickListener();
                }
                builder.dismiss();

            }
        });
        dialogClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
            }
        });
    }


    /***
     * 显示费用说明弹窗
     */
    public static void showDialogRebateDescription(Context context, String description) {
        // Shows the description text in txt_show. Close, back and outside taps all just dismiss.
        final AlertDialog builder = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.Theme_Transparent)).create();
        builder.show();
        builder.setCancelable(true);
        builder.setCanceledOnTouchOutside(true);
        builder.getWindow().setContentView(R.layout.alert_rebate_description_dialog);
        ImageView dialogClose = builder.findViewById(R.id.dialog_close);
        TextView tvinfo = builder.findViewById(R.id.txt_show);
        tvinfo.setText(description);
        dialogClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
            }
        });
    }

    /**
     * Creates an empty .jpg in the app's external Pictures directory and returns its absolute
     * path. On failure it shows a toast and returns "" instead of null. startCamera and
     * fragmentStartCamera launch nothing when given "".
     */
    public static String getTempCamPath(Activity activity) {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss",
                Locale.CHINA).format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File picPath = null;
        try {
            picPath = File.createTempFile(imageFileName, ".jpg", storageDir);
        } catch (IOException e) {
            e.printStackTrace();
            showCrouton(activity, "相机拍照缓存创建失败！请检查存储权限");
            return "";
        }
        return picPath.getAbsolutePath();
    }

    /**
     * Like getTempCamPath, but creates a TEMP_FILE-prefixed .tmp file in the app's external
     * Downloads directory.
     */
    public static String getTempFilePath(Activity activity) {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss",
                Locale.CHINA).format(new Date());
        String imageFileName = "TEMP_FILE" + timeStamp + "_";
        File storageDir = activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        File picPath = null;
        try {
            picPath = File.createTempFile(imageFileName, ".tmp", storageDir);
        } catch (IOException e) {
            e.printStackTrace();
            showCrouton(activity, "缓存创建失败！请检查存储权限");
            return "";
        }
        return picPath.getAbsolutePath();
    }

    /**
     * Does nothing when compressPicPath is empty. Otherwise it creates the parent directory (one
     * level) if missing and hands the camera a URI for that file as EXTRA_OUTPUT. From API 24 the
     * URI comes from FileProvider with authority package name + ".fileProvider", and a mismatch
     * with the declared provider throws. Any exception is caught and printed, so no camera opens
     * and no result arrives.
     */
    public static void fragmentStartCamera(Fragment fragment, int flag, String compressPicPath) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        try {
            if (!TextUtils.isEmpty(compressPicPath)) {
                File file = new File(compressPicPath);
                File fileParent = file.getParentFile();
                if (!fileParent.exists()) {
                    fileParent.mkdir();
                }
                Uri picUri;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    picUri = FileProvider.getUriForFile(fragment.getActivity(),
                            fragment.getActivity().getPackageName() + ".fileProvider",
                            file);
                } else {
                    picUri = Uri.fromFile(file);
                }
                // The read and write grants let the camera app write into the FileProvider URI.
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, picUri);
                // getSysCamIntent changes and returns the same Intent object, so calling it again
                // gives that object back with the same settings. When it returns null, the
                // unpinned intent is launched so any camera app can answer.
                if (getSysCamIntent(fragment, null, intent) != null) {
                    fragment.startActivityForResult(getSysCamIntent(fragment, null, intent), flag);
                } else {
                    fragment.startActivityForResult(intent, flag);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes the Activity from the fragment when none is passed. For every system app that can
     * handle the intent, the method pins it as the component, so the last match in the list wins.
     * It returns null when no system app matches or the lookup throws, and then callers fall back
     * to the plain intent.
     */
    public static Intent getSysCamIntent(Fragment fragment, Activity activity, Intent intent) {
        if (null == activity) {
            activity = fragment.getActivity();
        }
        Intent addIntent = intent;
        Intent sysCamIntent = null;
        PackageManager packageManager;

        //优先指定系统自带的相机应用
        String manufacturer = SystemUtil.getDeviceBrand();
        int mSDKVersion = Build.VERSION.SDK_INT;
        D.loge("getSysCamIntent", "手机厂商：" + manufacturer + "，系统版本：" + Build.VERSION.SDK_INT);
        // For the one brand string checked here on API 33 and above, the intent is returned with
        // task flags only and no component, skipping the system-app lookup.
        if (!TextUtils.isEmpty(manufacturer) && manufacturer.toLowerCase().contains("vivo")) {
            //vivo Android 13 及以上不指定相机组件
            if (mSDKVersion >= Build.VERSION_CODES.TIRAMISU) {
                addIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                addIntent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                return addIntent;
            }
        }

        try {
            packageManager = activity.getPackageManager();
            List<ResolveInfo> resolveInfoList = packageManager.queryIntentActivities(intent, 0);
            if (resolveInfoList != null && resolveInfoList.size() > 0) {
                for (ResolveInfo image : resolveInfoList) {
                    if ((image.activityInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                        String packageName = image.activityInfo.packageName;
                        String defaultCamera = image.activityInfo.name;
                        addIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        addIntent.setComponent(new ComponentName(packageName, defaultCamera));
                        addIntent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                        sysCamIntent = addIntent;
                    }
                }
            }
            //没有系统相机时返回null
            addIntent = sysCamIntent;
        } catch (Exception e) {
            addIntent = sysCamIntent;
            e.printStackTrace();
        }

        return addIntent;
    }

    /**
     * Activity version of fragmentStartCamera. It has the same empty-path skip, FileProvider
     * authority, grants and fallback when getSysCamIntent returns null.
     */
    public static void startCamera(Activity activity, int code, String compressPicPath) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        try {
            if (!TextUtils.isEmpty(compressPicPath)) {
                File file = new File(compressPicPath);
                File fileParent = file.getParentFile();
                if (!fileParent.exists()) {
                    fileParent.mkdir();
                }
                Uri picUri;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    picUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileProvider", file);
                } else {
                    picUri = Uri.fromFile(file);
                }
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, picUri);
                if (getSysCamIntent(null, activity, intent) != null) {
                    activity.startActivityForResult(getSysCamIntent(null, activity, intent), code);
                } else {
                    activity.startActivityForResult(intent, code);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 适用于相机取bitmap
     * 质量压缩  图片按比例大小压缩方法
     */
    public static Bitmap getBitmapFromCamer(String picPath) {
        // 读取图片旋转角度
        int angle = PhotoBitmapUtils.readPictureDegree(picPath);
        // 读取图片大小进行二次采样
        Bitmap bmp = null;
        // The EXIF rotation is read before decoding. A decode exception is printed and leaves bmp
        // null, and that null is still passed to rotaingImageView.
        try {
            bmp = PhotoBitmapUtils.decodeFile(picPath);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return PhotoBitmapUtils.rotaingImageView(angle, bmp);

    }

    /**
     * 适用于相机取bitmap
     * 质量压缩  图片按比例大小压缩方法
     */
    public static Bitmap getBitmapFromCamer(String picPath, int sampleSize) {
        // 读取图片旋转角度
        int angle = PhotoBitmapUtils.readPictureDegree(picPath);
        // 读取图片大小进行二次采样
        Bitmap bmp = null;
        // Same as the one-argument version, but passes sampleSize through to
        // PhotoBitmapUtils.decodeFile.
        try {
            bmp = PhotoBitmapUtils.decodeFile(picPath, sampleSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return PhotoBitmapUtils.rotaingImageView(angle, bmp);
    }

    /**
     * 适用于相机取bitmap
     * 质量压缩  图片按比例大小压缩方法
     */
    public static Bitmap getBitmapFromCamer(String picPath, int targetWidth, int targetHeight) {
        // 读取图片旋转角度
        int angle = PhotoBitmapUtils.readPictureDegree(picPath);
        // 读取图片大小进行二次采样
        Bitmap bmp = null;
        // Same flow, with decoding aimed at targetWidth × targetHeight by
        // PhotoBitmapUtils.decodeFile.
        try {
            bmp = PhotoBitmapUtils.decodeFile(picPath, targetWidth, targetHeight);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return PhotoBitmapUtils.rotaingImageView(angle, bmp);

    }

    /**
     * 适用于相机取bitmap
     * 质量压缩  图片按比例大小压缩方法--------人工智能专用
     */
    public static Bitmap getBitmapFromCamerAI(String picPath) {
        // 读取图片旋转角度
        int angle = PhotoBitmapUtils.readPictureDegree(picPath);
        // 读取图片大小进行二次采样

        BitmapFactory.Options opts = new BitmapFactory.Options();
        // RGB_565 stores 2 bytes per pixel instead of ARGB_8888's 4, and a sample size of 4 keeps
        // a quarter of each side. A 4000×3000 photo decodes to 1000×750, which is about 1.5 MB.
        opts.inPreferredConfig = Bitmap.Config.RGB_565;
        opts.inPurgeable = true;
        opts.inInputShareable = true;
        opts.inSampleSize = 4;
        Bitmap bmp = BitmapFactory.decodeFile(picPath, opts);
        return PhotoBitmapUtils.rotaingImageView(angle, bmp);

    }

    /**
     * 对大图进行压缩
     */
    public static Bitmap ImageSizeCompress(Activity activity, Uri uri) {
        // Opens the URI twice because the bounds-only decode consumes the first stream. The sample
        // size is the larger of ceil(image height / screen height) and ceil(image width / screen
        // width). A 4000×3000 image on a 1080×2340 screen gives max(2, 4) = 4. Any exception
        // returns null, and both streams are closed in finally.
        Bitmap rtnBitmap = null;
        InputStream in = null;
        InputStream in2 = null;
        try {
            in = activity.getContentResolver().openInputStream(uri);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;// 只解码图片边沿
            BitmapFactory.decodeStream(in, null, options);
            // 获取屏幕的宽和高
            DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
            int screenHigh = metrics.heightPixels;
            int screenWidth = metrics.widthPixels;
            // 计算缩放比例
            int scale = 1;
            int inHigh = options.outHeight;
            int inWdith = options.outWidth;
            int widthScale = (int) Math.ceil((float) inHigh / (float) screenHigh);
            int heightScale = (int) Math.ceil((float) inWdith / (float) screenWidth);
            scale = Math.max(widthScale, heightScale);// 取大的缩放比例
            // 缩小比例
            if (scale > 1) {
                options.inSampleSize = scale;
            }
            options.inJustDecodeBounds = false;// 解码全部
            in2 = activity.getContentResolver().openInputStream(uri);
            rtnBitmap = BitmapFactory.decodeStream(in2, null, options);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (in2 != null) {
                    in2.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return rtnBitmap;
    }


    /**
     * Picks the smallest sample size at which the decoded width and height are each at most 1.4
     * times the target. A 4000 px width with dstWidth 1000 rejects 1 (4000) and 2 (2000) and
     * accepts 3 (1333); the height must pass the same test. When the bounds could not be read,
     * outWidth and outHeight are 0 or negative, so 1 is accepted at once.
     */
    public static Bitmap decodeUri(Context ctx, Uri uri, int dstWidth, int dstHeight) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        resolveUri(ctx, uri, opts);

        for (int sampleSize = 1; sampleSize < Integer.MAX_VALUE; sampleSize++) {
            if ((opts.outWidth / sampleSize) > dstWidth && (opts.outWidth / sampleSize) > (dstWidth * 1.4)) {//激进原则，太大了不要
                continue;//相当于sampleSize++
            }

            if ((opts.outHeight / sampleSize) > dstHeight && (opts.outHeight / sampleSize) > (dstHeight * 1.4)) {//激进原则，太大了不要
                continue;//相当于sampleSize++
            }
            opts.inSampleSize = sampleSize;
            break;
        }

        opts.inJustDecodeBounds = false;
        // RGB_565 halves memory against the default ARGB_8888 but drops the alpha channel.
        opts.inPreferredConfig = Bitmap.Config.RGB_565;
        Bitmap bitmap = null;
        try {
            bitmap = resolveUriForBitmap(ctx, uri, opts);
        } catch (Throwable t) {
            t.printStackTrace();
        }

        return bitmap;
    }

    /**
     * Fills opts with the image bounds only for content and file URIs, both read through
     * ContentResolver.openInputStream. Other schemes and failures are only logged, so opts keeps
     * its default sizes.
     */
    private static void resolveUri(Context ctx, Uri uri, BitmapFactory.Options opts) {

        if (uri == null) {
            return;
        }

        String scheme = uri.getScheme();
        if (ContentResolver.SCHEME_CONTENT.equals(scheme) || ContentResolver.SCHEME_FILE.equals(scheme))//读取压缩解码图片才去读取流，不然他分项解码只是解析流。
        {
            InputStream stream = null;
            try {
                stream = ctx.getContentResolver().openInputStream(uri);
                BitmapFactory.decodeStream(stream, null, opts);
            } catch (Exception e) {
                Log.w("resolveUri", "Unable to open content: " + uri, e);
            } finally {
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (IOException e) {
                        Log.w("resolveUri", "Unable to close content: " + uri, e);
                    }
                }
            }
        } else if (ContentResolver.SCHEME_ANDROID_RESOURCE.equals(scheme)) {
            //android.resource://com.package.name/raw/filename
            //android.resource://com.package.name/drawable/filename
            //android.resource://com.package.name/id
            Log.w("resolveUri", "Unable to close content: " + uri);
        } else {
            Log.w("resolveUri", "Unable to close content: " + uri);
        }

    }

    /**
     * Decodes with the options chosen by decodeUri. Like resolveUri, it reads only content and
     * file URIs and returns null for other schemes or on failure.
     */
    private static Bitmap resolveUriForBitmap(Context ctx, Uri uri, BitmapFactory.Options opts) {
        if (uri == null) {
            return null;
        }

        Bitmap bitmap = null;
        String scheme = uri.getScheme();
        if (ContentResolver.SCHEME_CONTENT.equals(scheme) || ContentResolver.SCHEME_FILE.equals(scheme))//读取压缩解码图片才去读取流，不然他分项解码只是解析流。
        {
            InputStream stream = null;
            try {
                stream = ctx.getContentResolver().openInputStream(uri);//通过Uri作为路径只能这个方法，第一部分解析做检测。
                bitmap = BitmapFactory.decodeStream(stream, null, opts);
            } catch (Exception e) {
                Log.w("resolveUriForBitmap", "Unable to open content: " + uri, e);
            } finally {
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (IOException e) {
                        Log.w("resolveUriForBitmap", "Unable to close content: " + uri, e);
                    }
                }
            }
        } else if (ContentResolver.SCHEME_ANDROID_RESOURCE.equals(scheme)) {
            //android.resource://com.package.name/raw/filename
            //android.resource://com.package.name/drawable/filename
            //android.resource://com.package.name/id
            Log.w("resolveUriForBitmap", "Unable to close content: " + uri);
        } else {
            Log.w("resolveUriForBitmap", "Unable to close content: " + uri);
        }

        return bitmap;
    }

    /**
     * 通过系统相册获取照片
     */

    public static Bitmap getBitmapFromAlbum(Context activity, Intent data) {

        // The "data" extra holds a small bitmap when the returning app supplies one. If it is
        // absent, the image URI is decoded by PhotoBitmapUtils.setImage instead.
        Bitmap tempBmp = data.getParcelableExtra("data");
        if (tempBmp == null) {
            Uri uri = data.getData();
            if (uri != null) {
                tempBmp = PhotoBitmapUtils.setImage(activity, uri);
            }
        }

        return tempBmp;
    }

    /**
     * 删除单个文件
     *
     * @param filePath$Name 要删除的文件的文件名
     * @return 单个文件删除成功返回true，否则返回false
     */
    public static boolean deleteSingleFile(String filePath$Name) {
        // Returns true only when the path exists, is a regular file and delete() succeeds. Empty
        // paths, directories and missing files return false and are logged.
        if (TextUtils.isEmpty(filePath$Name)) {
            Log.e("--Method--", "deleteSingleFile: 删除单个文件失败！");
            return false;
        }

        File file = new File(filePath$Name);
        // 如果文件路径所对应的文件存在，并且是一个文件，则直接删除
        if (file.exists() && file.isFile()) {
            if (file.delete()) {
                Log.e("--Method--", "deleteSingleFile: 删除单个文件" + filePath$Name + "成功！");
                return true;
            } else {
                Log.e("--Method--", "deleteSingleFile: 删除单个文件" + filePath$Name + "失败！");
                return false;
            }
        } else {
            Log.e("--Method--", "deleteSingleFile: 删除单个文件" + filePath$Name + "文件不存在！");
            return false;
        }
    }


    public static void showChangeProductNumDialog(Context context, String defNums, ChangeNumListener listener) {

        // The dialog is 80 % of the display width with a transparent background. Back does
        // nothing, and outside taps close it only while the field is empty. The right action
        // parses defNums and the input as ints, so both must be numeric; an empty input counts as
        // 0. With default "5", input "8" reports +3 and an empty input reports -5.
        Dialog dialog = new Dialog(context, R.style.Theme_Transparent_input);
        View view = LayoutInflater.from(context).inflate(R.layout.layout_change_product_num, null);
        EditText etStock = view.findViewById(R.id.et_stock);
        TextView tvActionLeft = view.findViewById(R.id.tv_action_left);
        TextView tvActionRight = view.findViewById(R.id.tv_action_right);

        dialog.setContentView(view);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(true);
        // 获取屏幕宽度
        Display display = dialog.getWindow().getWindowManager().getDefaultDisplay();
        // 获取对话框当前的参数值
        WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
        attributes.width = (int) (display.getWidth() * .8);

        dialog.getWindow().setAttributes(attributes);

        changeNumber = 0;

        // The left action dismisses before calling onLeftClick.
        tvActionLeft.setOnClickListener(v -> {
            dialog.dismiss();
            listener.onLeftClick();
        });


        tvActionRight.setOnClickListener(v -> {
            String input = etStock.getText().toString();
            int numDef = Integer.parseInt(defNums);
            int numInputs = 0;
            if (!TextUtils.isEmpty(input)) {
                numInputs = Integer.parseInt(input);
            }

            // The delta is stored in the static changeNumber and also passed to the listener
            // together with the raw input text.
            changeNumber = numInputs - numDef;
            listener.onRightClick(etStock.getText().toString(), changeNumber);

            dialog.dismiss();
        });

        //监听edittext 值是否为空，为空则设置 点击外部取消，反之
        etStock.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Non-empty text disables outside-tap dismissal so a typed quantity is not lost.
                // Emptying the field enables it again.
                if (TextUtils.isEmpty(s.toString())) {
                    dialog.setCanceledOnTouchOutside(true);
                } else {
                    dialog.setCanceledOnTouchOutside(false);
                }
            }
        });

        // Set after the watcher is attached, so a non-empty default already blocks outside-tap
        // dismissal when the dialog opens.
        etStock.setText(defNums);

        // Focus and the soft keyboard are requested in onShow because the window is visible by
        // then. The cursor is moved to the end of the default value.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                etStock.setFocusable(true);
                etStock.setFocusableInTouchMode(true);
                etStock.requestFocus();

                InputMethodManager imm = (InputMethodManager) etStock.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(etStock, 0);
                etStock.setSelection(etStock.getText().length());
            }
        });

        dialog.show();
    }


    /**
     * Runs only when ModelUtils.isEMUI() is true on API 27 or above. It resets the input type to
     * plain text and then reapplies PasswordTransformationMethod, so characters stay masked.
     */
    public static void enableToast(EditText passWordEdit) {
        // EMUI 且 Android 8.1 及以上时，重新设置输入类型和密码显示方式
        if (ModelUtils.isEMUI() && android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            passWordEdit.setInputType(InputType.TYPE_CLASS_TEXT);
            passWordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
    }

    /**
     * 可乐已绑定请先解绑
     */

    public static void showColaCusResBindDialog(Context context, View viewParent, String msg) {
        // Cannot be cancelled by back or outside taps; the close icon or one of the two buttons
        // must be used. An empty msg leaves the layout's default text in txt_show.
        final AlertDialog dialog = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.Theme_Transparent)).create();
        dialog.show();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setContentView(R.layout.alert_common_dialog_with_close_icon);
        Button rightBtn = dialog.findViewById(R.id.btn_sure);
        rightBtn.setText("申请");
        Button leftBtn = dialog.findViewById(R.id.btn_cancel);
        leftBtn.setText("绑定");

        TextView btn_show = dialog.findViewById(R.id.txt_show);
        if (!TextUtils.isEmpty(msg)) {
            btn_show.setText(msg);
        }

        dialog.findViewById(R.id.ib_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        //设置按钮的点击事件
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first, then opens a bottom choice popup holding one service number.
                // That number comes from preferences, with a built-in default. Choosing position 0
                // opens the dialer with it.
                dialog.dismiss();
                //拨打客服电话弹窗
                List<String> list1 = new ArrayList<>();
                list1.add(PreferenceSettings.getSettingString(context, PreferenceSettings.SettingsField.SERVICE_PHONE, "010-55550000"));
                CommonChoicePopwindow choice = new CommonChoicePopwindow(context, "", list1,
                        new CommonChoicePopwindow.PopChoiceClickListener() {
                            @Override
                            public void onItemClick(int position) {
                                if (0 == position) { //客服电话
                                    Intent intent = new Intent();
                                    intent.setAction(Intent.ACTION_DIAL);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.setData(Uri.parse("tel:" + list1.get(0)));
                                    context.startActivity(intent);
                                }
                            }
                        });

                //设置底部显示
                choice.showAtLocation(viewParent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        });
        // Dismisses and opens BindColaAccountActivity with a plain startActivity, without the
        // slide animation used by the local helper.
        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                //绑定可乐账号
                Intent intent = new Intent(context, BindColaAccountActivity.class);
                context.startActivity(intent);
            }
        });

    }

    /**
     * 系统消息窗口
     */
    public static void showSysMsgDetail(Context context, MessageEntity.MessageData dataBean) {

        // Shows the message title and content in a bottom-anchored, full-width window 350 raw
        // pixels tall (not dp). Clearing NOT_FOCUSABLE and ALT_FOCUSABLE_IM and requesting
        // SOFT_INPUT_STATE_VISIBLE lets the window take focus and keyboard input.
        AlertDialog dialogBuilder = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.Theme_Transparent)).create();

        dialogBuilder.show();
        Window window;
        dialogBuilder.setCancelable(true);
        dialogBuilder.setCanceledOnTouchOutside(true);

        window = dialogBuilder.getWindow();
        window.setContentView(R.layout.dialog_sys_msg_detail);

        //location
        window.setGravity(Gravity.BOTTOM);

        dialogBuilder.getWindow().clearFlags(
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                        WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        dialogBuilder.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        //set the size
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = 350;
        window.setAttributes(wl);

        TextView tv_title = dialogBuilder.findViewById(R.id.dialog_sys_msg_detail_title);
        tv_title.setText(dataBean.title);

        TextView tv_content = dialogBuilder.findViewById(R.id.dialog_sys_msg_detail_content);
        tv_content.setText(dataBean.content);

    }

    /**
     * Paths not starting with "http", which also covers https, get the stored FILE_URL prefix.
     * With prefix P, "img/a.jpg" becomes P + "img/a.jpg". An empty stored prefix leaves the path
     * unchanged.
     */
    public static String picPath(Context ctx, String picPath) {
        if (!picPath.startsWith("http")) {//不是完整地址时加上文件头
            picPath = PreferenceSettings.getSettingString(ctx, PreferenceSettings.SettingsField.FILE_URL, "") + picPath;
        }

        D.loge("com.example.shop", "图片地址：" + picPath);
        return picPath;
    }

    /**
     * The dialog cannot be cancelled, and this method never dismisses it. The listener does not
     * receive the dialog, so closing it is up to the listener.
     */
    public static void showDialog(Context context, String msg, View.OnClickListener listener) {
        final AlertDialog dialog = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.Theme_Transparent)).create();
        // 显示窗口并设置屏幕宽高属性
        dialog.show();
        dialog.getWindow().setContentView(R.layout.alert_dialog);
        TextView sure_btn = dialog.findViewById(R.id.sure_btn);
        TextView txt_show = dialog.findViewById(R.id.txt_show);
        txt_show.setText(msg);
        //设置按钮的点击事件
        sure_btn.setOnClickListener(listener);
        dialog.setCancelable(false);

    }

    /**
     * The confirm button is the only way out because cancellation is disabled, and it just
     * dismisses.
     */
    public static void orderFaileDialog(Context context, String msg) {
        final AlertDialog dialog = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.Theme_Transparent)).create();
        // 显示窗口并设置屏幕宽高属性
        dialog.show();
        dialog.getWindow().setContentView(R.layout.dialog_create_order_error);
        TextView txt_show = dialog.findViewById(R.id.txt_show);
        txt_show.setText(msg);
        TextView sure_btn = dialog.findViewById(R.id.sure_btn);
        //设置按钮的点击事件
        sure_btn.setOnClickListener(v -> {
            dialog.dismiss();
        });
        sure_btn.setEnabled(true);
        dialog.setCancelable(false);

    }

    /***
     * 强制更新升级
     */
    public static void updateAndLogin(String code, String message, final Context context) {
        // Code "999" means a forced update, with message as the APK URL. Code "3" stops push,
        // clears the push alias and tags, and shows a confirm that finishes the screen and opens
        // the login page. Any other code shows message, or a default network-error text when
        // message is empty. context must be an Activity for the casts used in every branch.
        String info = "网络无连接,请检查设置";
        if (TextUtils.equals(code, "999")) {
            // 需要更新，强制更新
            if (TextUtils.isEmpty(message)) {

                // With no download URL, the only action finishes the current Activity.
                showDialog(context, "新版下载地址有误,请稍后再试！", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((Activity) context).finish();

                    }
                });

            } else {

                final AlertDialog dialog = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.Theme_Transparent)).create();
                if (!dialog.isShowing()) {
                    // 显示窗口并设置屏幕宽高属性
                    dialog.show();
                    dialog.getWindow().setContentView(R.layout.alert_dialog);
                    final TextView btn_cancel = dialog.findViewById(R.id.sure_btn);
                    btn_cancel.setText(context.getString(R.string.btn_update));
                    TextView type_text = dialog.findViewById(R.id.txt_show);
                    type_text.setText("发现最新版本，请点击更新");
                    final String url = message;
                    //设置按钮的点击事件
                    btn_cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The button is disabled on the first tap so a second tap cannot start
                            // another download. The dialog cannot be cancelled, so it stays on
                            // screen.
                            btn_cancel.setEnabled(false);
                            if (TextUtils.isEmpty(url)) {
                                UiUtils.showCrouton((Activity) context, "APK下载地址为空！");
                                return;
                            }

                            UiUtils.downloadApk(url.trim(), (Activity) context);
                        }
                    });
                    //对话框点击边框外不会消失,用于强制更新
                    dialog.setCancelable(false);
                }
            }
        } else if (TextUtils.equals(code, "3")) {
            // 另一处登陆后，当前设备退出登陆，跳转登录页面
            // 关闭推送
            JPushInterface.stopPush(context);
            // 清除推送标签
            JPushInterface.setAliasAndTags(context, null, null, null);

            final AlertDialog builder = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.Theme_Transparent)).create();
            if (!builder.isShowing()) {
                // 显示窗口并设置屏幕宽高属性
                builder.show();
                builder.getWindow().setContentView(R.layout.alert_dialog);
                final TextView btn_cancel = builder.findViewById(R.id.sure_btn);
                btn_cancel.setText("确定");
                TextView type_text = builder.findViewById(R.id.txt_show);
                type_text.setText(message);
                //设置按钮的点击事件
                btn_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The screen is finished before the login Activity starts, so the finished
                        // screen is not on the back stack behind the login page.
                        builder.dismiss();
                        btn_cancel.setEnabled(false);
                        ((Activity) context).finish();
                        //  登录页面
                        Intent loginFallInReLoginAct = new Intent(context, AliOneKeyLoginActivity.class);
                        UiUtils.startActivity(((Activity) context), loginFallInReLoginAct);
                    }
                });
                //对话框点击边框外不会消失
                builder.setCancelable(false);
            }
        } else {
            // 其他显示提示
            String tip_info = info;
            if (!TextUtils.isEmpty(message)) {
                tip_info = message;
            }

            showCrouton((Activity) context, tip_info);
        }
    }

    /**
     * new Handler() binds to the calling thread's Looper, so this must be called on a thread that
     * has one, normally the main thread. isClickEnable comes back 1500 ms later.
     */
    public static void continuousClicks() {
        isClickEnable = false;
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                isClickEnable = true;
            }
        }, 1500);
    }

    /**
     * @param filePath apk安装
     */
    public static void goToInsatallApk(final Context context, String filePath) {
        // Checks the signer set against the installed app, as downloadApk does, before handing the
        // file to InstallUtils. A successful install finishes the calling Activity.
        if (!hasSameSigner(context, filePath)) {
            UiUtils.showCrouton(context, "安装出现异常，建议扫描二维码进行安装");
            return;
        }
        InstallUtils.installAPK((Activity) context, filePath, new InstallUtils.InstallCallBack() {
            @Override
            public void onSuccess() {
                ((Activity) context).finish();
            }

            @Override
            public void onFail(Exception e) {
                UiUtils.showCrouton(context, "安装出现异常，建议扫描二维码进行安装");
            }
        });
    }

    /**
     * 图片浏览器（可缩放）
     */
    public static void showImgViewer(Context context, ImageView image,
                                     ArrayList<String> imageList, int currentPos) {
        // Opens the zoomable image browser on imageList, starting at currentPos and loading
        // through PicassoImgEngine. image is handed to show() for the opening animation. The click
        // and long-click handlers do nothing.
        ImageBrowserConfig.TransformType transformType = ImageBrowserConfig.TransformType.Transform_Default;
        ImageBrowserConfig.IndicatorType indicatorType = ImageBrowserConfig.IndicatorType.Indicator_Number;

        View customView = LayoutInflater.from(context).inflate(R.layout.layout_custom_view, null);
        TextView tv_number_indicator = customView.findViewById(R.id.tv_number_indicator);

        PicassoImgEngine myImageEngine = new PicassoImgEngine();

        MNImageBrowser.with(context)
                //页面切换效果
                .setTransformType(transformType)
                //指示器样式
                .setIndicatorType(indicatorType)
                //控制指示器是否 显示/隐藏
                .setIndicatorHide(false)
                //设置自定义加载图片进度条Layout（该layou内必须要有id为custom_progress_view的View）
                .setCustomProgressViewLayoutID(R.layout.progress_container_layout)
                //设置当前位置
                .setCurrentPosition(currentPos)
                //设置图片加载引擎
                .setImageEngine(myImageEngine)
                //设置图片资源
                .setImageList(imageList)
                //设置屏幕方向（默认不固定）
                .setScreenOrientationType(ImageBrowserConfig.ScreenOrientationType.Screenorientation_Default)
                //设置图片点击事件
                .setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(FragmentActivity activity, ImageView imageView, int position, String sourceUrl) {

                    }
                })
                //设置图片长按事件
                .setOnLongClickListener(new OnLongClickListener() {
                    @Override
                    public void onLongClick(FragmentActivity activity, ImageView imageView, int position, String sourceUrl) {

                    }
                })
                //设置图片页面切换监听事件
                .setOnPageChangeListener(new OnPageChangeListener() {
                    @Override
                    public void onPageSelected(int position) {
                        Log.i("IMG_VIEWER", "onPageSelected:" + position);

                        if (tv_number_indicator != null) {
                            // Builds the index as position + 1 over the list size, so the second
                            // of five images reads "2/5".
                            tv_number_indicator.setText((position + 1) + "/" + MNImageBrowser.getImageList().size());
                        }

                    }
                })
                //设置是否开启全屏显示
                .setFullScreenMode(false)
                //页面打开动画
                .setActivityOpenAnime(R.anim.mn_browser_enter_anim)
                //页面结束动画
                .setActivityExitAnime(R.anim.mn_browser_exit_anim)
                //是否开启下拉退出手势
                .setOpenPullDownGestureEffect(true)
                //返回的View信息(这里是一个View)
                .show(image);
    }


    /**
     * 图片浏览器（可缩放）
     */
    public static void showImgViewerSingle(Context context, View ivImg, String url) {
        ImageBrowserConfig.TransformType transformType = ImageBrowserConfig.TransformType.Transform_Default;
        ImageBrowserConfig.IndicatorType indicatorType = ImageBrowserConfig.IndicatorType.Indicator_Number;

        ArrayList<String> imageList = new ArrayList<>();
        // An empty url leaves the list empty instead of adding a blank entry.
        if (!TextUtils.isEmpty(url)) {
            imageList.add(url);
        }

        View customView = LayoutInflater.from(context).inflate(R.layout.layout_custom_view, null);
        TextView tv_number_indicator = customView.findViewById(R.id.tv_number_indicator);

        PicassoImgEngine myImageEngine = new PicassoImgEngine();

        MNImageBrowser.with(context)
                //页面切换效果
                .setTransformType(transformType)
                //指示器样式
                .setIndicatorType(indicatorType)
                //控制指示器是否 显示/隐藏
                .setIndicatorHide(false)
                //设置自定义加载图片进度条Layout（该layou内必须要有id为custom_progress_view的View）
                .setCustomProgressViewLayoutID(R.layout.progress_container_layout)
                //设置图片加载引擎
                .setImageEngine(myImageEngine)
                //设置图片资源
                .setImageList(imageList)
                //设置屏幕方向（默认不固定）
                .setScreenOrientationType(ImageBrowserConfig.ScreenOrientationType.Screenorientation_Default)
                //设置图片点击事件
                .setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(FragmentActivity activity, ImageView imageView, int position, String sourceUrl) {

                    }
                })
                //设置图片长按事件
                .setOnLongClickListener(new OnLongClickListener() {
                    @Override
                    public void onLongClick(FragmentActivity activity, ImageView imageView, int position, String sourceUrl) {
                    }
                })
                //设置图片页面切换监听事件
                .setOnPageChangeListener(new OnPageChangeListener() {
                    @Override
                    public void onPageSelected(int position) {
                        Log.i("IMG_VIEWER", "onPageSelected:" + position);

                        if (tv_number_indicator != null) {
                            tv_number_indicator.setText((position + 1) + "/" + MNImageBrowser.getImageList().size());
                        }

                    }
                })
                //设置是否开启全屏显示
                .setFullScreenMode(false)
                //页面打开动画
                .setActivityOpenAnime(R.anim.mn_browser_enter_anim)
                //页面结束动画
                .setActivityExitAnime(R.anim.mn_browser_exit_anim)
                //是否开启下拉退出手势
                .setOpenPullDownGestureEffect(true)
                //返回的View信息(这里是一个View)
                .show(ivImg);
    }


    /**
     * 判断手机是否安装微信
     *
     * @return 返回是否安装微信
     */
    public static boolean isWeixinAvilible(Context context) {
        // Checks for one fixed package name. NameNotFoundException leaves packageInfo null, giving
        // false.
        if (context == null) {
            return false;
        }
        PackageManager pm = context.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = pm.getPackageInfo("com.tencent.mm", PackageManager.GET_GIDS);
        } catch (PackageManager.NameNotFoundException e) {
        }
        return packageInfo != null;
    }


    /**
     * 获取首行缩进的文字spanner
     */
    public static SpannableString getSpannableString(Context context, String textSrc, String content) {
        // Indents only the first line, by the length of textSrc times the dp_10 dimension plus 16
        // dp. At density 2.75 a four-character textSrc gives 4 × 27.5 + 44 = 154 px; later lines
        // get no indent.
        final int first = (int) (textSrc.length() * context.getResources().getDimension(R.dimen.dp_10) + UiUtils.dp2px(context, 16));
        SpannableString spannableString = new SpannableString(content);
        LeadingMarginSpan.Standard leadingMarginSpan = new LeadingMarginSpan.Standard(first, 0);
        spannableString.setSpan(leadingMarginSpan, 0, content.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }


    /**
     * 启动微信小程序
     *
     * @param appId
     *            微信小程序appid
     * @param userName
     *            微信小程序原始ID
     * @param path
     *            微信小程序页面路径
     * @param miniprogramType
     *            微信小程序版本
     */
    public static void openWxMiniProgram(Context context, String appId, String userName, String path,
                                         String miniprogramType) {
        // context must be an Activity. The four fields are copied onto WXLaunchMiniUtil before
        // sendReq, which sends the request.
        WXLaunchMiniUtil launch = new WXLaunchMiniUtil((Activity) context);
        launch.appId = appId;
        launch.userName = userName; // 小程序原始id
        launch.path = path;//拉起小程序页面的可带参路径
        launch.miniprogramType = miniprogramType;
        launch.sendReq();
    }

    /**
     * 显示具有动态定位功能的PopWindow
     *
     * @param popWindow  PopWindow 对象
     * @param anchorView 用于计算位置的锚点View
     * @param popView    PopWindow 依附并测量的View
     * @param offset     PopWindow item 一个偏移值
     */
    public static void showSpinWindow(SpinerPopWindow popWindow, View anchorView, final View popView, int offset) {
        // Sets the popup to popView's width. x comes from popView's position in its window, and y
        // from calculatePopWindowPos; the x that helper returns is not used. Only on API 24
        // exactly, a background drawable and touch, focus and outside-touch options are also set
        // before update().
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) { // 7.0 以下
            int[] location = new int[2];
            popView.getLocationInWindow(location); //获取在当前窗体内的绝对坐标
            popWindow.setWidth(popView.getWidth());
            int[] position = UiUtils.calculatePopWindowPos(anchorView, popView, offset);
            popWindow.showAtLocation(popView, Gravity.NO_GRAVITY, location[0], position[1]);
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) { //7.0
            int[] location = new int[2];
            popView.getLocationInWindow(location); //获取在当前窗体内的绝对坐标
            popWindow.setWidth(popView.getWidth());

            int[] position = UiUtils.calculatePopWindowPos(anchorView, popView, offset);
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) { // 7.0 下需要指定背景
                popWindow.setBackgroundDrawable(new ColorDrawable());
            }
            popWindow.showAtLocation(popView, Gravity.NO_GRAVITY, location[0], position[1]);

            popWindow.setTouchable(true);
            popWindow.setFocusable(true);
            popWindow.setOutsideTouchable(true);
            popWindow.update();
        } else {//其他版本
            int[] location = new int[2];
            popView.getLocationInWindow(location); //获取在当前窗体内的绝对坐标
            popWindow.setWidth(popView.getWidth());
            int[] position = UiUtils.calculatePopWindowPos(anchorView, popView, offset);
            popWindow.showAtLocation(popView, Gravity.NO_GRAVITY, location[0], position[1]);
            popWindow.update();
        }

    }


    /**
     * 计算 PopWindow 显示的位置
     *
     * @param anchor 触发弹窗 view
     * @param source PopWindow 使用的布局view
     * @param count  PopWindow 里view的个数
     * @return int[0] 为x轴坐标，int[1] 为y轴坐标
     */
    public static int[] calculatePopWindowPos(final View anchor, final View source, int count) {
        // Places the popup above the anchor when count × the popup's measured height is more than
        // the space below the anchor. On a 2000 px screen with the anchor at y 1600 and 100 px
        // tall, 300 px are free; five 100 px items need 500, so y = 1600 - 500 + (100 - 100) × 2 =
        // 1100. x is screen width minus popup width.
        final int windowPos[] = new int[2];
        final int anchorLoc[] = new int[2];
        anchor.getLocationOnScreen(anchorLoc);
        final int anchorHeight = anchor.getHeight();
        final int screenHeight = UiUtils.getScreenHeight(anchor.getContext());
        final int screenWidth = UiUtils.getScreenWidth(anchor.getContext());
        // measure(0, 0) passes UNSPECIFIED specs, so the measured size is the view's natural size.
        source.measure(0, 0);
        int sourceHeight = source.getMeasuredHeight();
        int sourceWidth = source.getMeasuredWidth();
        int yPos = 0;
        boolean isPopupAboveAnchor = (screenHeight - anchorLoc[1] - anchorHeight) < (count * sourceHeight);
        if (isPopupAboveAnchor) {
            windowPos[0] = screenWidth - sourceWidth; //偏移使 PopWindow 居右显示
            // More than seven items are placed below the anchor even when the space check chose
            // above.
            if (count > 7) { //popwindow 中显示的view个数大于7，为避免显示不全或被遮挡，调整显示的位置
                yPos = anchorLoc[1] + anchorHeight;
            } else {
                yPos = anchorLoc[1] - (anchorHeight * count) + (anchorHeight - sourceHeight) * 2;
            }
        } else {
            windowPos[0] = screenWidth - sourceWidth; //偏移使 PopWindow 居右显示
            yPos = anchorLoc[1] + anchorHeight;
        }

        windowPos[1] = yPos;
        return windowPos;
    }

    /**
     * 显示返利排序弹窗
     */
    public static void showRebateSortDialog(Context context, int sortType, OnRadioCheckChangeListener onRadioCheckChangeListener) {
        // sortType 0, 1 and 2 preselect the three radio buttons, and any other value leaves none
        // checked. The confirm button passes the dialog to onBtnSureClick, so that listener
        // decides when it closes.
        final AlertDialog builder = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.Theme_Transparent)).create();
        builder.show();
        builder.getWindow().setContentView(R.layout.rebate_sort_dialog_layout); //设置Dialog要显示的布局

        Button button = builder.findViewById(R.id.btn_sure);
        RadioGroup radioGroup = builder.findViewById(R.id.tab_rg_menu);
        switch (sortType) {
            case 0:
                radioGroup.check(R.id.one_level);
                break;
            case 1:
                radioGroup.check(R.id.two_level);
                break;
            case 2:
                radioGroup.check(R.id.vip_level);
                break;
        }
        radioGroup.setOnCheckedChangeListener(onRadioCheckChangeListener);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRadioCheckChangeListener.onBtnSureClick(builder);
            }
        });
        builder.setCancelable(true);
    }

    /**
     * @param listener 输入框弹窗
     */
    public static void showInputDialog(Context context, String title, String hintInfo, String content, String leftAction, String rightAction, InputDialogListener listener) {
        // Uses the same 80 % width and outside-tap rules as showChangeProductNumDialog. The right
        // action passes the text and the dialog without dismissing, so the listener can keep it
        // open, for example after a validation failure. The left action calls the listener before
        // dismissing.
        Dialog dialog = new Dialog(context, R.style.Theme_Transparent_input);
        View view = LayoutInflater.from(context).inflate(R.layout.input_dialog_layout, null);
        TextView tvDialogTitle = view.findViewById(R.id.tv_dialog_title);
        EditText etInputContent = view.findViewById(R.id.et_input_content);
        TextView tvActionLeft = view.findViewById(R.id.tv_action_left);
        TextView tvActionRight = view.findViewById(R.id.tv_action_right);

        etInputContent.setHint(hintInfo);
        tvDialogTitle.setText(title);
        tvActionLeft.setText(leftAction);
        tvActionRight.setText(rightAction);

        dialog.setContentView(view);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(true);
        // 获取屏幕宽度
        Display display = dialog.getWindow().getWindowManager().getDefaultDisplay();
        // 获取对话框当前的参数值
        WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
        attributes.width = (int) (display.getWidth() * .8);

        dialog.getWindow().setAttributes(attributes);

        tvActionLeft.setOnClickListener(v -> {
            listener.onLeftClick();
            dialog.dismiss();
        });

        tvActionRight.setOnClickListener(v -> {
            listener.onRightClick(etInputContent.getText().toString(), dialog);
        });

        //监听edittext 值是否为空，为空则设置 点击外部取消，反之
        etInputContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString())) {
                    dialog.setCanceledOnTouchOutside(true);
                } else {
                    dialog.setCanceledOnTouchOutside(false);
                }
            }
        });

        // Set after the watcher is attached, so non-empty starting content already blocks
        // outside-tap dismissal.
        etInputContent.setText(content);

        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                etInputContent.setFocusable(true);
                etInputContent.setFocusableInTouchMode(true);
                etInputContent.requestFocus();

                InputMethodManager imm = (InputMethodManager) etInputContent.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(etInputContent, 0);
            }
        });

        dialog.show();
    }

    /**
     * 快消对账单，差异原因弹窗
     */
    public static void showDuizhangdanDiffReasonDialog(Context context, String title, String hintInfo,
                                                       String content, String leftAction, String rightAction, InputDialogListener listener) {
        // Same flow as showInputDialog with a different layout. The right action again leaves
        // dismissal to the listener.
        Dialog dialog = new Dialog(context, R.style.Theme_Transparent_input);
        View view = LayoutInflater.from(context).inflate(R.layout.input_duizhangdan_diff_reason_dialog_layout, null);
        TextView tvDialogTitle = view.findViewById(R.id.tv_dialog_title);
        EditText etInputContent = view.findViewById(R.id.et_input_content);
        TextView tvActionLeft = view.findViewById(R.id.tv_action_left);
        TextView tvActionRight = view.findViewById(R.id.tv_action_right);

        etInputContent.setHint(hintInfo);
        tvDialogTitle.setText(title);
        tvActionLeft.setText(leftAction);
        tvActionRight.setText(rightAction);

        dialog.setContentView(view);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(true);
        // 获取屏幕宽度
        Display display = dialog.getWindow().getWindowManager().getDefaultDisplay();
        // 获取对话框当前的参数值
        WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
        attributes.width = (int) (display.getWidth() * .8);

        dialog.getWindow().setAttributes(attributes);

        tvActionLeft.setOnClickListener(v -> {
            listener.onLeftClick();
            dialog.dismiss();
        });

        tvActionRight.setOnClickListener(v -> {
            listener.onRightClick(etInputContent.getText().toString(), dialog);
        });

        //监听edittext 值是否为空，为空则设置 点击外部取消，反之
        etInputContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString())) {
                    dialog.setCanceledOnTouchOutside(true);
                } else {
                    dialog.setCanceledOnTouchOutside(false);
                }
            }
        });

        etInputContent.setText(content);

        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                etInputContent.setFocusable(true);
                etInputContent.setFocusableInTouchMode(true);
                etInputContent.requestFocus();

                InputMethodManager imm = (InputMethodManager) etInputContent.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(etInputContent, 0);
            }
        });

        dialog.show();
    }

    /**
     * 支付密码验证错误弹窗
     */
    public static void showPaymentDialog(Context context, View.OnClickListener leftListener, View.OnClickListener rightListener) {

        // Both actions dismiss before forwarding the click, so the listeners run with the dialog
        // already closed. Both listeners must be non-null.
        Dialog dialog = new Dialog(context, R.style.Theme_Transparent_input);
        View view = LayoutInflater.from(context).inflate(R.layout.payment_pwd_error_dialog_layout, null);
        dialog.setContentView(view);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(true);
        // 获取屏幕宽度
        Display display = dialog.getWindow().getWindowManager().getDefaultDisplay();
        // 获取对话框当前的参数值
        WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
        attributes.width = (int) (display.getWidth() * .8);
        dialog.getWindow().setAttributes(attributes);
        view.findViewById(R.id.tv_action_left).setOnClickListener(v -> {
            dialog.dismiss();
            leftListener.onClick(v);
        });
        view.findViewById(R.id.tv_action_right).setOnClickListener(v -> {
            dialog.dismiss();
            rightListener.onClick(v);
        });
        dialog.show();
    }

    /**
     * 设置支付密码错误弹窗
     */
    public static void showPaymentDialogSet(Context context, View.OnClickListener leftListener, View.OnClickListener rightListener) {

        // Same behaviour as showPaymentDialog with the set-password error layout.
        Dialog dialog = new Dialog(context, R.style.Theme_Transparent_input);
        View view = LayoutInflater.from(context).inflate(R.layout.payment_pwd_set_error_dialog_layout, null);
        dialog.setContentView(view);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(true);
        // 获取屏幕宽度
        Display display = dialog.getWindow().getWindowManager().getDefaultDisplay();
        // 获取对话框当前的参数值
        WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
        attributes.width = (int) (display.getWidth() * .8);
        dialog.getWindow().setAttributes(attributes);
        view.findViewById(R.id.tv_action_left).setOnClickListener(v -> {
            dialog.dismiss();
            leftListener.onClick(v);
        });
        view.findViewById(R.id.tv_action_right).setOnClickListener(v -> {
            dialog.dismiss();
            rightListener.onClick(v);
        });
        dialog.show();
    }

    /**
     * 红包领取成功弹窗
     */
    public static void showRedPocketTakenDialog(Activity context) {

        // The confirm action dismisses, opens MyWalletYeYunActivity and finishes the calling
        // Activity.
        Dialog dialog = new Dialog(context, R.style.Theme_Transparent_input);
        View view = LayoutInflater.from(context).inflate(R.layout.red_pocket_ok_dialog_layout, null);
        dialog.setContentView(view);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(true);
        view.findViewById(R.id.tv_red_pocket_taken_ok).setOnClickListener(view1 -> {
            dialog.dismiss();
            Intent i = new Intent(context, MyWalletYeYunActivity.class);
            context.startActivity(i);
            context.finish();
        });
        // 获取屏幕宽度
        Display display = dialog.getWindow().getWindowManager().getDefaultDisplay();
        // 获取对话框当前的参数值
        WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
        attributes.width = (int) (display.getWidth() * .8);
        dialog.getWindow().setAttributes(attributes);
        dialog.show();
    }

    /*按图片分辨率压缩*/
    public static Bitmap compressByResolution(String imgPath, int targetWidth, int targetHeight) {
        // Uses the smaller of the width and height ratios, at least 1, so neither side drops below
        // its target by much. A 4000×3000 file with a 1000×1000 target gives min(4, 3) = 3.
        // Targets must be positive, since zero would divide by zero.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        Bitmap bitmap = BitmapFactory.decodeFile(imgPath, options);
        int width = options.outWidth;
        int height = options.outHeight;
        int num1 = width / targetWidth;
        int num2 = height / targetHeight;
        int sampleSize = (num1 < num2) ? num1 : num2;
        sampleSize = (sampleSize < 1) ? 1 : sampleSize;

        Log.i("UIUTILS", "图片分辨率压缩比例：" + sampleSize);

        options.inSampleSize = sampleSize;
        options.inJustDecodeBounds = false;
        Bitmap bitmap1 = BitmapFactory.decodeFile(imgPath, options);
        return bitmap1;
    }


    /**
     * 显示一个只有一个选择框Dialog
     */
    public static void showOneDialog(Context context, String title, String infomation, View.OnClickListener listener) {
        // The button only dismisses; the listener argument is not attached. title goes to
        // type_text and infomation to txt_show.
        final AlertDialog builder = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.Theme_Transparent)).create();
        // 显示窗口并设置屏幕宽高属性
        builder.show();
        builder.getWindow().setContentView(R.layout.alert_dialog); //设置Dialog要显示的布局
        TextView btn_sure = builder.findViewById(R.id.sure_btn);
        TextView type_text = builder.findViewById(R.id.type_text);
        TextView btn_show = builder.findViewById(R.id.txt_show);
        btn_show.setText(infomation);
        type_text.setText(title);
        //设置按钮的点击事件
        btn_sure.setOnClickListener(v -> builder.dismiss());
        btn_sure.setEnabled(true);
        builder.setCancelable(false);
    }


    /**
     * 显示一个只有一个选择框Dialog
     */
    public static void showSignDialog(Context context, String title, String infomation,
                                      OnDialogButtonClickListener listener) {
        // The confirm button calls onLeftButtonClick and then dismisses. The close icon dismisses
        // without the listener. Back does nothing.
        final AlertDialog builder = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.Theme_Transparent)).create();
        // 显示窗口并设置屏幕宽高属性
        builder.show();
        builder.getWindow().setContentView(R.layout.alert_sign_dialog); //设置Dialog要显示的布局
        TextView btn_sure = builder.findViewById(R.id.sure_btn);
        TextView type_text = builder.findViewById(R.id.type_text);
        TextView btn_show = builder.findViewById(R.id.txt_show);
        ImageView dialog_close = builder.findViewById(R.id.dialog_close);
        btn_show.setText(infomation);
        type_text.setText(title);
        //设置按钮的点击事件
        dialog_close.setOnClickListener(v -> builder.dismiss());
        btn_sure.setOnClickListener(v -> {
            listener.onLeftButtonClick();
            builder.dismiss();
        });
        btn_sure.setEnabled(true);
        builder.setCancelable(false);
    }

    /**
     * 显示样例Dialog
     */
    public static void showExamplesDialog(Context context) {
        // Shows a static example layout that only the close icon can dismiss.
        final AlertDialog builder = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.Theme_Transparent)).create();
        // 显示窗口并设置屏幕宽高属性
        builder.show();
        builder.getWindow().setContentView(R.layout.alert_examples_dialog); //设置Dialog要显示的布局
        ImageView dialog_close = builder.findViewById(R.id.dialog_close);
        //设置按钮的点击事件
        dialog_close.setOnClickListener(v -> builder.dismiss());
        builder.setCancelable(false);
    }

    /**
     * alertDialog 配送人员弹窗
     */
    public static void showDeliveryManDialog(Context context, DeliveryInfoListener listener) {

        // The right action rejects input when either field is blank after trimming and shows a
        // toast, which requires an Activity context. Valid input is passed to the listener
        // untrimmed, then the dialog is dismissed.
        Dialog dialog = new Dialog(context, R.style.Theme_Transparent_input);
        View view = LayoutInflater.from(context).inflate(R.layout.layout_delivery_man, null);
        EditText etDeliveryMan = view.findViewById(R.id.et_delivery_man);
        EditText etDeliveryMablePhone = view.findViewById(R.id.et_delivery_man_phone);
        TextView tvActionLeft = view.findViewById(R.id.tv_action_left);
        TextView tvActionRight = view.findViewById(R.id.tv_action_right);

        dialog.setContentView(view);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(true);
        // 获取屏幕宽度
        Display display = dialog.getWindow().getWindowManager().getDefaultDisplay();
        // 获取对话框当前的参数值
        WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
        attributes.width = (int) (display.getWidth() * .8);

        dialog.getWindow().setAttributes(attributes);

        tvActionLeft.setOnClickListener(v -> {
            dialog.dismiss();
            listener.onLeftClick();
        });


        tvActionRight.setOnClickListener(v -> {
            String deliveryMan = etDeliveryMan.getText().toString().trim();
            String deliveryManPhone = etDeliveryMablePhone.getText().toString().trim();

            if (TextUtils.isEmpty(deliveryMan) || TextUtils.isEmpty(deliveryManPhone)) {
                showCrouton((Activity) context, "请完善配送人员信息");
                return;
            }
            listener.onRightClick(etDeliveryMan.getText().toString(), etDeliveryMablePhone.getText().toString());
            dialog.dismiss();
        });

        dialog.show();
    }

    /**
     * 把字符串中间部分替换为*
     *
     * @param source     源字符串
     * @param startIndex 开始替换的元素位置索引
     * @param endIndex   末尾保留的元素个数
     * @return 新的字符串
     */
    public static String replaceString2Star(String source, int startIndex, int endIndex) {
        // Keeps startIndex characters at the front and endIndex at the back, and stars everything
        // between. "13812345678" with 3 and 4 becomes "138****5678". Null, blank, out-of-range or
        // overlapping arguments return source unchanged.
        if (source == null || source.trim().isEmpty()) {
            return source;
        }
        int length = source.length();

        if (startIndex >= length || startIndex < 0 || endIndex >= length || endIndex < 0) {
            return source;
        }

        if (startIndex + endIndex >= length) { //如果位置相加大于总长度的话则直接返回源字符串
            return source;
        }

        char[] arry = source.toCharArray();
        int end = length - endIndex;
        for (int i = startIndex; i < end; i++) {
            arry[i] = '*';
        }
        return new String(arry);
    }

    /**
     * 编辑框是否可编辑
     */
    public static void setEditTextEnable(boolean isEnable, EditText editText) {
        // The replacement filter array drops any filters already on the field, such as a length
        // limit. When enabled, the filter returns null, which accepts input as typed.
        if (isEnable) {
            editText.setFocusable(true);
            editText.setFocusableInTouchMode(true);

            InputFilter[] filters = new InputFilter[1];
            filters[0] = new InputFilter() {
                @Override
                public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                    return null;
                }
            };
            editText.setFilters(filters);
        } else {
            editText.setFocusable(false);
            editText.setFocusableInTouchMode(false);

            InputFilter[] filters = new InputFilter[1];
            filters[0] = new InputFilter() {
                @Override
                public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                    // While disabled, insertions are replaced with "", and deletions, where source
                    // is empty, return the text being removed, which puts it back.
                    if (source.length() < 1) {
                        return dest.subSequence(dstart, dend);
                    }
                    return "";
                }
            };
            editText.setFilters(filters);
        }
    }

    /***
     * 打开地图
     *
     * @return int 是否下载地图,0为都下载，1，百度，2，高德，-1，都未安装
     */

    public static int openMaps(Context mContext, String packageName, String gdPackName) {
        // Returns 0 when both map packages are installed, 1 when only the first checked one is, 2
        // when only the second is, and -1 with a toast when neither is. The two string arguments
        // are not read.
        int flag = 0;
        boolean isInstallByBaidu = UiUtils.isPackageInstalled(mContext, "com.baidu.BaiduMap");
        boolean isInstallByGaode = UiUtils.isPackageInstalled(mContext, "com.autonavi.minimap");
        if (isInstallByBaidu && isInstallByGaode) {
            flag = 0;
        } else if (isInstallByBaidu) {
            flag = 1;
        } else if (isInstallByGaode) {
            flag = 2;
        } else {
            flag = -1;
            UiUtils.showCrouton((Activity) mContext, "请安装百度地图或高德地图");
        }
        return flag;
    }

    /**
     * 通过数据目录判断应用是否安装
     */
    public static boolean isInstallByread(String packageName) {
        // Tests whether the app data directory for packageName exists, without going through
        // PackageManager.
        return new File("/data/data/" + packageName).exists();
    }

    /**
     * 判断应用是否安装
     *
     * @param packageName 应用包名
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        // NameNotFoundException is printed and reported as false; any package found returns true.
        PackageManager pm = context.getPackageManager();
        PackageInfo info = null;
        try {
            info = pm.getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
        return info == null ? false : true;

    }

    /***
     * 百度地图方式调取出来
     */
    public static void invokingBD(Context mContext, String latitude, String longitude) {
        //百度地图方式调取出来
        if (!TextUtils.isEmpty(latitude) && Double.parseDouble(latitude) > 0 && !TextUtils.isEmpty(longitude) && Double.parseDouble(longitude) > 0) {
            // Both coordinates must be non-empty and parse to values above 0, so negative
            // coordinates show the "empty" toast. Non-numeric text throws NumberFormatException.
            // The driving-route URI carries this app's package name as src. setPackage limits the
            // intent to one map app, so startActivity throws if that app is missing.
            StringBuffer urlSb = new StringBuffer("baidumap://map/direction?destination=latlng:")
                    .append(latitude).append(",").append(longitude).append("|name:")
                    .append("&mode=driving")
                    .append("&src=").append(FinalKit.getPackageName());
            Intent intent = new Intent("android.intent.action.VIEW", android.net.Uri.parse(urlSb.toString()));
            intent.setPackage("com.baidu.BaiduMap");
            startActivity((Activity) mContext, intent);
        } else {
            showCrouton((Activity) mContext, "经纬度为空");
        }
    }

    /**
     * 高德调取方式
     */
    public static void invokingGD(Context mContext, String lat, String lng, String targetName) {
        //高德地图调取
        if (!TextUtils.isEmpty(lat) && Double.parseDouble(lat) > 0 && !TextUtils.isEmpty(lng) && Double.parseDouble(lng) > 0) {

            // Uses the same coordinate checks as invokingBD. The destination name is appended to
            // the URI as given, and dev and t are fixed at 0.
            StringBuffer urlSb = new StringBuffer("androidamap://route?sourceApplication=").append("amap")
                    .append("&dlat=").append(lat)
                    .append("&dlon=").append(lng)
                    .append("&dname=").append(targetName)
                    .append("&dev=").append(0)
                    .append("&t=").append(0);

            Intent intent = new Intent("android.intent.action.VIEW", android.net.Uri.parse(urlSb.toString()));
            intent.setPackage("com.autonavi.minimap");
            startActivity((Activity) mContext, intent);
        } else {
            showCrouton((Activity) mContext, "经纬度为空");
            return;
        }
    }

    /**
     * TextView中间增加横线
     */
    public static void setTextViewMiddleLine(TextView textView) {
        // setFlags replaces every paint flag with strike-through alone, so anti-aliasing has to be
        // switched back on afterwards.
        textView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        textView.getPaint().setAntiAlias(true);//抗锯齿
    }

    /**
     * 判断网络连接是否可用
     */
    public static boolean isNetworkConnected(Context context) {
        // A null context or no active network gives false. Otherwise the result is isAvailable()
        // of the active network.
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo != null) {
                return mNetworkInfo.isAvailable();
            }
        }
        return false;
    }


    /**
     * onRightClick receives the dialog so the implementation chooses whether to dismiss it.
     * onLeftClick is followed by a dismiss in the callers.
     */
    public interface InputDialogListener {
        void onLeftClick();

        void onRightClick(String etInputContent, Dialog dialog);
    }

}
