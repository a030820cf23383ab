package com.ck.sdk.utils;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Debug.MemoryInfo;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.format.Formatter;
import android.util.Log;
import android.view.WindowManager;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.apache.http.conn.util.InetAddressUtils;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class DeviceUtil {

	private static final String TAG = DeviceUtil.class.getSimpleName();

	private static final String ANDROID_OS = "1=";

	/**
	 * 判断SD卡是否存在
	 * 
	 * @return
	 */
	public static boolean isExistSDCard() {
		// Only MEDIA_MOUNTED counts; a read-only mount is reported as absent.
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED))
			return false;
		return true;
	}

	/**
	 * 获取本机IP
	 * 
	 * @return String 当前手机的IP地址
	 */
	public static String getLocalIpAddress() {
		try {
			List<NetworkInterface> interfaces = Collections
					.list(NetworkInterface.getNetworkInterfaces());
			for (NetworkInterface intf : interfaces) {

				List<InetAddress> addrs = Collections.list(intf
						.getInetAddresses());
				for (InetAddress addr : addrs) {

					if (!addr.isLoopbackAddress()) {

						String sAddr = addr.getHostAddress();
						boolean isIPv4 = InetAddressUtils.isIPv4Address(sAddr);
						if (isIPv4)
							return sAddr;

					}

				}

			}

		} catch (SocketException ex) {
			ex.printStackTrace();
		}
		return "0.0.0.0";

	}

	/**
	 * 获取手机型号
	 * 
	 * @return String 手机型号
	 */
	public static String getMobileModel() {
		String str = android.os.Build.MODEL;
		if (str == null || str.trim().equals(""))
			str = "unknow";
		return str;
	}

	/**
	 * 获取手机操作系统版本
	 * 
	 * @return String 手机操作系统版本
	 */
	public static String getMobileOS() {
		// For example, API level 23 gives "Android23".
		return "Android" + android.os.Build.VERSION.SDK_INT;
	}

	/**
	 * 获取手机IMEI
	 * 
	 * @param context
	 * @return String 手机IMEI
	 */
	public static String getIMEI(Context context) {
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		String imei = tm.getDeviceId();
		if (imei == null) {
			imei = "unknown";
		}
		return imei;
	}

	/**
	 * 获取手机IMSI
	 * 
	 * @param context
	 * @return String 手机IMSI
	 */
	public static String getIMSI(Context context) {
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		String imsi = tm.getSubscriberId();
		if (imsi == null) {
			imsi = "unknown";
		}
		return imsi;
	}

	/**
	 * 获取手机SIM
	 * 
	 * @param context
	 * @return String SIM卡序列号
	 */
	public static String getSIM(Context context) {
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		String serial = tm.getSimSerialNumber();
		// A null serial becomes the literal "unknown", which CKAllUtil.getProvideId checks for
		// before slicing the serial.
		if (serial == null) {
			serial = "unknown";
		}
		return serial;
	}

	/**
	 * 获取当前接入的网络类型
	 * 
	 * @param context
	 * @return String 网络类型名称，无网络时为 unknown
	 */
	public static String getNetType(Context context) {
		ConnectivityManager connectMgr = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectMgr.getActiveNetworkInfo();
		// The result is the active network's type name, for example "WIFI" or "MOBILE".
		return info != null ? info.getTypeName() : "unknown";
	}

	/**
	 * 获取应用程序初始版本号
	 * 
	 * @return
	 */
	public static String getVersionName(Context context) {
		String versionName = "";
		String pkName = context.getPackageName();
		// Any failure, not only a missing package, leaves the empty string as the result.
		try {
			versionName = context.getPackageManager().getPackageInfo(pkName,
					0).versionName;
		} catch (NameNotFoundException e1) {
			Log.i("CKSDK", "CarriersUtil getVersion() NameNotFoundException:",
					e1);
		} catch (Throwable e) {
			Log.i("CKSDK", "CarriersUtil getVersion() Throwable:", e);
		}

		return versionName;
	}
	/**
	 * 获取语言+国家码
	 * @return
	 */
	public static String getlanCountry(Context mContext){
		Locale locale = mContext.getResources().getConfiguration().locale;
		String language = locale.getLanguage();
		String country = locale.getCountry();
		// The two codes are joined without a separator, so "zh" and "CN" give "zhCN".
		return language+country;
	}

	/**
	 * 判断当前设备是否连接到网络
	 * 
	 * @return true: 已连接互联网 ，false:没有连接到互联网
	 */
	public static boolean isNetWorkAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkinfo = manager.getActiveNetworkInfo();
		// A network that exists but reports itself unavailable is also treated as no connection.
		if (networkinfo == null || !networkinfo.isAvailable()) {
			// 当前没有网络连接
			LogUtil.i(TAG, "PostHttpAsyncTask.doInBackground() No network connection");
			return false;
		}
		return true;
	}

	/**
	 * 获取当前app程序已使用内存情况
	 * 
	 * @param context
	 * @return 单位 M
	 */
	public static String getCurrAppUsageMemory(Context context) {
		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		DecimalFormat df = new DecimalFormat("#.##");
		int pid = android.os.Process.myPid();
		MemoryInfo[] memoryInfoArray = activityManager
				.getProcessMemoryInfo(new int[] { pid });

		// The four dirty-page figures are in kB. Their sum divided by 1024 gives MB, formatted
		// with at most two decimals, so a sum of 1536 gives "1.5m".
		return df.format(((memoryInfoArray[0].nativePrivateDirty
				+ memoryInfoArray[0].nativeSharedDirty
				+ memoryInfoArray[0].dalvikPrivateDirty + memoryInfoArray[0].dalvikSharedDirty) / 1024.0))
				+ "m";
	}

	/**
	 * 获取系统总内存
	 * 
	 * @param context
	 *            可传入应用程序上下文。
	 * @return 格式化后的系统总内存
	 */
	public static String getTotalMemory(Context context) {
		String memInfoPath = "/proc/meminfo";// 系统内存信息文件
		String line;
		long totalMemory = 0;
		BufferedReader reader;
		try {
			FileReader fileReader = new FileReader(memInfoPath);
			reader = new BufferedReader(fileReader, 8192);
			line = reader.readLine();// 读取meminfo第一行，系统总内存大小
			String[] words = line.split("\\s+");
			// The first line looks like "MemTotal: 2048000 kB", so words[1] is the size in kB.
			// Using 1024L makes the multiplication long, so large sizes do not overflow int.
			totalMemory = Integer.parseInt(words[1]) * 1024L;// 获得系统总内存，单位是B
			reader.close();
		} catch (IOException e) {
			// On IOException totalMemory stays 0, which is formatted as a zero size.
			LogUtil.e(TAG, e.getMessage());
		}
		return Formatter.formatFileSize(context, totalMemory);// Byte转换为KB或者MB，内存大小规格化
	}

	/**
	 * 获取手机CPU名字与型号
	 * 
	 * @return CPU型号
	 */
	public static String getCpuInfo() {

		String cpuInfoPath = "/proc/cpuinfo";
		String line = "";
		String[] cpuInfo = { "", "" }; // 1-cpu型号 //2-cpu频率
		String[] words;
		try {
			FileReader fr = new FileReader(cpuInfoPath);
			BufferedReader reader = new BufferedReader(fr, 8192);
			line = reader.readLine();
			// A multi-core device's file starts with "processor : N" lines, and the name stands on
			// the "model name" line; older kernels start with "Processor : name". A file with
			// neither gives "".
			while (line != null && !line.startsWith("Processor") && !line.startsWith("model name")) {
				line = reader.readLine();
			}
			if (line != null) {
				words = line.split("\\s+");

				// Words after the label and the colon are kept. Each word keeps a trailing
				// space, and that space stays in the result.
				for (int i = Arrays.asList(words).indexOf(":") + 1; i < words.length; i++) {
					cpuInfo[0] = cpuInfo[0] + words[i] + " ";
				}
				// The line after the name line is read, and its third word is appended to
				// cpuInfo[1]; only cpuInfo[0] is returned.
				line = reader.readLine();
				words = line.split("\\s+");
				cpuInfo[1] += words[2];
			}

			reader.close();
		} catch (IOException e) {
			LogUtil.e(TAG, e.getMessage());
		}

		return cpuInfo[0];
	}

	/**
	 * 获取GPU型号
	 * @return
	 */
	public static String getGpuInfo(){
		return "";
	}

	/***
	 * 获取分辨率
	 *
	 * @param context
	 *            可传入应用程序的上下文。
	 * @return 格式：宽*高
	 */
	public static String getResolution(Context context) {
		WindowManager mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		// Both sizes are in pixels of the default display, giving for example "1080*1920".
		int screenWidth = mWindowManager.getDefaultDisplay().getWidth(); // 屏幕宽（像素，如：3500px）
		int screenHeight = mWindowManager.getDefaultDisplay().getHeight(); // 屏幕高（像素，如：2208px）

		return screenWidth+"*"+screenHeight;
	}

	/**
	 * 获取当前手机用户安装的应用程序
	 * @param mContext 全局上下文
	 * @return 返回JSONObject类型，其中包括 (key = "app+index",value = AppName)
	 */
	public static String getOtherApps(Context mContext) {
		List<PackageInfo> packages = mContext.getPackageManager()
				.getInstalledPackages(0);

		JSONObject jsonObject = new JSONObject();
		// j counts only the apps that are added, so skipped system packages leave no gaps: the
		// keys run app1, app2 and so on.
		for (int i = 0, j = 1; i < packages.size(); i++) {
			PackageInfo packageInfo = packages.get(i);
			if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
				try {
					jsonObject.put("app" + j,
							packageInfo.applicationInfo
									.loadLabel(mContext.getPackageManager())
									.toString());
					j++;
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return jsonObject.toString();
	}

	/**
	 * Takes one snapshot of the installed applications at construction. getInfo scans that
	 * snapshot linearly and returns null for a null name or when nothing matches.
	 */
	private static class PackagesInfo {

		private List<ApplicationInfo> appList;

		public PackagesInfo(Context context) {
			appList = context.getApplicationContext().getPackageManager().getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);
		}

		public ApplicationInfo getInfo(String packageName) {
			if (packageName != null) {
				for (ApplicationInfo appinfo : appList) {
					// Matching is on processName, so a process named like "pkg:remote" only
					// matches an app whose processName is exactly that string.
					if (packageName.equals(appinfo.processName)) {
						return appinfo;
					}
				}
			}
			return null;
		}
	}

	/**
	 * 获取当前手机正在运行的进程
	 * @param mContext
	 * @return String 包括 (key = "app+index",value = AppName)
	 */
	public static String getRunningApps(Context mContext){
		PackagesInfo pi = new PackagesInfo(mContext);
		ActivityManager am = (ActivityManager) mContext
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<RunningAppProcessInfo> run = am.getRunningAppProcesses();
		PackageManager pm = mContext.getPackageManager();
		int i = 1;
		JSONObject jsonObject = new JSONObject();
		// Processes with no matching app, or whose app has FLAG_SYSTEM, are skipped. i advances
		// only on an added entry, so keys stay consecutive.
		for (RunningAppProcessInfo ra : run) {
			try {
				ApplicationInfo appInfo = pi.getInfo(ra.processName);
				if (appInfo != null
						&& (appInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
					jsonObject.put("app" + i, appInfo.loadLabel(pm).toString());
					i++;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return jsonObject.toString();
	}

}
