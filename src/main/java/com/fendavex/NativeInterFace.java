/*
 * Static entry points called from Lua through the cocos2d-x bridge. They gather device, SIM,
 * package and storage details, read the clipboard, post HTTP forms, open links or phone calls, and
 * install update APKs. Every method reaches the activity through s_instance. Methods that answer
 * Lua take an integer function handle, build a HashMap, turn it into a JSON string with
 * hashMapToJson, call the function on the GL thread and then release the handle, so each handle is
 * used for one answer.
 */
package com.fendavex;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.ck.sdk.CKSDK;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.xbl.staract.LogSender;
import com.xbl.staract.Staract;
import com.xbl.staract.SysConstant;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

public class NativeInterFace {
	/**
	 * The activity shared by every method here. Nothing in this class assigns it, so it has to be
	 * set from outside before the first call.
	 */
	public static Staract s_instance = null;
	public static String TAG = NativeInterFace.class.getSimpleName();

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public static void copyFromClipboard(final int luaCallback){
		// The clipboard is read on the UI thread. The result is carried in the runnable's ret
		// field to the GL thread, where the Lua callback runs.
		s_instance.runOnUiThread(new Runnable(){
			String ret = ""; 
			@Override
			public void run() { 
				try { 
					// Above API 11 the content clipboard is used and the last item of the primary
					// clip is coerced to text; otherwise the older text clipboard is used. With no
					// primary clip, ret stays empty.
					if(Build.VERSION.SDK_INT > 11){ 
						ClipboardManager clipboard = (ClipboardManager)s_instance.getSystemService(Context.CLIPBOARD_SERVICE); 
						if (clipboard.hasPrimaryClip()) {  
							ClipData clipData = clipboard.getPrimaryClip(); 
							ClipData.Item item = clipData.getItemAt(clipData.getItemCount() - 1); 
							ret = item.coerceToText(s_instance).toString(); 
						} 
					} else { 
						android.text.ClipboardManager clipboard = (android.text.ClipboardManager) s_instance.getSystemService(Context.CLIPBOARD_SERVICE); 
						ret = clipboard.getText().toString(); 
					} 
				} catch (Exception e) { e.printStackTrace(); } 
				// If reading the clipboard throws, the Lua function still gets ret and is released.
				s_instance.runOnGLThread(new Runnable (){ 
					public void run(){ 
						Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaCallback, ret); 
						Cocos2dxLuaJavaBridge.releaseLuaFunction(luaCallback); 
					} 
				}); 
			} 
		}); 
	}
	public static void getNativeInfo(final int luaCallbackFunction) {
		// Everything is collected on the GL thread, so the Lua function can be called directly at
		// the end.
		s_instance.runOnGLThread(new Runnable() {
            @Override
            public void run() {
            	HashMap<String, Object> map = new HashMap<String, Object>();
            	TelephonyManager tm = (TelephonyManager) s_instance.getSystemService(Context.TELEPHONY_SERVICE);
            	
            	 PackageInfo packageInfo = null;
 				try {
 					packageInfo = s_instance.getPackageManager()
 							.getPackageInfo(s_instance.getPackageName(),
 									PackageManager.GET_META_DATA);
 				} catch (Exception e) {
 					e.printStackTrace();
 				}
 				
 				// The name is built from the words after the colon of the first line labelled
 				// "Processor" or "model name" (a multi-core device's file starts with "processor :
 				// N" lines), e.g. "Processor : ARMv7 rev 1" gives "ARMv7 rev 1 ". The next line's
 				// third field is appended after it. If the file can't be read or holds no such
 				// line, both stay "" and "cpu" is " ".
 				String []cpuInfo= {"",""};
 				try {
					FileReader fileReader = new FileReader("/proc/cpuinfo");
					BufferedReader reader = new BufferedReader(fileReader,8192);      
					//cpu name
					String line = reader.readLine();
					while (line != null && !line.startsWith("Processor") && !line.startsWith("model name")) {
						line = reader.readLine();
					}
					if (line != null) {
						String[] words = line.split("\\s+");
						for (int i = Arrays.asList(words).indexOf(":") + 1; i < words.length; i++) {
							cpuInfo[0] += words[i] + " ";
						}
						// If this next line is missing or has fewer than three fields, the
						// exception falls to the empty catch, and cpuInfo[1] stays empty while
						// cpuInfo[0] keeps what was gathered.
						words = reader.readLine().split("\\s+");
						cpuInfo[1] += words[2];
					}
					reader.close();
				} catch (Exception e) {
				}
 				
 				ActivityManager am = (ActivityManager)s_instance.getSystemService(Context.ACTIVITY_SERVICE);
 				ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
 				am.getMemoryInfo(mi);
 				
 				File path = Environment.getDataDirectory(); 
 				StatFs stat = new StatFs(path.getPath()); 
 				long blockSize = stat.getBlockSize(); 
 				long availableBlocks = stat.getAvailableBlocks(); 
 				long totalBlocks = stat.getBlockCount(); 
 				
 				// Storage sizes are long byte products. For example, 4096-byte blocks times
 				// 1,000,000 blocks gives 4,096,000,000, which is larger than an int could hold.
 				map.put("cpu", cpuInfo[0] + " " +cpuInfo[1]);
 				map.put("freeRAM", mi.availMem);
 				map.put("totalROM", totalBlocks * blockSize);
 				map.put("freeROM", availableBlocks * blockSize);
 				
 				map.put("brand", android.os.Build.BRAND);
            	map.put("model", android.os.Build.MODEL);
            	map.put("telephone", tm.getLine1Number());
            	map.put("serviceName", tm.getSimOperatorName());
            	map.put("systemVersion", android.os.Build.VERSION.RELEASE);
            	
            	// Package meta-data entries are copied after the fixed keys, so a meta-data key
            	// with the same name, such as "model", replaces the device value.
            	if (packageInfo != null) {
 					map.put("versionCode", packageInfo.versionCode);
 					map.put("packageName", packageInfo.packageName);
 					map.put("versionName", packageInfo.versionName);
 					Bundle bundle = packageInfo.applicationInfo.metaData;
 					if (bundle != null) {
 						Set<String> keySet = bundle.keySet();
 						for (String key : keySet) {
 							map.put(key, bundle.get(key));
 						}
 					}
 				}
            	
            	
            	String json = hashMapToJson(map);
            	Log.d(TAG, "------------------------------------------------return nativeInfo:" + json);
            	Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaCallbackFunction, json);
            	Cocos2dxLuaJavaBridge.releaseLuaFunction(luaCallbackFunction);
            }});
	}

	public static void getImsi(final int luaCallbackFunction){
		s_instance.runOnGLThread(new Runnable(){
			@Override
			public void run() {
				HashMap<String, Object> map = new HashMap<String, Object>();
				// An empty IMSI falls back to the value stored in the gameConf preferences, and a
				// non-empty one is saved there. This lets later calls still report the last known
				// IMSI.
				String imsi = FendaVex.getImsi();
				String imei = FendaVex.getImei();
				SharedPreferences sp = s_instance.getSharedPreferences("gameConf", Context.MODE_PRIVATE);
				if ("".equals(imsi)) {
					imsi = sp.getString("imsi", "");
				} else {
					sp.edit().putString("imsi", imsi).commit();
				}
				map.put("imsi", imsi);
				map.put("imei", imei);
				map.put("operator", FendaVex.getOperator());
				String json = hashMapToJson(map);
				Log.d(TAG, "------------------------------------------------return nativeInfo:" + json);
				Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaCallbackFunction, json);
				Cocos2dxLuaJavaBridge.releaseLuaFunction(luaCallbackFunction);
			}
		});
	}
	public static void getAppInfo(final int luaCallbackFunction){
		s_instance.runOnGLThread(new Runnable() {
            @Override
            public void run() {
            	HashMap<String, Object> map = new HashMap<String, Object>();
            	// basePath, with a trailing separator, is put in the map only when external
            	// storage is mounted.
            	boolean sdCardExist = Environment.getExternalStorageState()
    					.equals(Environment.MEDIA_MOUNTED); // 判断sd卡是否存在
    			String basePath = "";
    			if (!sdCardExist) {
    				map.put("hasSDCard", false);
    			} else {
    				basePath = Environment.getExternalStorageDirectory()
    						.getAbsolutePath();
    				basePath = basePath + File.separator;
    				map.put("hasSDCard", true);
    				map.put("basePath", basePath);
    			}
            	// The package, channel and update fields share one try block. A failure part-way
            	// leaves only the keys added before it, and the JSON is still sent to Lua.
            	try {
            		PackageInfo packageInfo = s_instance.getPackageManager()
							.getPackageInfo(s_instance.getPackageName(),
									PackageManager.GET_META_DATA);
					map.put("versionCode", packageInfo.versionCode);
					map.put("packageName", packageInfo.packageName);
					map.put("versionName", packageInfo.versionName);
					
					map.put("currChannel", CKSDK.getInstance().getCurrChannel());
					System.out.println("getAppInfo currChannel " + CKSDK.getInstance().getCurrChannel());
					map.put("channelId", CKSDK.getInstance().getChannelNo());
					System.out.println("getAppInfo channelId " + CKSDK.getInstance().getChannelNo());
					map.put("carriersSubfix", CKSDK.getInstance().getCarriersSubfix());
					System.out.println("getAppInfo carriersSubfix " + CKSDK.getInstance().getCarriersSubfix());
					
					map.put("comName", "ckgame");
					map.put("appID", "");
					map.put("updateUrl", SysConstant.UPDATE_URL);
            		
            		String  apkPath = s_instance.getApplicationInfo().sourceDir;
            		System.out.println( "<<<<<<<<<>>>>>>>>>>>>>>" + apkPath);
            		map.put("apkPath", apkPath);
            	} catch (Exception e) {
					e.printStackTrace();
				}
            	
            	String json = hashMapToJson(map);
            	Log.d(TAG, "------------------------------------------------return nativeInfo:" + json);
            	Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaCallbackFunction, json);
            	Cocos2dxLuaJavaBridge.releaseLuaFunction(luaCallbackFunction);
			}});
	}
	public static void makeCall(final String phoneNumber) {
		s_instance.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// The Handler is created on the UI thread, so the call intent is started there one
				// second after the request.
				final Handler handler = new Handler();
				Runnable runnable = new Runnable() {

					@Override
					public void run() {
						Intent intentPhone = new Intent("android.intent.action.CALL",
													Uri.parse("tel:"+phoneNumber));
						s_instance.startActivity(intentPhone);
					}
				};
				handler.postDelayed(runnable, 1000);
			}
		});
	}

	public static void doHttpPost(String url, String param,
			final int luaCallbackFunction) {
		AsyncHttpClient httpClient = new AsyncHttpClient();
		AsyncHttpResponseHandler httpResponseHandler = new AsyncHttpResponseHandler() {
			// Both the failure and the success handler route through here, so each response calls
			// the Lua function on the GL thread and then releases it.
			private void callback(final String json){
				s_instance.runOnGLThread(new Runnable() {
					@Override
					public void run() {
						Cocos2dxLuaJavaBridge.callLuaFunctionWithString(
								luaCallbackFunction, json);
						Cocos2dxLuaJavaBridge
								.releaseLuaFunction(luaCallbackFunction);
					}
				});
			}
			@Override
			public void onFailure(Throwable error) {
				System.out.println("send failed");
				HashMap<String, Object> map = new HashMap<String, Object>();
				// A failure reaches Lua as {"result":"1","error":...}, while success passes the
				// raw response body unchanged.
				map.put("result", 1);
				map.put("error", error.toString());
				callback(hashMapToJson(map));
			}

			@Override
			public void onSuccess(String content) {
				System.out.println("send success");
				callback(content);
			}
		};
		RequestParams params = new RequestParams();
		// param is a list of key,value pairs separated by semicolons; for example, "id,7;name,bob"
		// posts id=7 and name=bob. An entry that doesn't split into exactly two parts, such as
		// "flag" or "a,b,c", is skipped.
		if (!"".equals(param)) {

			String[] pairs = param.split(";");
			for (int i = 0; i < pairs.length; i++) {
				String[] pair = pairs[i].split(",");
				if (pair.length == 2) {
					System.out.println(pair[0] + pair[1]);
					params.put(pair[0], pair[1]);
				}
			}
		}
		httpClient.setTimeout(4000);
		httpClient.post(url, params, httpResponseHandler);
	}

	/**
	 * Opens the URL with an ACTION_VIEW intent from the activity. Unlike the Lua-answering
	 * methods, it runs on the calling thread.
	 */
	public static void openLink(String url) {
		Intent intent = new Intent();
		intent.setAction("android.intent.action.VIEW");
		Uri content_url = Uri.parse(url);
		intent.setData(content_url);
		s_instance.startActivity(intent);
	}

	/**
	 * Every value is written as a quoted string with backslashes and quotes escaped, and null
	 * becomes "". Keys are written as they are. For a map holding result=0 and randNum=-1, the
	 * output is like {"result":"0","randNum":"-1"}, in HashMap iteration order. The final
	 * substring drops the trailing comma.
	 */
	public static String hashMapToJson(HashMap<String, Object> map) {
		String string = "{";
		for (Map.Entry<String, Object> e : map.entrySet()) {
			string += "\"";
			string += e.getKey();
			string += "\"";
			string += ":";
			string += "\"";
			// escape backslashes and quotes so values cannot break the JSON
			string += e.getValue() == null ? "" : e.getValue().toString().replace("\\", "\\\\").replace("\"", "\\\"");
			string += "\"";
			string += ",";
		}
		string = string.substring(0, string.lastIndexOf(","));
		string += "}";
		return string;
	}

	public static void exitGame(int operator){
		s_instance.onExit(operator);
	}
	public static void gamePause(){
	}
	/**
	 * Lua function handle stored by onConnectionChange. It is 0 until set, and nothing here
	 * releases it.
	 */
	public static int connectionChangeLuaFun = 0;

	public static void onConnectionChange(int fun) {
		connectionChangeLuaFun = fun;
	}
	/**
	 * Each call creates and starts a new LogSender with the given URL and limits.
	 */
	public static void startLogSender(String url,int maxlines,int maxsize,int maxErrTime,int secondsToSended){
		LogSender logSender = new LogSender(s_instance);
		logSender.setParams(url, maxlines, maxsize, maxErrTime, secondsToSended);
		logSender.start();
	}
	
	/**
	 * Installs only a file that exists and whose signer set matches the running app's. If either
	 * check fails, the method logs the reason and returns without showing an install prompt.
	 */
	public static void updateAppVersion(String apkPath){
    	 Log.d(TAG, apkPath);
    	 File apkfile = new File(apkPath); 
    	 if (!apkfile.exists()) {
    		 Log.d(TAG, "file not exists");
 			return; 
 		}
    	 if (!hasOwnSignature(apkfile)) {
    		 Log.d(TAG, "apk signature does not match");
    		 return;
    	 }
 		
 		Intent  i = new Intent(Intent.ACTION_VIEW);
 		i.setDataAndType(Uri.parse("file://" + apkfile.toString()), "application/vnd.android.package-archive");
 		// 从非Activity的Context启动安装界面需要NEW_TASK
 		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
 		s_instance.getBaseContext().startActivity(i);
 	    Log.d(TAG, "---------------------------------------------------ExitGame!");
	}

	/**
	 * Signatures are compared as sets, so order and duplicates don't matter. An unreadable
	 * archive, an empty signature list on either side, or any exception gives false.
	 */
	private static boolean hasOwnSignature(File apkfile) {
		try {
			PackageManager pm = s_instance.getPackageManager();
			PackageInfo archiveInfo = pm.getPackageArchiveInfo(apkfile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
			if (archiveInfo == null || archiveInfo.signatures == null || archiveInfo.signatures.length == 0) {
				return false;
			}
			PackageInfo ownInfo = pm.getPackageInfo(s_instance.getPackageName(), PackageManager.GET_SIGNATURES);
			if (ownInfo.signatures == null || ownInfo.signatures.length == 0) {
				return false;
			}
			return new HashSet<Signature>(Arrays.asList(archiveInfo.signatures))
					.equals(new HashSet<Signature>(Arrays.asList(ownInfo.signatures)));
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
	//读取系统分区可用空间
		public static long readSystem(){
			// Returns the free bytes on the root system partition. The log lines report sizes in
			// KB.
			File path = Environment.getRootDirectory();
			StatFs sf = new StatFs(path.getPath());
			long blockSize = sf.getBlockSize(); 
			long allBlocks = sf.getBlockCount(); 
			long availableBlocks = sf.getAvailableBlocks(); 
			Log.d("", "block大小:"+ blockSize+",block数目:"+ allBlocks+",总大小:"+blockSize*allBlocks/1024+"KB"); 
			Log.d("", "可用的block数目：:"+ availableBlocks+",可用大小:"+ availableBlocks*blockSize/1024+"KB" ); 
			
			return availableBlocks * blockSize;
			
		}
		//读取SD卡
		public static  long readSDCard(){
			String state = Environment.getExternalStorageState();
			long availableBlocks = 0;
			// When external storage isn't mounted, the initial 0 is returned.
			if(Environment.MEDIA_MOUNTED.equals(state)){
				File sdcardDir = Environment.getExternalStorageDirectory();
				StatFs sf = new StatFs(sdcardDir.getPath());
				long blockSize = sf.getBlockSize(); 
				long blockCount = sf.getBlockCount(); //block数目
				availableBlocks = sf.getAvailableBlocks(); //可用的block数目
				
				Log.d("", "block大小:"+ blockSize+",block数目:"+ blockCount+",总大小:"+blockSize*blockCount/1024+"KB"); 
				Log.d("", "可用的block数目：:"+ availableBlocks+",剩余空间:"+ availableBlocks*blockSize/1024+"KB"  ); 
				return blockSize*availableBlocks;
			}
			return availableBlocks;
			
		}
		public static int checkAvailableBlock(int spaceNeed) {
			long sdcardSize = readSDCard();
			boolean  hasSpace = false;
			// spaceNeed is compared in bytes. For example, a need of 50,000,000 with 30,000,000
			// free on the SD card falls through to the system partition, and 1 is returned only if
			// that partition has at least 50,000,000 bytes free.
			if(sdcardSize >= spaceNeed){
				hasSpace = true;
			}
			else {
				hasSpace = readSystem() >= spaceNeed;
			}
			return hasSpace ? 1:0;
		}
}
