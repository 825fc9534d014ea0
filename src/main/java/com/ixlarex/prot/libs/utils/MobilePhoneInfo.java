/*
 * Static helpers that read device identity, build and network facts from Android system services
 * and /proc, plus file-existence and recursive-delete helpers. Most identity getters turn null
 * into "" and swallow failures. getIMSI and getIccid, however, return null when the service call
 * itself throws.
 */
package com.ixlarex.prot.libs.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

public class MobilePhoneInfo {

	/**
	 * 文件是否存在
	 * @param filePath
	 * @return
	 */
	public static boolean checkFileExit(String filePath){
		if(filePath==null){
			return false;
		}
		
		File file = new File(filePath);
		
		// A file that exists but is empty counts as absent.
		if(file==null || !file.exists() || file.length()<=0){
			return false;
		}
		
		return true;
	}
	
	/**
	 * 删除文件
	 * @param file
	 */
	public static void deleteFile(File file) {
		if (file != null && file.exists()) { 
			// Plain files and empty directories are deleted at once. A non-empty directory is
			// emptied depth-first first, since a directory with entries cannot be deleted. Delete
			// results are ignored, so a failed delete goes unnoticed.
			if (file.isFile() || file.list().length == 0) { 
				file.delete(); 	
			} else {
				File[] files = file.listFiles(); 
				if(files!=null && files.length > 0){
					for (int i = 0; i < files.length; i++) { 
						File fileTmp=files[i];
						
						deleteFile(fileTmp); 
						// After the recursive call a child directory is empty, so this second
						// delete removes it. For a plain file it just repeats the delete.
						fileTmp.delete();
					} 
				}
				file.delete();
			} 
		}
	}
	
	/**
	 * 删除文件
	 * @param fileName
	 */
	public static void deleteFile(String fileName){
		// A null name does nothing, and any exception during deletion is swallowed.
		if(fileName != null) {
			File file = new File(fileName);

			try{
				deleteFile(file);
			}catch(Exception ex){
			}
		}
	}
	
	/**
	 * 获取IMEI号
	 * @param context
	 * @return
	 */
	@SuppressLint("MissingPermission")
	public static String getIMEI(Context context) {
		String DeviceId = "";
		try {
			// A null context, a null device id or any failure all give "".
			if (context == null)
				return DeviceId;

			if (DeviceId == null || DeviceId.equals("")) {
				DeviceId = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
				
				if (DeviceId == null)
					DeviceId = "";
			}
		} catch (Throwable r) {
			r.printStackTrace();
		}

		return DeviceId;
	}
	
	/**
	 * 获取手机IMSI号
	 * @param context
	 * @return
	 */
	@SuppressLint("MissingPermission")
	public static String getIMSI(Context context) {
		String strIMSI = null;

		try {
			// strIMSI is still null if this line throws, for instance on a null context, so
			// callers can get null as well as "".
			strIMSI = ((android.telephony.TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();

			if (strIMSI == null) {
				strIMSI = "";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return strIMSI;
	}
	
	/**
	 * 获取Android id
	 * @param context
	 * @return
	 */
	public static String getAndroid_Id(Context context){
		String m_szAndroidID = "";
		
		try{
			// Stays "" only if the lookup throws; otherwise the settings value is returned as is.
			m_szAndroidID = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		}catch(Throwable r){
		}
		
		return m_szAndroidID;
	}


	/**
	 * 获取手机的IccId号
	 * @param context
	 * @return
	 */
	@SuppressLint("MissingPermission")
	public static String getIccid(Context context) {
		String strRet = null;

		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

			// As with getIMSI, null is returned if the service call throws, and "" if it returns
			// no serial.
			strRet = tm.getSimSerialNumber();

			if (strRet == null) {
				strRet = "";
			}
		} catch (Exception ex) {
		}

		return strRet;
	}

	/**
	 * 获得手机型号
	 * @return
	 */
	public static String getDeviceModel() {
		return android.os.Build.MODEL;
	}

	/**
	 * 获取android版本号
	 * @return
	 */
	public static String getReleaseVersion() {
		return android.os.Build.VERSION.RELEASE;
	}

	/**
	 * 获取手机分辨率
	 * @param context
	 * @return
	 */
	public static String getResolution(Context context){
		DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
		
		// Width comes first: 1080 by 1920 pixels gives "1080X1920". The values follow the current
		// display orientation.
		return displayMetrics.widthPixels + "X" + displayMetrics.heightPixels;
	}

	/**
	 * 获取手机厂商
	 * @return
	 */
	public static String getDeviceManufacturer(){
		return android.os.Build.MANUFACTURER;
	}

	/**
	 * 获取手机板卡信息
	 * @return
	 */
	public static String getDeviceBOARD(){
		return android.os.Build.BOARD;
	}

	/**
	 * 获取系统版本
	 * @return
	 */
	public static String getSDKVersion(){
		// Returns the API level as a string; getSDKVersionInt parses it.
		return android.os.Build.VERSION.SDK;
	}

	/**
	 * 获取系统名称
	 * @return
	 */
	public static String getSDKVerName(){
		return android.os.Build.VERSION.RELEASE;
	}

	/**
	 * 获取包名
	 * @param context
	 * @return
	 */
	public static String getPackageName(Context context){
		return context.getPackageName();
	}

	/**
	 * 获取Sdk版本
	 * @return
	 */
	public static int getSDKVersionInt(){
		int iRet=0;
		
		try{
			// Falls back to 0 if the string cannot be parsed as an integer.
			iRet=Integer.valueOf(android.os.Build.VERSION.SDK);
		}catch(Exception e){			
			
		}
		
		return iRet;
	}

	/**
	 * 获得网络类型
	 * @param context
	 * @return
	 */
	public static int getNetworkType(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

		// Returns 1 for Wi-Fi, 0 for any other active network and -1 when no network is active.
		if (networkInfo != null)
			return networkInfo.getType() == ConnectivityManager.TYPE_WIFI ? 1
					: 0;
		else
			return -1;
	}

	/**
	 * 获取手机Mac地址
	 * @param context
	 * @return
	 */
	public static String getMacAddress(Context context) {
		WifiManager wifiMgr = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

		if(wifiMgr==null){
			// Returns "" when there is no Wi-Fi service, no connection info or no address.
			return "";
		}
		
		WifiInfo wifiInfo = wifiMgr.getConnectionInfo();

		if (wifiInfo != null) {
			if (wifiInfo.getMacAddress() != null)
				return wifiInfo.getMacAddress();
		}
		
		return "";
	}
	
	private static String intToIp(int i) {
		return (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "." + ((i >> 16) & 0xFF) + "."
				+ (i >> 24 & 0xFF);
	}

	/**
	 * 获取手机总内存
	 * @return
	 */
	public static long getmem_TOLAL() {
		String mTotal=null;
		
      BufferedReader reader = null;	 
      
		try {
	         reader = new BufferedReader(new FileReader(
	               "/proc/meminfo"), 8);
	         
	         // Only the first line of /proc/meminfo is read.
	         String firstLine = reader.readLine();
	         
	         if (firstLine != null) {
	        	 mTotal = firstLine;
	         }
	         
	      } catch (Throwable e) {
	    	 e.printStackTrace();
	      } finally {
	    	  if(reader!=null){
	    		  try{
	    			  reader.close();
	    		  }catch(Throwable r){
	    			  r.printStackTrace();
	    		  }
	    	  }
	      }

		// Takes the text between the colon and the first 'k', trimmed. "MemTotal:   3809036 kB"
		// gives 3809036, a value in kilobytes.
		int begin = mTotal.indexOf(':');
	     int end = mTotal.indexOf('k');
	     mTotal = mTotal.substring(begin + 1, end).trim();
	     return Integer.parseInt(mTotal);
	}
}
