/*
 * Shows one banner ad for a position id inside a vertical LinearLayout. loadAd reads the ad record
 * from AdManager and fills in its banner details from the local cache or NetManager. It then makes
 * sure the needed image is stored in ResManager, and either calls show directly or posts MSG_SHOW
 * to mHandler. show rebuilds the child views in one of two styles, reports exposure and posts
 * MSG_LOAD 30 seconds later, so each successful display schedules the next loadAd while the view
 * stays attached. Clicks and the close button report through the listener and AdOptInfoManager
 * counters, and clickAd acts on whatever mAdInfo the last load stored.
 */
package com.ixlarex.prot.libs.view;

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

/**
 *横幅
 */
public class BannerView extends LinearLayout {

	/**
	 * Message codes for mHandler: MSG_SHOW rebuilds the banner from mAdInfo, and MSG_LOAD starts a
	 * fresh loadAd.
	 */
	public static final int MSG_SHOW = 1;
	public static final int MSG_LOAD = 2;
	
	/**
	 * posId
	 */
	private String mPosId;
	/**
	 * 回调
	 */
	private BannerADListener mListener;
	
	/**
	 * This Handler is made without a Looper argument, so it runs messages on the looper of the
	 * thread that built the view. The network callbacks post MSG_SHOW here instead of calling
	 * show, so the views are built on that thread.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case MSG_SHOW :
					show();
					break;
				case MSG_LOAD :
					loadAd();
					break;
				default:
					break;
			}
		}
	};
	
	/**
	 * Container for the current style. show1 and show2 remove it before adding a new one, so each
	 * refresh replaces the banner instead of stacking a second copy.
	 */
	FrameLayout rootView;
	/**
	 * 内容信息 
	 */
	AdInfo mAdInfo = null;
	/**
	 * bannerView
	 * @param context 上下文
	 * @param adId adId
	 * @param listener listener返回类
	 */
	public BannerView(Context context, String adId, BannerADListener listener) {
		super(context);
		// When the SDK core is not initialised, mPosId and mListener stay null and no layout is
		// set. loadAd checks the same flag and does nothing in that case.
		if(CoreMain.m_isInit){
			mPosId = adId;
			mListener = listener;
			// The banner fills its parent and is centred. Children stack vertically, though each
			// style adds only one FrameLayout.
			LinearLayout.LayoutParams rootParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			rootParams.gravity = Gravity.CENTER;
	
			setOrientation(LinearLayout.VERTICAL);
			setLayoutParams(rootParams);
		}else{
			System.out.println("sdk未初始化");
		}

	}
	
	/**
	 * Returns the full screen width in pixels, not this view's measured width. It sizes the
	 * background image and the text columns.
	 */
	private int getWidth(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.widthPixels;
	}
	
	/**
	 * 加载广告
	 */
	public void loadAd(){
		if(CoreMain.m_isInit){
			// Each call re-reads the ad for this position, so a timed refresh can pick up a
			// different ad. A null result ends with onNoAD, and no further refresh is scheduled.
			mAdInfo = AdManager.getInstance().getAdInfoByAdId(0,mPosId);
			if(mAdInfo == null){
				// 广告请求失败
				if(mListener != null){
					mListener.onNoAD(new AdError(-1, "无广告1"));
				}
			}else{
				if (mAdInfo.mBannerInfo == null){
					// Cached banner details are reused only when the cache holds them and its
					// mAdVersion is at least the server's. For example, cache version 3 against
					// server version 4 forces a download, while 4 against 4 does not.
					boolean isNeedDown = true;
					AdInfo localAd = AdInfoManager.getInstance().getAdInfoCache(mAdInfo.mId);
					if(localAd != null){
						if(localAd.mBannerInfo != null){
							if(localAd.mAdVersion >= mAdInfo.mAdVersion){
								isNeedDown = false;
							}
						}
					}
					if(isNeedDown){
						// 下载网络内容
						NetManager.getInstance().getAdDetail(mAdInfo, new LoadAdListener() {
							
							@Override
							public void loadSuccess() {
								// Success only posts MSG_SHOW. If mBannerInfo is still null after
								// the fetch, show returns without any callback.
								mHandler.sendEmptyMessage(MSG_SHOW);
							}
							
							@Override
							public void loadFail() {
								if(mListener != null){
									mListener.onNoAD(new AdError(-1, "无广告3"));
								}
							}
						});
					}else{
						// 缓存
						mAdInfo.mBannerInfo = localAd.mBannerInfo;
						// 1：图标样式，2：大图样式，图片已缓存则直接显示
						if(mAdInfo.mBannerInfo.mViewType == 1
								&& ResManager.getInstance().hasRes(CryptoManager.getMD5(mAdInfo.mBannerInfo.mIcon))
								|| mAdInfo.mBannerInfo.mViewType == 2
								&& ResManager.getInstance().hasRes(CryptoManager.getMD5(mAdInfo.mBannerInfo.mAdImage))){
							// Reached when the style's image is already stored under the MD5 of
							// its URL: the icon for style 1, the large image for style 2. show is
							// called directly here, so it runs on the caller's thread rather than
							// through mHandler.
							show();
						}else{
							// Otherwise the image is fetched first. Any mViewType other than 1 or
							// 2 also lands here, because the test above fails for it.
							NetManager.getInstance().getAdImage(mAdInfo, new LoadAdListener() {
								
								@Override
								public void loadSuccess() {
									mHandler.sendEmptyMessage(MSG_SHOW);
								}
								
								@Override
								public void loadFail() {
									if(mListener != null){
										mListener.onNoAD(new AdError(-1, "无广告2"));
									}
								}
							});
						}
					}
				}else{
					// The banner details came with the ad record, so only the image check remains,
					// using the same rule as the cached branch.
					if(mAdInfo.mBannerInfo.mViewType == 1
							&& ResManager.getInstance().hasRes(CryptoManager.getMD5(mAdInfo.mBannerInfo.mIcon))
							|| mAdInfo.mBannerInfo.mViewType == 2
							&& ResManager.getInstance().hasRes(CryptoManager.getMD5(mAdInfo.mBannerInfo.mAdImage))){
						show();
					}else{
						NetManager.getInstance().getAdImage(mAdInfo, new LoadAdListener() {
							
							@Override
							public void loadSuccess() {
								mHandler.sendEmptyMessage(MSG_SHOW);
							}
							
							@Override
							public void loadFail() {
								if(mListener != null){
									mListener.onNoAD(new AdError(-1, "无广告"));
								}
							}
						});
					}
				}
			}
		}else{
			System.out.println("sdk未初始化");
		}
	}
	
	private void show(){
		// mAdInfo is null only when show runs without a prior loadAd storing an ad. It then falls
		// back to the current ad for the position.
		if(mAdInfo == null){
			mAdInfo = AdManager.getInstance().getAdInfoByAdId(0,mPosId);
		}
		if(mAdInfo != null){
			if(mAdInfo.mBannerInfo != null){
				// 显示
				if(mAdInfo.mBannerInfo.mViewType == 1){
					// mViewType 1 draws the icon-and-text style. Every other value draws the
					// large-image style.
					show1();
				}else {
					show2();
				}
				// 显示回调
				if(mListener != null){
					mListener.onADExposure();
				}
				// Counter code 2 records an exposure, while clicks use 3 and closes use 7.
				// MSG_LOAD is then posted after 30 * 1000 ms, so each display triggers another
				// loadAd half a minute later until the close button or detaching removes it.
				AdOptInfoManager.getInstance().countAdOptNum(2, mAdInfo.mId);// 统计曝光
				// 定时刷新
				mHandler.sendEmptyMessageDelayed(MSG_LOAD , 30 * 1000);
			}
		}
	}

	/**
	 * The timed refresh stops when the banner leaves its window, as when its screen closes.
	 */
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		mHandler.removeMessages(MSG_LOAD);
	}
	
	/**
	 * 默认样式
	 */
	private void show1(){
		if(rootView != null){
			removeView(rootView);
		}
		// Band height of 60dp in pixels. At density 2.0, dip2px gives 60 * 2 + 0.5 = 120.5,
		// truncated to 120.
		int defaultHeight = dip2px(getContext(), 60);
		
		rootView = new FrameLayout(getContext());
		FrameLayout.LayoutParams fparams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		fparams.gravity = Gravity.BOTTOM;
		rootView.setLayoutParams(fparams);
		addView(rootView);

		// White full-width background behind the whole band. Clicking it counts as an ad click,
		// just like clicking the icon.
		ImageView image = new ImageView(getContext());
		image.setBackgroundColor(Color.WHITE);
		image.setScaleType(ImageView.ScaleType.FIT_XY);
		FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		params2.gravity = Gravity.BOTTOM;
		params2.height = defaultHeight;
		params2.width = getWidth(getContext());
		rootView.addView(image,params2);
		image.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(mListener != null){
					mListener.onADClicked();
				}
				clickAd();
			}
		});
		
		ImageView icon = new ImageView(getContext());
		icon.setImageBitmap(ResManager.getInstance().getBitmapById(CryptoManager.getMD5(mAdInfo.mBannerInfo.mIcon)));
		icon.setScaleType(ImageView.ScaleType.FIT_XY);
		FrameLayout.LayoutParams iparams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		iparams.gravity = Gravity.BOTTOM;
		iparams.setMargins(5, 5, 5, 5);
		// The icon is a square inside the band. With a 120-pixel band it is 110 pixels across,
		// leaving a 5-pixel margin on each side.
		iparams.width = iparams.height = defaultHeight - 10;
		rootView.addView(icon, iparams);
		icon.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View view) {
				if(mListener != null){
					mListener.onADClicked();
				}
				clickAd();
			}
			
		});

		TextView text = new TextView(getContext());
		text.setText(mAdInfo.mBannerInfo.mTitle);
		text.setTextColor(Color.BLACK);
		text.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		text.setLines(1);
		FrameLayout.LayoutParams tparams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		tparams.gravity = Gravity.BOTTOM | Gravity.LEFT;
		tparams.height = dip2px(getContext(), 20);
		tparams.width = getWidth(getContext()) - defaultHeight;
		// The title sits right of the icon column and is lifted by the band height minus 20dp, so
		// its one 20dp line fills the top of the band. At density 2.0 the bottom margin is 120 -
		// 40 = 80 pixels.
		tparams.setMargins(defaultHeight, 0, 0, defaultHeight - dip2px(getContext(), 20));
		rootView.addView(text, tparams);
		
		TextView text2 = new TextView(getContext());
		text2.setText(mAdInfo.mBannerInfo.mContent);
		text2.setTextColor(0xff8f8f8f);
		text2.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		text2.setLines(2);
		FrameLayout.LayoutParams tparams2 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		tparams2.gravity = Gravity.BOTTOM | Gravity.LEFT;
		tparams2.height = dip2px(getContext(), 40);
		tparams2.width = getWidth(getContext()) - defaultHeight;
		// The two-line description fills the bottom 40dp of the band, under the title, in the same
		// column.
		tparams2.setMargins(defaultHeight, 0, 0, 0);
		rootView.addView(text2, tparams2);
		
		Drawable img = QMFileUtil.getDrawableByData(getContext(), PicConst.PIC_PNG1);
		ImageView closeImg = new ImageView(getContext());
		closeImg.setScaleType(ImageView.ScaleType.CENTER);
		closeImg.setImageDrawable(img);
		FrameLayout.LayoutParams closeParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		closeParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
		// The bottom margin is the band height in pixels minus a literal 40 pixels. At density 2.0
		// that lifts the close icon by 80 pixels.
		closeParams.setMargins(0, 0, 0, defaultHeight - 40);
		rootView.addView(closeImg, closeParams);
		closeImg.setOnClickListener(new OnClickListener(){
			public void onClick(View view) {
				if(mListener != null){
					mListener.onADClosed();
				}
				// Removing MSG_LOAD before hiding stops the 30-second refresh, which would
				// otherwise rebuild the banner. This class never makes the view visible again.
				mHandler.removeMessages(MSG_LOAD);
				setVisibility(View.GONE);
				AdOptInfoManager.getInstance().countAdOptNum(7, mAdInfo.mId);// 统计关闭
			}
		});
		
		TextView textAd = new TextView(getContext());
		textAd.setText("");
		textAd.setTextColor(Color.WHITE);
		textAd.setGravity(Gravity.CENTER);
		textAd.setBackgroundDrawable(QMFileUtil.getDrawableByAssets(getContext(), "qm_ad_logo_img.png"));
		FrameLayout.LayoutParams tadparams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		tadparams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
		tadparams.height = dip2px(getContext(), 12);
		tadparams.width = dip2px(getContext(), 24);
		rootView.addView(textAd, tadparams);
		
		TextView textClick = new TextView(getContext());
		textClick.setText("");
		textClick.setTextColor(Color.WHITE);
		textClick.setGravity(Gravity.CENTER);
		// The action button's art depends on the click command. Command type 1 gets the download
		// background, while any other type or a missing command gets the detail background.
		if(mAdInfo.mBannerInfo.mCmdInfo != null && mAdInfo.mBannerInfo.mCmdInfo.mCmdType == 1){
			textClick.setBackgroundDrawable(QMFileUtil.getDrawableByAssets(getContext(), "qm_ad_download_bg.png"));
		}else{
			textClick.setBackgroundDrawable(QMFileUtil.getDrawableByAssets(getContext(), "qm_ad_detail_bg.png"));
		}
		FrameLayout.LayoutParams tclickparams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		tclickparams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
		tclickparams.height = dip2px(getContext(), 28);
		tclickparams.width = dip2px(getContext(), 77);
		tclickparams.setMargins(0, 0, dip2px(getContext(), 20), dip2px(getContext(), 16));
		rootView.addView(textClick, tclickparams);

		
	}
	
	/**
	 * 大图样式
	 */
	private void show2(){
		if(rootView != null){
			removeView(rootView);
		}
		int defaultHeight = dip2px(getContext(), 60);
		
		rootView = new FrameLayout(getContext());
		FrameLayout.LayoutParams fparams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		fparams.gravity = Gravity.BOTTOM;
		rootView.setLayoutParams(fparams);
		addView(rootView);

		ImageView image = new ImageView(getContext());
		// Large-image style: a single full-width image scaled into the 60dp band, looked up by the
		// MD5 of mAdImage. The icon and text views of show1 are left out.
		image.setImageBitmap(ResManager.getInstance().getBitmapById(CryptoManager.getMD5(mAdInfo.mBannerInfo.mAdImage)));
		image.setScaleType(ImageView.ScaleType.FIT_XY);
		FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		params2.gravity = Gravity.BOTTOM;
		params2.height = defaultHeight;
		params2.width = getWidth(getContext());
		rootView.addView(image,params2);
		image.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(mListener != null){
					mListener.onADClicked();
				}
				clickAd();
			}
		});


		Drawable img = QMFileUtil.getDrawableByData(getContext(), PicConst.PIC_PNG1);
		ImageView closeImg = new ImageView(getContext());
		closeImg.setScaleType(ImageView.ScaleType.CENTER);
		closeImg.setImageDrawable(img);
		FrameLayout.LayoutParams closeParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		closeParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
		closeParams.setMargins(0, 0, 0, defaultHeight - 40);
		rootView.addView(closeImg, closeParams);
		closeImg.setOnClickListener(new OnClickListener(){
			public void onClick(View view) {
				if(mListener != null){
					mListener.onADClosed();
				}
				// Close handling matches show1: the refresh is cancelled, the view is hidden and
				// the close is counted with code 7.
				mHandler.removeMessages(MSG_LOAD);
				setVisibility(View.GONE);
				AdOptInfoManager.getInstance().countAdOptNum(7, mAdInfo.mId);// 统计关闭
			}
		});
		
		TextView textAd = new TextView(getContext());
		textAd.setText("");
		textAd.setTextColor(Color.WHITE);
		textAd.setGravity(Gravity.CENTER);
		textAd.setBackgroundDrawable(QMFileUtil.getDrawableByAssets(getContext(), "qm_ad_logo_img.png"));
		FrameLayout.LayoutParams tadparams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		tadparams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
		tadparams.height = dip2px(getContext(), 12);
		tadparams.width = dip2px(getContext(), 24);
		rootView.addView(textAd, tadparams);
		
		TextView textClick = new TextView(getContext());
		textClick.setText("");
		textClick.setTextColor(Color.WHITE);
		textClick.setGravity(Gravity.CENTER);
		if(mAdInfo.mBannerInfo.mCmdInfo != null && mAdInfo.mBannerInfo.mCmdInfo.mCmdType == 1){
			textClick.setBackgroundDrawable(QMFileUtil.getDrawableByAssets(getContext(), "qm_ad_download_bg.png"));
		}else{
			textClick.setBackgroundDrawable(QMFileUtil.getDrawableByAssets(getContext(), "qm_ad_detail_bg.png"));
		}

		FrameLayout.LayoutParams tclickparams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		tclickparams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
		tclickparams.height = dip2px(getContext(), 28);
		tclickparams.width = dip2px(getContext(), 77);
		tclickparams.setMargins(0, 0, dip2px(getContext(), 20), dip2px(getContext(), 16));
		rootView.addView(textClick, tclickparams);

		
	}
	/**
	 * 点击
	 */
	private void clickAd(){
		// Every click is counted with code 3 before any action, even when the command is missing
		// or of an unknown type.
		AdOptInfoManager.getInstance().countAdOptNum(3, mAdInfo.mId);
		if(mAdInfo.mBannerInfo.mCmdInfo != null){
			if(mAdInfo.mBannerInfo.mCmdInfo.mCmdType == 1 ){
				// A downloaded APK is stored under the MD5 of mCmdPara plus ".apk". If that file
				// is present it is installed; otherwise a DownFileTask carrying the ad id is
				// queued with TaskManager.
				if(ResManager.getInstance().hasRes(CryptoManager.getMD5(mAdInfo.mBannerInfo.mCmdInfo.mCmdPara) + ".apk")){
					// 如果apk存在，安装
					OpenUtil.openInstall(mAdInfo);
				}else{
					// 添加下载任务
					DownFileTask task = new DownFileTask(mAdInfo, ".apk");
					task.m_AdId = mAdInfo.mAdId;
					TaskManager.getInstance().addDownTask(task);
				}
			}else if(mAdInfo.mBannerInfo.mCmdInfo.mCmdType == 2 ){
				// Type 2 opens mCmdPara as a URL, and type 3 opens an app named by it. Any other
				// type does nothing after the count.
				OpenUtil.openUrl(getContext(), mAdInfo.mBannerInfo.mCmdInfo.mCmdPara, mAdInfo.mId);
			}else if(mAdInfo.mBannerInfo.mCmdInfo.mCmdType == 3 ){
				OpenUtil.openApp(getContext(), mAdInfo.mBannerInfo.mCmdInfo.mCmdPara, mAdInfo.mId);
			}
		}else {
			System.out.println("操作信息为空");
		}
	}
	
	public int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds to the nearest pixel. For example, 20dp at density
		// 1.5 gives 30.5, cast to 30, and 25dp gives 38.0, cast to 38.
		return (int) (dpValue * scale + 0.5f);
	}
}
