/*
 * Holds one ad's set of event counters (requests, shows, clicks, closes, URL jumps, APK
 * download/install/open results) plus its id, and converts it to and from a JSON string.
 * toJsonString and setByJsonString use the same fifteen key names, so a value written by one reads
 * back unchanged through the other. DataManager stores these strings as elements of JSON arrays
 * and rebuilds objects from them.
 */
package com.ixlarex.prot.libs.data;

import com.ixlarex.prot.libs.utils.JsonUtils;

import org.json.JSONObject;

/**
 * Plain mutable holder: no method here increments a counter, so callers read a value, change it
 * and write it back through the setter; every counter starts at 0 and the id at "".
 */
public class AdOptInfo {
	
	
	//广告
	private String m_AdId = "";
	//广告请求数
	private int m_GetTimes = 0;
	//广告显示数
	private int m_ShowTimes = 0;
	//点击数
	private int m_ClickTimes = 0;
	//关闭数
	private int m_CloseTimes = 0;
	//URL跳转数
	private int m_UrlSkipTimes = 0;
	//开始下载数
	private int m_ApkStartDown = 0;
	//下载成功次数
	private int m_ApkDownSuc = 0;
	//下载失败次数
	private int m_ApkDownFail = 0;
	//开始安装数
	private int m_ApkStartSetup = 0;
	//安装成功次数
	private int m_ApkSetupSuc = 0;
	//打开成功次数
	private int m_ApkOpenSuc = 0;
	//安装失败次数
	private int mApkSetupFail = 0;
	//新轮番次数
	private int mAppNewTimes = 0;
	//URL跳转失败次数
	private int mUrlFailTimes = 0;
	
	public int getApkSetupFail() {
		return mApkSetupFail;
	}
	public void setApkSetupFail(int apkSetupFail) {
		mApkSetupFail = apkSetupFail;
	}
	public int getAppNewTimes() {
		return mAppNewTimes;
	}
	public void setAppNewTimes(int appNewTimes) {
		mAppNewTimes = appNewTimes;
	}
	public int getUrlFailTimes() {
		return mUrlFailTimes;
	}
	public void setUrlFailTimes(int urlFailTimes) {
		mUrlFailTimes = urlFailTimes;
	}
	/**
	 * Reassigns values the field initializers already set; mApkSetupFail, mAppNewTimes and
	 * mUrlFailTimes are not listed and keep their initializer value 0, so a new object still has
	 * every counter at 0.
	 */
	public AdOptInfo(){
		m_ShowTimes = 0;
		m_GetTimes = 0;
		m_ClickTimes = 0;
		m_ApkSetupSuc = 0;
		m_ApkOpenSuc = 0;
		m_CloseTimes = 0;
		m_UrlSkipTimes = 0;
		m_ApkStartDown = 0;
		m_ApkDownFail = 0;
		m_ApkStartSetup = 0;
		m_ApkDownSuc = 0;
		m_AdId = "";
	}
	public int getShowTimes() {
		return m_ShowTimes;
	}
	public void setShowTimes(int showTimes) {
		m_ShowTimes = showTimes;
	}
	public int getGetTimes() {
		return m_GetTimes;
	}
	public void setGetTimes(int getTimes) {
		m_GetTimes = getTimes;
	}
	public int getClickTimes() {
		return m_ClickTimes;
	}
	public void setClickTimes(int clickTimes) {
		m_ClickTimes = clickTimes;
	}
	public int getApkSetupSuc() {
		return m_ApkSetupSuc;
	}
	public void setApkSetupSuc(int apkSetupSuc) {
		m_ApkSetupSuc = apkSetupSuc;
	}
	public int getApkDownSuc() {
		return m_ApkDownSuc;
	}
	public void setApkDownSuc(int apkDownSuc) {
		m_ApkDownSuc = apkDownSuc;
	}
	public int getApkOpenSuc() {
		return m_ApkOpenSuc;
	}
	public void setApkOpenSuc(int apkOpenSuc) {
		m_ApkOpenSuc = apkOpenSuc;
	}
	public int getCloseTimes() {
		return m_CloseTimes;
	}
	public void setCloseTimes(int closeTimes) {
		m_CloseTimes = closeTimes;
	}
	public int getUrlSkipTimes() {
		return m_UrlSkipTimes;
	}
	public void setUrlSkipTimes(int urlSkipTimes) {
		m_UrlSkipTimes = urlSkipTimes;
	}
	public int getApkStartDown() {
		return m_ApkStartDown;
	}
	public void setApkStartDown(int apkStartDown) {
		m_ApkStartDown = apkStartDown;
	}
	public int getApkDownFail() {
		return m_ApkDownFail;
	}
	public void setApkDownFail(int apkDownFail) {
		m_ApkDownFail = apkDownFail;
	}
	public int getApkStartSetup() {
		return m_ApkStartSetup;
	}
	public void setApkStartSetup(int apkStartSetup) {
		m_ApkStartSetup = apkStartSetup;
	}
	public String getAdId() {
		return m_AdId;
	}
	/**
	 * A null id makes json.put("Id", null) drop the key in toJsonString, so that string then fails
	 * in setByJsonString and yields null.
	 */
	public void setAdId(String adId) {
		m_AdId = adId;
	}
	
	//转换为JSON
	public String toJsonString(){
		// The key names below are the contract with setByJsonString; renaming one side alone makes
		// every stored record unreadable.
		JSONObject json = new JSONObject();
		try{
			json.put("Id", m_AdId);
			json.put("GetTimes", m_GetTimes); 
			json.put("ShowTimes", m_ShowTimes); 
			json.put("ClickTimes", m_ClickTimes); 
			json.put("CloseTimes",m_CloseTimes);
			json.put("UrlSkipTimes", m_UrlSkipTimes); 
			json.put("ApkStartDown", m_ApkStartDown);
			json.put("ApkDownSuc", m_ApkDownSuc); 
			json.put("ApkDownFail", m_ApkDownFail);
			json.put("ApkStartSetup", m_ApkStartSetup);
			json.put("ApkSetupSuc", m_ApkSetupSuc);
			json.put("ApkOpenSuc", m_ApkOpenSuc);
			json.put("ApkSetupFail", mApkSetupFail);
			json.put("AppNewTimes", mAppNewTimes);
			json.put("UrlFailTimes", mUrlFailTimes);
		}
		catch(Throwable t)
		{
			// After a failed put the remaining keys are skipped, but the partly filled object is
			// still encoded and returned.
			t.printStackTrace();
		}
		return JsonUtils.encodeJson(json);
	}
	
	public static AdOptInfo setByJsonString(String str){
		// Every one of the fifteen keys must be present: a missing key or non-numeric count makes
		// getString/getInt throw, and the method returns null instead of a partial object.
		JSONObject json = JsonUtils.decodeJson(str);
		try
		{
			AdOptInfo ai = new AdOptInfo();
			ai.m_AdId = json.getString("Id");
			ai.m_GetTimes = json.getInt("GetTimes");
			ai.m_ShowTimes = json.getInt("ShowTimes");
			ai.m_ClickTimes = json.getInt("ClickTimes");
			ai.m_CloseTimes = json.getInt("CloseTimes");
			ai.m_UrlSkipTimes = json.getInt("UrlSkipTimes");
			ai.m_ApkStartDown = json.getInt("ApkStartDown");
			ai.m_ApkDownSuc = json.getInt("ApkDownSuc");
			ai.m_ApkDownFail = json.getInt("ApkDownFail");
			ai.m_ApkStartSetup = json.getInt("ApkStartSetup");
			ai.m_ApkSetupSuc = json.getInt("ApkSetupSuc");
			ai.m_ApkOpenSuc = json.getInt("ApkOpenSuc");
			ai.mApkSetupFail  = json.getInt("ApkSetupFail");
			ai.mAppNewTimes = json.getInt("AppNewTimes");
			ai.mUrlFailTimes = json.getInt("UrlFailTimes");
			// Example: {"Id":"a1","ShowTimes":3,...} with all keys gives an object whose getAdId()
			// is "a1" and getShowTimes() is 3.
			return ai;
		}
		catch(Throwable t)
		{
			t.printStackTrace();
		}
		// Callers get null on any failure, including a null result from decodeJson;
		// DataManager.readAdOptList adds that null to its list, while readAdOptCodeList calls
		// getAdId on it and so loses the whole map.
		return null;
	}
}
