/*
 * Sends the SDK's requests and handles its responses. Request builders fill a message from device
 * fields held in GlobalConst and pass it to SendMsg, which wraps it in an HttpTask on the
 * TaskManager queue. Responses come back through ReceiveMsg, which dispatches on the action id and
 * updates the ad, resource and click-record managers. The listeners map links the two halves of an
 * ad-detail exchange: getAdDetail stores a listener under the ad id, and the matching response
 * uses it up. Most methods swallow any Throwable, so a failure ends the call without notice.
 */
package com.ixlarex.prot.libs.net;

import android.content.Context;

import com.ixlarex.prot.libs.Msg.RequestAdDetailMsg;
import com.ixlarex.prot.libs.Msg.RequestAdListMsg;
import com.ixlarex.prot.libs.Msg.RequestHutuiMsg;
import com.ixlarex.prot.libs.Msg.RequestMessageBase;
import com.ixlarex.prot.libs.Msg.RequestMoreGameMsg;
import com.ixlarex.prot.libs.Msg.RequestUpAdOptsMsg;
import com.ixlarex.prot.libs.Msg.RequestUpLoadMsg;
import com.ixlarex.prot.libs.Msg.ResponseAdDetailMsg;
import com.ixlarex.prot.libs.Msg.ResponseAdListMsg;
import com.ixlarex.prot.libs.Msg.ResponseHutuiMsg;
import com.ixlarex.prot.libs.Msg.ResponseMessageBase;
import com.ixlarex.prot.libs.Msg.ResponseMoreGameMsg;
import com.ixlarex.prot.libs.base.AdInfoManager;
import com.ixlarex.prot.libs.base.AdManager;
import com.ixlarex.prot.libs.base.AdOptInfoManager;
import com.ixlarex.prot.libs.base.ResManager;
import com.ixlarex.prot.libs.config.GlobalConst;
import com.ixlarex.prot.libs.entity.AdInfo;
import com.ixlarex.prot.libs.task.HttpTask;
import com.ixlarex.prot.libs.task.TaskManager;
import com.ixlarex.prot.libs.view.LoadAdListener;

import java.util.HashMap;

public class NetManager {

	public static NetManager m_this;
	
	/**
	 * Pending ad-detail listeners keyed by AdInfo.mId. An entry lives from getAdDetail until the
	 * detail response for that id arrives.
	 */
	public HashMap<String, LoadAdListener> listeners=new HashMap<String, LoadAdListener>();
	
	/**
	 * Synchronized so that two threads cannot both see null and build two instances.
	 */
	public synchronized static NetManager getInstance() {
		if (m_this == null) {
			m_this = new NetManager();
		}

		return m_this;
	}

	
	private NetManager() {
		
	}
	
	public void init(Context context){
		
	}
	
	/**
	 * Failures while building or queueing the task are dropped silently, so a caller cannot tell
	 * whether the request was queued.
	 */
	public void SendMsg(RequestMessageBase base){
		try{		
			HttpTask task = new HttpTask(base);
			
			TaskManager.getInstance().addHttpTask(task);
		}catch(Throwable e){
			
		}
	}
	
	/**
	 * Any exception from dispatch, such as a failed cast, is printed and not rethrown.
	 */
	public void ReceiveMsg(ResponseMessageBase base) {
		try {
			ReceiveMsgLogic(base);
		} catch (Throwable r) {
			r.printStackTrace();
		}
	}
	
	//Logic of Receive MSg
	private void ReceiveMsgLogic(ResponseMessageBase base) {
		if (base == null) {
			return;
		}
		
		String id = base.getActionId();
		
		// All five update steps share one try block. If an earlier step throws, the later ones are
		// skipped for this response, including the new UI ad limit.
		if ("3001".equals(id)){
			ResponseAdListMsg msg = (ResponseAdListMsg) base;
			
			try{
				AdManager.getInstance().updateAdLists(msg.mAdLists);
				AdManager.getInstance().updateAdSources(msg.mAdSources);
				AdManager.getInstance().setOperate(msg.mOperateLists);
				
				ResManager.getInstance().checkRes(msg.mAdLists);
				
				AdManager.getInstance().m_showUiAdTimesMax = msg.getUiAdMaxNum();
				
			}catch(Throwable r){
				
			}
		}else if ("3002".equals(id)){
			ResponseAdDetailMsg msg = (ResponseAdDetailMsg) base;
			
			// The ad is looked up by source and id. An ad not yet known is built from the response
			// fields and added to AdManager before its format details are filled in.
			AdInfo info = AdManager.getInstance().getAdInfo(msg.getAdSource(), msg.getId());
			
			if(info == null){
				info = new AdInfo();
				info.mId = msg.getId();
				info.mAdId = msg.getAdId();
				info.mAdSource = msg.getAdSource();
				info.mAdType = msg.getAdTp();
				info.mAdPackageName=msg.getAdPackageName();
				AdManager.getInstance().addAd(info);
			}
			
			// The five format infos are overwritten on every detail response, for known and new
			// ads alike.
			info.mSplashInfo = msg.getSplashInfo();
			info.mInterstitialInfo = msg.getInterstitialInfo();
			info.mBannerInfo = msg.getBannerInfo();
			info.mRewardInfo = msg.getRewardInfo();
			info.mNativeInfo = msg.getNativeInfo();
			
			
			AdInfoManager.getInstance().addInfo(info);
			
			// Uses the listener registered by getAdDetail, or null if none was registered.
			// Removing it afterwards means each listener serves at most one response.
			ResManager.getInstance().downloadRes(info, listeners.get(info.mId));
			
			listeners.remove(info.mId);
		}else if ("3003".equals(id)){
			ResponseMoreGameMsg msg = (ResponseMoreGameMsg) base;
			
			try{
				AdManager.getInstance().updateMoreGameInfos(msg.mMoreGameInfos);
			}catch(Throwable r){
				
			}
		}else if ("3004".equals(id)){
			ResponseHutuiMsg msg = (ResponseHutuiMsg) base;
			
			try{
				AdManager.getInstance().updateHutuiInfo(msg.mHutuiInfo);
			}catch(Throwable r){
				
			}
		}else if ("5001".equals(id)){
			//上传成功,删除上次上传记录
			AdOptInfoManager.getInstance().clear();
		}
	}
	/**
	 * 获取广告数组
	 */
	public void getAdList() {
		// The version is fixed at "100" and every other field is copied from GlobalConst, so those
		// fields must be set before this call.
		try{
			RequestAdListMsg msg = new RequestAdListMsg();

			msg.setVersion("100");

			msg.setImei(GlobalConst.m_Imei);

			msg.setImsi(GlobalConst.m_Imsi);
			
			msg.setPhone_mac(GlobalConst.m_Phone_mac);

			msg.setPhone_softname(GlobalConst.m_Phone_softname);
			
			msg.setIccid(GlobalConst.m_Iccid);

			msg.setAppKey(GlobalConst.APPKEYNAME);

			msg.setChannelId(GlobalConst.APPCHNNELID);
			
			msg.setIfsystem(GlobalConst.m_Ifsystem);

			msg.setIsRoot(GlobalConst.m_Isroot);

			msg.setNetworktype(GlobalConst.m_Networktype);

			msg.setSdcid(GlobalConst.m_Sdcid);

			NetManager.getInstance().SendMsg(msg);
		}catch(Throwable r){
			
		}
	}

	/**
	 * 上传日志
	 */
	public void upInfo() {
		try{
			RequestUpLoadMsg msg = new RequestUpLoadMsg();
			
			NetManager.getInstance().SendMsg(msg);
		}catch(Throwable r){
			
		}
	}

	/**
	 * 获取广告详细列表
	 * @param info
	 */
	public void getAdDetail(AdInfo info,LoadAdListener listener) {
		try{
			// Only the first listener for an id is kept. A second request for the same id before
			// the response still sends a message, but its listener is dropped. A null info throws
			// here, the exception is swallowed, and nothing is sent.
			if(listeners.get(info.mId)==null){
				listeners.put(info.mId, listener);
			}
			
			RequestAdDetailMsg msg = new RequestAdDetailMsg();
			msg.setId(info.mId);
			msg.setAdId(info.mAdId);
			NetManager.getInstance().SendMsg(msg);
		}catch(Throwable r){
			
		}
	}
	
	/**
	 * 获取广告图片
	 * @param info
	 */
	public void getAdImage(AdInfo info,LoadAdListener listener){
		try{
			// No request message is sent here; the resource download starts straight away.
			ResManager.getInstance().downloadRes(info, listener);
		}catch(Throwable r){
			r.printStackTrace();
		}
	}

	/**
	 * 获取更多游戏
	 */
	public void getMoreGame() {
		try{
			RequestMoreGameMsg msg = new RequestMoreGameMsg();
			NetManager.getInstance().SendMsg(msg);
		}catch(Throwable r){
			
		}
	}

	/**
	 * 获取互推信息
	 */
	public void getRecommendGame() {
		try{
			RequestHutuiMsg msg = new RequestHutuiMsg();
			NetManager.getInstance().SendMsg(msg);
		}catch(Throwable r){
			
		}
	}
	
	/**
	 * 上传点击信息
	 */
	public void upAdOptInfo(){
		try{
			// Sends only when click records exist. The records are not cleared here but only when
			// a 5001 response arrives, so calling again before that resends them.
			if(AdOptInfoManager.getInstance().m_AdOptInfos.size()>0){
				RequestUpAdOptsMsg msg=new RequestUpAdOptsMsg();
				
				msg.setPhone_resolution(GlobalConst.m_Phone_resolution);
				msg.setChannelId(GlobalConst.APPCHNNELID);
				msg.setImei(GlobalConst.m_Imei);
				msg.setImsi(GlobalConst.m_Imsi);
				msg.setIccid(GlobalConst.m_Iccid);
				msg.setSdcid(GlobalConst.m_Sdcid);
				msg.setAppKey(GlobalConst.APPKEYNAME);
				msg.setOptAdInfos(AdOptInfoManager.getInstance().m_AdOptInfos);
				
				NetManager.getInstance().SendMsg(msg);
			}
		}catch(Throwable r){
			
		}
	}
}
