/*
 * Keeps the on-disk cache of ad resources under GlobalConst.mResRootPath. It queues downloads,
 * checks for, loads and deletes cached files, and prunes ads that a new list no longer contains.
 * One instance is shared through getInstance. Every path is built by appending a name directly to
 * mResRootPath, so GlobalConst.initData must have set that root first. In checkRes, stale entries
 * are removed from AdInfoManager, then deleteCache maps each ad's image, icon and APK URLs to
 * their cached file names and deletes those files.
 */
package com.ixlarex.prot.libs.base;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.ixlarex.prot.libs.config.GlobalConst;
import com.ixlarex.prot.libs.entity.AdInfo;
import com.ixlarex.prot.libs.task.DownImageTask;
import com.ixlarex.prot.libs.task.TaskManager;
import com.ixlarex.prot.libs.utils.CryptoManager;
import com.ixlarex.prot.libs.utils.QMFileUtil;
import com.ixlarex.prot.libs.view.LoadAdListener;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ResManager {
	
	/**
	 * Shared instance, created lazily by getInstance; deleteInstance calls stop on it but leaves
	 * this field set.
	 */
	public static ResManager m_this;

	private boolean m_isDataUpdate = false; 
	
	private ResManager(){
		m_isDataUpdate = false;
	}
	
	/**
	 * Synchronized so that concurrent first calls build and init only one instance.
	 */
	public static synchronized ResManager getInstance(){
		if(m_this==null){
			m_this = new ResManager();
			m_this.init();
		}
		return m_this;
	}
	
	public static synchronized void deleteInstance(){
		if(m_this!=null){
			m_this.stop();
		}
	}	
	
	public void init(){
	}
	
	public void stop(){
	}
	
	
	/**
	 * Wraps the ad and listener in a DownImageTask and passes it to TaskManager.addDownTask; what
	 * is fetched, and when, is up to that task.
	 */
	public void downloadRes(AdInfo adInfo,LoadAdListener listener){
		
		DownImageTask task = new DownImageTask(adInfo,listener);
		
		TaskManager.getInstance().addDownTask(task);
	
	}

	/**
	 * Treats urlLogo as a file name relative to the root path; returns false if the file is
	 * missing or if building or checking it throws.
	 */
	public boolean hasRes(String urlLogo){
		String fileName = GlobalConst.mResRootPath+urlLogo;
		try {
			File  file = new File(fileName);  
			return file.exists();		
		}catch(Throwable ex){
			
		}
		return false;
	}

	/**
	 * Deletes the file with this relative name if it exists; the result of delete is not checked
	 * and any Throwable is swallowed.
	 */
	public void removeRes(String urlLogo){
		String fileName = GlobalConst.mResRootPath+urlLogo;
		try {
			File  file = new File(fileName); 
			if(file.exists()){
				file.delete();
			}			
		}catch(Throwable ex){
			
		}
	}
	
	/**
	 * Decodes the cached file into a Bitmap; returns null when the file is missing or unreadable,
	 * and BitmapFactory also yields null for data it cannot decode.
	 */
	public Bitmap getBitmapById(String fileName) {  
		   File file;  
		   FileInputStream fis = null;  
		   Bitmap bitmap=null;  
		   String  fullFileName = GlobalConst.mResRootPath+fileName;
		   if(fullFileName.length()>0){
			   file = new File(fullFileName); 
			   if(file!=null && file.exists()){
				   try{
					   fis = new FileInputStream(file);
					   bitmap = BitmapFactory.decodeStream(fis);
				   }catch(Throwable ex){  
					   ex.printStackTrace();
				   }finally{
					   try{ if(fis!=null) fis.close(); }catch(Throwable ex){ }
				   }
			   }
		   }else{
			   bitmap = QMFileUtil.getAssetsBitmap(AdManager.getInstance().getContext(), fullFileName);
		   }
		   return bitmap; 
	}  	
	
	/**
	 * Works like getBitmapById but wraps the bitmap with the app's resources so it is scaled for
	 * screen density. A read failure also deletes the cached file through removeRes with the same
	 * relative name, so a later hasRes reports it missing and the file can be fetched again.
	 */
	@SuppressLint("NewApi")
	public Drawable getDrawableById(String fileName) { 	   
		   File file;  
		   FileInputStream fis = null;  
		   Drawable drawable=null;
		   BitmapDrawable bitmapDrawable = null;
		   String  fullFileName = GlobalConst.mResRootPath+fileName;
		   if(fullFileName.length()>0){
			   file = new File(fullFileName); 
			   if(file!=null && file.exists()){
				   try{
					   			   
					   fis = new FileInputStream(file); 
					   bitmapDrawable = new BitmapDrawable(AdManager.getInstance().getContext().getResources(),BitmapFactory.decodeStream(fis)); 
					   if(bitmapDrawable!=null){
						   drawable = bitmapDrawable;
					   }
				   }catch(Throwable ex){  
					   ex.printStackTrace();
					   removeRes(fileName);
				   }finally{
					   try{ if(fis!=null) fis.close(); }catch(Throwable ex){ }
				   }
			   }
		   }else{
			   drawable =  QMFileUtil.getDrawableByAssets(AdManager.getInstance().getContext(), fullFileName);
		   }		   
		   return drawable; 
	}  	
		
	
	// Drops cached ads (and their files) that are no longer in the given list.
	public void checkRes(ArrayList<AdInfo> adInfoSet) {
		// A null or empty list leaves the cache untouched, so nothing is removed when no ads are
		// supplied.
		if(adInfoSet!=null && adInfoSet.size()>0){
			 // Iterates over a copy: deleteAdInfo removes from m_adMap itself.
			 Iterator<Map.Entry<String, AdInfo>> it = new HashMap<String, AdInfo>(AdInfoManager.getInstance().m_adMap).entrySet().iterator();
			 Map.Entry<String, AdInfo> entry;  
			 while (it.hasNext()) {  
				 entry = it.next();  
				 String key = entry.getKey();  
				 AdInfo adInfo = entry.getValue();
				 // Set only when a list item has the same mId as the key and the same mAdId as the
				 // cached ad; e.g. cached key "7" with mAdId "a" against a list item with mId "7"
				 // and mAdId "b" leaves this false, so that entry is dropped.
				 boolean lrb_Id = false;
				 for(int i=0;i<adInfoSet.size();i++){
					 if(key.equals(adInfoSet.get(i).mId)){
						 if(adInfo.mAdId.equals(adInfoSet.get(i).mAdId)) {
							 lrb_Id = true;
						 }
					 }
				 }
				 if(lrb_Id==false){
					 // The entry leaves AdInfoManager first; deleteCache still works because it
					 // uses the AdInfo taken from the copied map.
					 AdInfoManager.getInstance().deleteAdInfo(key);					 
					 deleteCache(adInfo);
				 }  
			 }  
			 	
		}
	}
	
	/**
	 * Removes files only for ads with mAdSource 0. For types 1 to 5 it deletes the image, the icon
	 * if that type has one, and the APK for mCmdPara when the command type is 1; other sources and
	 * types are left alone.
	 */
	private void deleteCache(AdInfo adInfo){
		if(adInfo.mAdSource==0){
			if(adInfo.mAdType==1){
				if(adInfo.mSplashInfo!=null){
					if(adInfo.mSplashInfo.mAdImage!=null && !"".equals(adInfo.mSplashInfo.mAdImage)){
						deleteImage(adInfo.mSplashInfo.mAdImage);
					}
					if(adInfo.mSplashInfo.mCmdInfo!=null && adInfo.mSplashInfo.mCmdInfo.mCmdType == 1){
						deleteApk(adInfo.mSplashInfo.mCmdInfo.mCmdPara);
					}
				}
			}else if(adInfo.mAdType==2){
				if(adInfo.mInterstitialInfo!=null){
					if(adInfo.mInterstitialInfo.mAdImage!=null && !"".equals(adInfo.mInterstitialInfo.mAdImage)){
						deleteImage(adInfo.mInterstitialInfo.mAdImage);
					}
					if(adInfo.mInterstitialInfo.mCmdInfo!=null && adInfo.mInterstitialInfo.mCmdInfo.mCmdType == 1){
						deleteApk(adInfo.mInterstitialInfo.mCmdInfo.mCmdPara);
					}
				}
			}else if(adInfo.mAdType==3){
				if(adInfo.mBannerInfo!=null){
					if(adInfo.mBannerInfo.mIcon!=null && !"".equals(adInfo.mBannerInfo.mIcon)){
						deleteImage(adInfo.mBannerInfo.mIcon);
					}
					if(adInfo.mBannerInfo.mAdImage!=null && !"".equals(adInfo.mBannerInfo.mAdImage)){
						deleteImage(adInfo.mBannerInfo.mAdImage);
					}
					if(adInfo.mBannerInfo.mCmdInfo!=null && adInfo.mBannerInfo.mCmdInfo.mCmdType == 1){
						deleteApk(adInfo.mBannerInfo.mCmdInfo.mCmdPara);
					}
				}					
			}else if(adInfo.mAdType==4){
				if(adInfo.mRewardInfo!=null){
					if(adInfo.mRewardInfo.mIcon!=null && !"".equals(adInfo.mRewardInfo.mIcon)){
						deleteImage(adInfo.mRewardInfo.mIcon);
					}
					if(adInfo.mRewardInfo.mAdImage!=null && !"".equals(adInfo.mRewardInfo.mAdImage)){
						deleteImage(adInfo.mRewardInfo.mAdImage);
					}
					if(adInfo.mRewardInfo.mCmdInfo!=null && adInfo.mRewardInfo.mCmdInfo.mCmdType == 1){
						deleteApk(adInfo.mRewardInfo.mCmdInfo.mCmdPara);
					}
				}	
			}else if(adInfo.mAdType==5){
				if(adInfo.mNativeInfo!=null){
					if(adInfo.mNativeInfo.mIcon!=null){
						deleteImage(adInfo.mNativeInfo.mIcon);
					}	
					if(adInfo.mNativeInfo.mAdImage!=null && !"".equals(adInfo.mNativeInfo.mAdImage)){
						deleteImage(adInfo.mNativeInfo.mAdImage);
					}
					if(adInfo.mNativeInfo.mCmdInfo!=null && adInfo.mNativeInfo.mCmdInfo.mCmdType == 1){
						deleteApk(adInfo.mNativeInfo.mCmdInfo.mCmdPara);
					}
				}					
			}
		}		
	}
	
	/**
	 * The cached file is named by CryptoManager.getMD5 of the URL, so one URL always maps to the
	 * same file; a missing file is skipped.
	 */
	public void deleteImage(String urlLogo){
		File file = new File(GlobalConst.mResRootPath+CryptoManager.getMD5(urlLogo));
		if(file.exists()){
			try{
				file.delete();
			}catch(Throwable e){
				e.printStackTrace();
			}
		}
	}
	
	public void deleteApk(String url){
		// APKs use the same hashed name plus ".apk", so an image and an APK from one URL do not
		// collide.
		File file = new File(GlobalConst.mResRootPath+CryptoManager.getMD5(url)+".apk");
		if(file.exists()){
			try{
				file.delete();
			}catch(Throwable e){
				e.printStackTrace();
			}
		}
	}
}
