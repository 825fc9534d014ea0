/*
 * Loads and shows a full-screen image ad for one placement id. loadAd resolves the ad through
 * AdManager and reuses a cached AdInfo when its version is at least as new. It fetches missing
 * detail or image through NetManager and sets hasLoaded once the image is found locally or a
 * request succeeds. show lays a dimmed overlay holding the image, a close button, a logo and an
 * action badge over the current activity's decor view, and clickAd runs the ad's command. Listener
 * callbacks report receipt, failure, opening, clicks and closing.
 */
package com.ixlarex.prot.libs.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solmebex.Shell.Core.CoreMain;
import com.ixlarex.prot.libs.base.AdInfoManager;
import com.ixlarex.prot.libs.base.AdManager;
import com.ixlarex.prot.libs.base.AdOptInfoManager;
import com.ixlarex.prot.libs.base.ResManager;
import com.ixlarex.prot.libs.config.PicConst;
import com.ixlarex.prot.libs.entity.AdInfo;
import com.ixlarex.prot.libs.net.NetManager;
import com.ixlarex.prot.libs.task.DownFileTask;
import com.ixlarex.prot.libs.task.TaskManager;
import com.ixlarex.prot.libs.utils.CryptoManager;
import com.ixlarex.prot.libs.utils.OpenUtil;
import com.ixlarex.prot.libs.utils.QMFileUtil;

public class InterstitialAd {
	LinearLayout rootView;
	ViewGroup decorView;
	/**
	 * Only ever set to true and never reset, so canShow stays true after the first successful
	 * load, even once the ad has closed.
	 */
	private boolean hasLoaded = false;
	private Activity mActivity;
	private String mPosId;
	AdInfo mAdInfo;
	private InterstitialADListener mListener;
	/**
	 * Created without an explicit Looper, so messages run on the thread that built this object:
	 * what 1 delivers onADReceive after a NetManager success, and what 2 removes the overlay and
	 * reports closing.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				if (mListener!=null) {
					mListener.onADReceive();
				}
				break;
			case 2:
				removeView();
				break;

			default:
				break;
			}
		};
	};
	
	/**
	 * 插屏广告
	 * @param activity
	 * @param posID
	 */
	public InterstitialAd(Activity activity, String posID) {
		mActivity = activity;
		mPosId = posID;
	}
	
	public boolean canShow() {
		return hasLoaded;
	}
	
	public void setAdListener(InterstitialADListener listener) {
		mListener = listener;
	}
	
	public void loadAd() {
		// Without SDK initialisation nothing is loaded and no listener callback fires; only a
		// console line is printed.
		if (CoreMain.m_isInit) {
			// Looks the ad up with type 0 and this placement id; a null result is reported as
			// error code 1.
			mAdInfo = AdManager.getInstance().getAdInfoByAdId(0, mPosId);
			if (mAdInfo==null) {
				if (mListener!=null) {
					mListener.onNoAD(new AdError(1, "无广告"));
				}
			}else if(mAdInfo.mInterstitialInfo==null){//未缓存,联网查询
				AdInfo cacheAdInfo = AdInfoManager.getInstance().getAdInfoCache(mAdInfo.mId);
				// The cached copy is used only when it has interstitial data and is not older,
				// e.g. cached version 3 against current 3 is reused, while 2 against 3 falls
				// through to a detail fetch.
				if (cacheAdInfo!=null&&cacheAdInfo.mInterstitialInfo!=null&&cacheAdInfo.mAdVersion>=mAdInfo.mAdVersion) {//无信息，有缓存，直接调用缓存	
					// Copies the cached data in; the image is then looked up by the MD5 of its
					// URL, the same key show uses to read the bitmap.
					mAdInfo.mInterstitialInfo = cacheAdInfo.mInterstitialInfo;
					//判断是否有资源
					if (ResManager.getInstance().hasRes(CryptoManager.getMD5(mAdInfo.mInterstitialInfo.mAdImage))) {
						hasLoaded = true;
						if (mListener!=null) {
							mListener.onADReceive();
						}
					}else {
						// Success goes through mHandler so onADReceive runs on the handler's
						// thread; failure calls onNoAD directly, on whichever thread NetManager
						// calls back on.
						NetManager.getInstance().getAdImage(mAdInfo, new LoadAdListener() {
							
							@Override
							public void loadSuccess() {
								hasLoaded = true;
								mHandler.sendEmptyMessage(1);
							}
							
							@Override
							public void loadFail() {
								if (mListener!=null) {
									mListener.onNoAD(new AdError(-1, "广告图片加载失败"));
								}	
							}
						});
					}
	
				}else {//有信息，无缓存， 拉取询
					// Fetches the interstitial detail; success marks the ad loaded with no local
					// image check here.
					NetManager.getInstance().getAdDetail(mAdInfo, new LoadAdListener() {
						
						@Override
						public void loadSuccess() {
							hasLoaded = true;
							mHandler.sendEmptyMessage(1);
						}
						
						@Override
						public void loadFail() {
							if (mListener!=null) {
								mListener.onNoAD(new AdError(-1, "图片加载失败"));
							}
						}
					});
				}	
			}else {//有缓存信息，直接调用
				//判断是否有资源
				if (ResManager.getInstance().hasRes(CryptoManager.getMD5(mAdInfo.mInterstitialInfo.mAdImage))) {
					hasLoaded = true;
					if (mListener!=null) {
						mListener.onADReceive();
					}
				}else {
					// Same image download as in the cache branch, for an AdInfo that already
					// carried its interstitial data.
					NetManager.getInstance().getAdImage(mAdInfo, new LoadAdListener() {
						
						@Override
						public void loadSuccess() {
							hasLoaded = true;
							mHandler.sendEmptyMessage(1);
						}
						
						@Override
						public void loadFail() {
							if (mListener!=null) {
								mListener.onNoAD(new AdError(-1, "广告图片加载失败 "));
							}	
						}
					});
				}
			}
		}else {
			System.out.println("sdk未初始化");
		}
	}
	
	/**
	 * Builds the overlay on CoreMain's current activity, not the one passed to the constructor; if
	 * that is null nothing is shown and no callback fires. It needs loadAd to have set mAdInfo
	 * with interstitial data, and it does not check hasLoaded.
	 */
	public void show() {
		final int width = 150;
		if (CoreMain.getActivity()!=null) {
			mActivity = CoreMain.getActivity();
			decorView = (ViewGroup) mActivity.getWindow().getDecorView();
			rootView = new LinearLayout(mActivity);
			rootView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					// 拦截遮罩层的点击，不传递到下层界面
				}
			});
			// ARGB colour: alpha 0xbf (191 of 255, about 75%) over black dims the activity
			// underneath.
			rootView.setBackgroundColor(0xbf000000);
			LinearLayout.LayoutParams rootLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			rootLayoutParams.gravity = Gravity.CENTER;
			rootView.setLayoutParams(rootLayoutParams);
			// Added to the decor view so the overlay covers the whole window; both close paths
			// remove this same rootView.
			decorView.addView(rootView);
			
			FrameLayout grayView = new FrameLayout(mActivity);
			LinearLayout.LayoutParams grayParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			grayParams.gravity = Gravity.CENTER;
			grayParams.setMargins(0, 0, 0, 0);
			rootView.addView(grayView, grayParams);
			
			ImageView imgView2 = new ImageView(mActivity);
			imgView2.setImageBitmap( ResManager.getInstance().getBitmapById(CryptoManager.getMD5(mAdInfo.mInterstitialInfo.mAdImage)) );
			imgView2.setScaleType(ImageView.ScaleType.FIT_XY);
			FrameLayout.LayoutParams imgLayoutParams2 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
			imgLayoutParams2.gravity = Gravity.CENTER;
			// A square image whose side is the screen width minus 150 pixels, e.g. 930 by 930 on a
			// 1080-pixel-wide screen, stretched to fit by FIT_XY.
			imgLayoutParams2.height = getWidth(mActivity)-width;
			imgLayoutParams2.width  = getWidth(mActivity)-width;
			grayView.addView(imgView2, imgLayoutParams2);
			imgView2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mListener!=null) {
						mListener.onADClicked();
					}
					// onADClicked fires before clickAd records the click and runs the command; the
					// overlay stays on screen.
					clickAd();
				}
			});
			
			Drawable close = QMFileUtil.getDrawableByData(mActivity, PicConst.PIC_PNG1);
			ImageView imgView = new ImageView(mActivity);
			imgView.setScaleType(ImageView.ScaleType.CENTER);
			imgView.setImageDrawable(close);
			FrameLayout.LayoutParams imgLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT); 
	        imgLayoutParams.gravity = Gravity.RIGHT;
	        // Close button sits top-right with a 75-pixel right inset; the logo below uses the
	        // same inset so the two line up.
	        imgLayoutParams.setMargins(0, 0, 75, 0);
	        grayView.addView(imgView, imgLayoutParams);
	        imgView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mListener!=null) {
						mListener.onADClosed();
					}
					// Removes the overlay directly rather than through removeView, then records
					// count 7; onADClosed has already fired.
					decorView.removeView(rootView);
					AdOptInfoManager.getInstance().countAdOptNum(7, mAdInfo.mId);
				}
			});
	        
	        TextView textView = new TextView(mActivity);
	        textView.setText("");
	        textView.setTextColor(Color.WHITE);
	        textView.setGravity(Gravity.CENTER);
	        textView.setBackgroundDrawable(QMFileUtil.getDrawableByAssets(mActivity, "qm_ad_logo_img.png"));
	        FrameLayout.LayoutParams imgLayoutParams1 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT); 
	        imgLayoutParams1.gravity = Gravity.RIGHT | Gravity.BOTTOM;
	        // The logo is 24 by 12 dp, e.g. 72 by 36 pixels at density 3.0.
	        imgLayoutParams1.height = dip2px(mActivity,12);
	        imgLayoutParams1.width = dip2px(mActivity,24);
	        imgLayoutParams1.setMargins(0, 0, 75, 0);
	        grayView.addView(textView, imgLayoutParams1);
	        
	        TextView imgView1 = new TextView(mActivity);
	        imgView1.setText("");
	        imgView1.setTextColor(Color.WHITE);
	        imgView1.setGravity(Gravity.CENTER);
	        // Command type 1, the download path in clickAd, gets the download badge; any other
	        // type, or no command, gets the detail badge.
	        if(mAdInfo.mInterstitialInfo.mCmdInfo!=null && mAdInfo.mInterstitialInfo.mCmdInfo.mCmdType==1) {
	        	imgView1.setBackgroundDrawable(QMFileUtil.getDrawableByAssets(mActivity, "qm_ad_download_bg.png"));
	        }else {
	        	imgView1.setBackgroundDrawable(QMFileUtil.getDrawableByAssets(mActivity, "qm_ad_detail_bg.png"));
	        }
	        FrameLayout.LayoutParams imgParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT); 
	        imgParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
	        imgParams.height = dip2px(mActivity,36);
	        imgParams.width = dip2px(mActivity,99);
	        imgParams.setMargins(0, 0, 0, dip2px(mActivity,20));
	        grayView.addView(imgView1, imgParams);
	        
	        // onADOpened and count 2 come only after every view is attached.
	        if (mListener!=null) {
	        	mListener.onADOpened();
			}
			AdOptInfoManager.getInstance().countAdOptNum(2, mAdInfo.mId);
		}
	}
	
	private int getWidth(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.widthPixels;
	}

	/**
	 * Rounds to the nearest pixel by adding 0.5 before truncating: 99 dp at density 1.5 is 148.5,
	 * plus 0.5 gives 149.
	 */
	public  int dip2px(Context context, float dpValue) {
	       final float scale = context.getResources().getDisplayMetrics().density;
	        return (int) (dpValue * scale + 0.5f);
	    }
	
	/**
	 * 处理插屏广告点击
	 * 1.下载或安装apk
	 * 2.打开网页
	 * 3.打开应用
	 */
	private void clickAd() {
		
		// Count type 3 is recorded before dispatch, so command types other than 1 to 3, and an ad
		// with no command, are only counted.
		AdOptInfoManager.getInstance().countAdOptNum(3, mAdInfo.mId);
		if(mAdInfo.mInterstitialInfo.mCmdInfo==null) return;
		// Type 1 opens the installer if a resource keyed by the MD5 of the command parameter plus
		// .apk exists, and otherwise queues that APK for download.
		if(mAdInfo.mInterstitialInfo.mCmdInfo.mCmdType==1) {
			//判断是否有资源
			if (ResManager.getInstance().hasRes(CryptoManager.getMD5(mAdInfo.mInterstitialInfo.mCmdInfo.mCmdPara)+".apk")) {
				//打开安装界面
				OpenUtil.openInstall(mAdInfo);
			}else {
				//下载apk
				DownFileTask downFileTask = new DownFileTask(mAdInfo, ".apk");
				downFileTask.m_AdId = mAdInfo.mAdId;
				TaskManager.getInstance().addDownTask(downFileTask);
			}
		}else if(mAdInfo.mInterstitialInfo.mCmdInfo.mCmdType==2) {
			//打开网页
			OpenUtil.openUrl(mActivity,mAdInfo.mInterstitialInfo.mCmdInfo.mCmdPara,mAdInfo.mId);
		}else if(mAdInfo.mInterstitialInfo.mCmdInfo.mCmdType==3) {
			//打开应用
			OpenUtil.openApp(mActivity,mAdInfo.mInterstitialInfo.mCmdInfo.mCmdPara,mAdInfo.mId);
		}
	}
	
	/**
	 * Reached through handler message 2; unlike the close button, it records no count 7.
	 */
	private void removeView() {
		decorView.removeView(rootView);
		if (mListener!=null) {
			mListener.onADClosed();
		}
	}
}
