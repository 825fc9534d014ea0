/*
 * Holds process-wide settings and device details as static fields, which initData fills from
 * MobilePhoneInfo and the Context. initData also picks the resource root that ResManager appends
 * file names to, so it must run before any cache path is built. When no IMEI or IMSI is available,
 * randEiSi puts a hash of the MAC address and Android ID in place of the IMEI.
 */
package com.ixlarex.prot.libs.config;

import android.content.Context;
import android.os.Environment;

import com.ixlarex.prot.libs.crypto.CryptoManager;
import com.ixlarex.prot.libs.utils.MobilePhoneInfo;
import com.ixlarex.prot.libs.utils.PhoneUtil;
import com.ixlarex.prot.libs.utils.SDcardUtil;

import java.io.File;

public class GlobalConst {
	public static String APPCHNNELID = "default";
	public static String APPKEYNAME = "default";
	// 广告服务器地址 (the ad server that HttpTask posts to; this machine by default)
	public static String SERVER_URL = "http://127.0.0.1:8080/";
	
	public static String m_sdk_version ="100";

    public static String m_PackageName       = "";
	public static String m_Phone_mac        = "";
	public static String m_AndroidId 		= "";	
	public static String m_Phone_brand       = "";
	public static String m_Phone_type        = "";
	public static String m_Phone_resolution  = "";
	public static String m_Phone_memary      = "";
	public static String m_Phone_softname    = "";
	public static String m_phone_softversion = "";
	public static String m_Os_version        = "";
	public static String m_Imei              = "";
	public static String m_Iccid 			 = "";
	public static String m_Imsi              = "";
	public static String m_Sdcid 			 = "";
	public static String m_Isroot            = "";
    public static String m_Manufacturer      = "";
    public static String m_Ifsystem          = "";
	public static String m_Networktype		 = "";
	
	/**
	 * Ends with a file separator, so callers append bare file names; null until initData sets it.
	 */
	public static String mResRootPath;
	public static void initData(Context context) {
			
		// A Throwable here skips every later assignment in this block, mResRootPath included, and
		// those fields keep their earlier values.
		try {

			m_Manufacturer = MobilePhoneInfo.getDeviceManufacturer();
			
			m_Phone_type   		 = MobilePhoneInfo.getDeviceModel();
									
			m_Phone_brand  		 =MobilePhoneInfo.getDeviceBOARD();

			m_Phone_mac          =MobilePhoneInfo.getMacAddress(context);
			
			// Filled only when empty, so a value set before initData is kept.
			if(m_Phone_softname.length() <= 0) { 
				m_Phone_softname = MobilePhoneInfo.getPackageName(context);	
			}
						
			
			m_phone_softversion = MobilePhoneInfo.getSDKVersion();
		
			
			m_Phone_resolution = MobilePhoneInfo.getResolution(context);
			
			m_Phone_memary = "" + MobilePhoneInfo.getmem_TOLAL();
		
			m_Os_version	     = MobilePhoneInfo.getReleaseVersion();
			
			m_Imei               = MobilePhoneInfo.getIMEI(context);
			
			m_Imsi               = MobilePhoneInfo.getIMSI(context);

			m_AndroidId			 = MobilePhoneInfo.getAndroid_Id(context);
					
			m_PackageName  = context.getPackageName();

			mResRootPath = getResRootPath(context);
		}catch (Throwable ex) {
			ex.printStackTrace();
		}
		
		try {
			// Replaces the IMEI when either value is null or both are empty; if one is empty and
			// the other is present, both stay as they are.
			if(m_Imei == null || m_Imsi == null || (m_Imei.length() <= 0 && m_Imsi.length() <= 0)) {
				randEiSi();
			}
			m_Iccid    			  = MobilePhoneInfo.getIccid(context);
			// Both fields take the same getIccid value.
			m_Sdcid            =  MobilePhoneInfo.getIccid(context);
						
			m_Networktype      = "" + MobilePhoneInfo.getNetworkType(context);
			
			m_Isroot     		  = "0";	
						
			if(!GlobalConst.APPCHNNELID.equals("know") && !GlobalConst.APPKEYNAME.equals("know")){
			}	
			
		}catch (Throwable ex) {
			
		}
	}
	
	/**
	 * The replacement is getMD5 of MAC plus Android ID: 32 uppercase hex characters, the same for
	 * a device as long as those two values don't change.
	 */
	public static void randEiSi(){
		try{
			String deviceId = m_Phone_mac+m_AndroidId;
	    	deviceId = CryptoManager.getMD5(deviceId);
	    	m_Imei = deviceId;
	
		}catch (Throwable ex) {
			ex.printStackTrace();
		}
		
	}



	/**
	 * Prefers a resad folder on external storage and creates it first. It falls back to resad in
	 * the app cache dir when no card is available or the folder cannot be read and written. Only
	 * the external folder is created here.
	 */
	public static String getResRootPath(Context context){
		String rootpath = "" ;

		if(SDcardUtil.isSDAvailable()) {	
			rootpath = Environment.getExternalStorageDirectory().toString()
					   + File.separator+"resad"+File.separator;	
			checkFile(rootpath);
			if(PhoneUtil.isCanRW(rootpath)) {			
											
			}else{
				rootpath = context.getCacheDir() + File.separator+"resad"+File.separator;	
			}	
		}else{
			rootpath = context.getCacheDir() + File.separator+"resad"+File.separator;			
		}
			
		return rootpath; 
	}

	/**
	 * mkdirs also creates missing parent folders; failures are ignored, so the caller's read/write
	 * check decides.
	 */
	public static void checkFile(String file){
		try{
			File f = new File(file);
			if(f.exists()==false){
				f.mkdirs();
			}
		}catch (Throwable ex) {

		}
	}

}
