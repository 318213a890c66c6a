/*
 * Static Android helpers for device and build details, screen metrics, the soft keyboard,
 * installed packages and their launcher activities, APK installs, and shell commands run through
 * Runtime.exec. Nothing is kept between calls. checkPackageIsInstalled(Context, String) finds the
 * launcher class name that startPackage needs, and needUpdate orders version strings through
 * compareVersion. The one-argument checkPackageIsInstalled gets its package manager from
 * KeLeGOApplication.getContext() rather than from a passed context.
 */
package com.veltanex.leyou_shop.feas.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.veltanex.leyou_shop.feas.KeLeGOApplication;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class SystemInfo {

	/** 返回手机IMEI */
	public static String getIMEI(Context context) {
		String imei = ((TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
		// A null or empty device id becomes "", so callers get a string.
		if (TextUtils.isEmpty(imei)) {
			return "";
		}
		return imei;
	}

	/** 返回终端型号 */
	public static String getProductId() {
		return android.os.Build.MODEL;
	}

	/** 获取SDK版本 */
	public static String getSDKVersion() {
		return String.format("%d", Build.VERSION.SDK_INT);
	}

	/** 获取Android版本 */
	public static String getSDKLevel() {
		return Build.VERSION.RELEASE;
	}


	/** 获取屏幕像素 */
	public static String getScreenType(Context mContext) {
		String scrType = "";

		DisplayMetrics metric = new DisplayMetrics();
		metric = mContext.getResources().getDisplayMetrics();

		int width = metric.widthPixels;

		// Buckets the width in pixels, not dp: 320 or less gives "s" and 600 or more gives "l", so
		// 480 or 599 give "m".
		if (width <= 320) {
			scrType = "s";
		} else if (width >= 600) {
			scrType = "l";
		} else {
			scrType = "m";
		}

		return scrType;
	}

	/** apk是否在调试模式 */
	public static boolean isApkInDebug(Context context) {
		// True when the app's FLAG_DEBUGGABLE bit is set; any exception reads as false.
		try {
			ApplicationInfo info = context.getApplicationInfo();
			return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
		} catch (Exception e) {
			return false;
		}
	}

	/** 获取屏幕尺寸 */
	public static List<Integer> getScreenSize(Context mContext) {
		DisplayMetrics metric = new DisplayMetrics();
		metric = mContext.getResources().getDisplayMetrics();

		int width = metric.widthPixels;
		int height = metric.heightPixels;

		// The list holds width then height, in pixels.
		List<Integer> scrSize = new ArrayList<Integer>();
		scrSize.add(Integer.valueOf(width));
		scrSize.add(Integer.valueOf(height));

		return scrSize;
	}

	/**
	 * 获取屏幕分辨率宽度
	 */
	public static int getScreenWidth(Context mContext) {
		int width = 0;

		DisplayMetrics metric = new DisplayMetrics();
		metric = mContext.getResources().getDisplayMetrics();

		width = metric.widthPixels;

		return width;
	}

	/** 设置软键盘模式 */
	public static final void setSoftInputMode(Activity activity,
											  boolean isAdjustResize) {
		// Resize mode also asks for the keyboard to show; the other mode only hides it and sets no
		// adjust flag.
		if (isAdjustResize)
			activity.getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
							| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		else
			activity.getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
	}

	/** 强制隐藏当前输入法 */
	public static final void hideIME(View view) {
		if (view == null)
			return;
		InputMethodManager imm = (InputMethodManager) view.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Flags 0 hides the input method however it was opened, not only when it was shown
		// implicitly.
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}


	/** 安装apk */
	public static void  installApk(final Context context,String path){
		try{
			Uri uri = Uri.fromFile(new File(path));
			Intent in = new Intent(Intent.ACTION_VIEW);
			// NEW_TASK lets a non-Activity context start the installer; any failure is swallowed,
			// so the caller gets no signal.
			in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			in.setDataAndType(uri, "application/vnd.android.package-archive");
			context.startActivity(in);
		}catch (Exception ex) {
		}
	}

	public static String currentVersion(Context context) {
		// verName first holds the package name, used as the lookup key; if the lookup fails, "1.0"
		// is returned.
		String verName = context.getApplicationContext().getPackageName();
		PackageManager manager = context.getApplicationContext().getPackageManager();
		try {
			verName = manager.getPackageInfo(verName, 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			verName = "1.0";
		}
		return verName;
	}

	/** 安装apk */
	public static void installApk(Context context, File file) {
		Intent intent = new Intent();
		intent.setAction("android.intent.action.VIEW");
		Uri uri = Uri.fromFile(file);
		intent.setDataAndType(uri, "application/vnd.android.package-archive");
		try {
			// A failure to start the installer is printed and not rethrown.
			context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 启动package */
	public static void startPackage(Context context, String pkgName, String clsName){
		// A null class name makes this a no-op; checkPackageIsInstalled(Context, String) returns
		// null when no launcher activity matches.
		if(null == clsName) return;

		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		ComponentName launcher = new ComponentName(pkgName, clsName);
		intent.setComponent(launcher);
		// RESET_TASK_IF_NEEDED together with NEW_TASK brings an existing task of the app forward,
		// as a launcher tap does.
		intent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED |
				Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_MAIN);
		context.startActivity(intent);
	}

	/** 检测pkg是否安装 */
	public static String checkPackageIsInstalled(Context context, String pkg){
		String clsName = null;
		PackageManager pm = context.getApplicationContext().getPackageManager();
		Intent intent = new Intent(Intent.ACTION_MAIN, null);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		List<ResolveInfo> list = pm.queryIntentActivities(intent, 0);

		// Returns the class name of the first launcher activity whose package name equals pkg
		// exactly, or null if there is none.
		for(ResolveInfo resinfo : list){
			if(resinfo.activityInfo.packageName.equals(pkg)){
				clsName = resinfo.activityInfo.name;
				break;
			}
		}
		return clsName;
	}




	public static String checkPackageIsInstalled(String pkg){
		String versionName = null;

		PackageInfo packageInfo = null;

		try {
			// Any lookup failure, including an unknown package, leaves packageInfo null, so null
			// is returned instead of a version name.
			packageInfo = KeLeGOApplication.getContext().getPackageManager().getPackageInfo(pkg, 0);
		} catch (Exception e) {

		}
		if(null != packageInfo)
			versionName = packageInfo.versionName;

		return versionName;
	}

	/** 提升文件权限 */
	public static void chmod(String permission, String path) {
		try {
			// The command is one string that Runtime.exec splits on whitespace. The process is
			// started but not waited on, so the mode change may not be done when this returns.
			String command = "chmod " + permission + " " + path;
			java.lang.Runtime.getRuntime().exec(command);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 比较版本号(按段比较, 数字段按数值, 其余忽略大小写) */
	public static boolean needUpdate(String oldVersion, String newVersion) {
		// A null or empty version on either side never reports an update.
		if (TextUtils.isEmpty(oldVersion) || TextUtils.isEmpty(newVersion))
			return false;

		// Dot-separated segments are compared in order; numeric segments by value, so "1.10"
		// is newer than "1.9".
		return (compareVersion(newVersion, oldVersion) > 0);
	}

	/**
	 * Gives the sign of a against b segment by segment. A missing segment counts as "0", so "1.2"
	 * equals "1.2.0" and "2.0.1" is newer than "2.0". BigInteger stops long numeric segments from
	 * overflowing, and a mixed pair such as "2" against "2b" falls back to case-insensitive text
	 * order.
	 */
	private static int compareVersion(String a, String b) {
		String[] pa = a.split("\\.");
		String[] pb = b.split("\\.");
		for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
			String sa = i < pa.length ? pa[i] : "0";
			String sb = i < pb.length ? pb[i] : "0";
			int c;
			if (sa.matches("\\d+") && sb.matches("\\d+")) {
				c = new java.math.BigInteger(sa).compareTo(new java.math.BigInteger(sb));
			} else {
				c = sa.compareToIgnoreCase(sb);
			}
			if (c != 0)
				return c;
		}
		return 0;
	}

	public static String getDeviceModel() {
		return Build.MANUFACTURER + " " + Build.MODEL;
	}

	/** 格式化时间 */
	public static String getTimeShort(int timeMillis) {
		SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss",
				Locale.CHINA);
		TimeZone zone = TimeZone.getTimeZone("Asia/Shanghai");
		formatter.setTimeZone(zone);
		// The int is read as milliseconds since the epoch and shown as Shanghai wall-clock time,
		// so 0 gives "08:00:00". An int bounds the input at about 24.8 days.
		String dateString = formatter.format(Integer.valueOf(timeMillis));
		return dateString;
	}

	/** 发送短信 */
	public static void sendSMS(Context context, String number, String text) {
		Uri uri = Uri.parse("smsto:" + number);
		// Opens an SMS composer for the number with the text in the "sms_body" extra; nothing is
		// sent here.
		Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
		intent.putExtra("sms_body", text);
		context.startActivity(intent);
	}

	/** 安装apk */
	public static boolean installFile(Context context, String tempApk) {
		boolean success = false;

		File file = new File(tempApk);
		OutputStream out = null;
		InputStream in = null;
		try {
			// Writes the install command and then exit to a su shell's stdin, and reads its output
			// in 256-byte chunks. success is set only when a chunk is exactly "Success\n", and any
			// exception leaves it false.
			Process process = Runtime.getRuntime().exec("su");//获取root权限
			out = process.getOutputStream();
			out.write(("pm install -r " + file + "\n").getBytes());
			out.write("exit\n".getBytes());
			out.flush();

			in = process.getInputStream();
			byte[] buffer = new byte[256];
			int len = 0;
			while (-1 != (len = in.read(buffer))) {
				String str = new String(buffer, 0, len);
				if (str.equals("Success\n")) {
					success = true;
					break;
				}
			}

		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Both streams are closed even after a failure, and out is flushed once more first.
			try {
				if (null != out) {
					out.flush();
					out.close();
				}
				if (null != in) {
					in.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return success;
	}

	/** sdcard是否可用 */
	public static boolean sdCardAvalivable() {
		return android.os.Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED);
	}

	/** 删除文件 */
	public static void deleteFile(String path) {
		try {
			// Runs rm without waiting for it to finish; the path is part of one whitespace-split
			// command.
			Runtime.getRuntime().exec("rm " + path);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** apk是否在调试模式(测试模式) */
	public static boolean isApkDebugable(Context context) {
		try {
			ApplicationInfo info = context.getApplicationInfo();
			// Same FLAG_DEBUGGABLE test as isApkInDebug.
			return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * 判断应用程序主页面是否存在
	 *
	 * @return true if the activity resolves and is the base activity of a running task
	 */
	public static boolean isExsitMianActivity(Context context,
											  Class<?> cls) {
		// Resolves the activity first, then looks for it as the base activity of at most 10
		// running tasks. On newer platforms getRunningTasks may report only the caller's own
		// tasks.
		Intent intent = new Intent(context, cls);
		ComponentName cn = intent
				.resolveActivity(context.getPackageManager());
		if (cn == null)
			return false;
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(10);
		for (ActivityManager.RunningTaskInfo taskInfo : list) {
			if (taskInfo.baseActivity.equals(cn)) {
				return true;
			}
		}
		return false;
	}

}
