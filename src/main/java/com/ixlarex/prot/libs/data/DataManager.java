/*
 * Persists ad data and counters in Android SharedPreferences. Each list writer turns its
 * collection into a JSONArray of strings (an item's toJsonString output, or "key|value" for the
 * two String maps), encodes it with JsonUtils and commits it under one key; the matching reader
 * decodes that key and rebuilds the collection. Scalar values are single ints or strings read back
 * with defaults of 0 or "". Readers and writers for one key must agree on the element format, and
 * nothing else needs to be called first.
 */
package com.ixlarex.prot.libs.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixlarex.prot.libs.entity.AdInfo;
import com.ixlarex.prot.libs.utils.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;

/**
 * All state lives in SharedPreferences. List data goes to the ADINFOFILE file under five separate
 * keys; scalar values go to INFOFILE. Most accessors are static, so the singleton holds no data of
 * its own.
 */
public class DataManager {
	/**
	 * Public and non-final: reassigning either file name redirects every later read and write, and
	 * data already stored under the old name is no longer seen.
	 */
	public static String INFOFILE = "all_info_data";
	public static String ADINFOFILE = "adList_info_data";
	
	public static String CHNNELID = "chnnel_id";
	public static String APPID = "app_id";
	/**
	 * Created lazily by getInstance; holds no fields, so all instances would behave the same.
	 */
	public static DataManager m_this;

	private DataManager(){
		
	}
	
	/**
	 * synchronized so two threads calling this first at the same time still create only one
	 * instance.
	 */
	public static synchronized DataManager getInstance(){
		if(m_this == null) {
			m_this = new DataManager();
		}
		return m_this;
	}
	/**
	 * Empty body: calling it changes nothing, and no other method here depends on it.
	 */
	public void init(Context context ){
		
	}
	
	//******************广告列表*********************************************************
	//写广告列表文件
	public void writeAdList(Context context, HashMap<String, AdInfo> list){
		try
		{
			// Only the values are written; the map keys are dropped and readAdList rebuilds each
			// key from AdInfo.mId.
			Iterator<Map.Entry<String, AdInfo>> it = list.entrySet().iterator();
			JSONArray array = new JSONArray();
			while (it.hasNext()) { 
				Map.Entry<String,AdInfo> entry =  it.next();
				AdInfo ai = entry.getValue();
				// Each array element is a JSON text string, not a nested object, which is why the
				// readers cast array.get(i) to String.
				array.put(ai.toJsonString());
			}
			// commit() writes synchronously. Any exception above is swallowed and leaves the
			// previously stored list unchanged.
			SharedPreferences settings = context.getSharedPreferences(ADINFOFILE, Context.MODE_PRIVATE);
		    SharedPreferences.Editor editor = settings.edit();
		    editor.putString("AdInfoList", JsonUtils.encodeJson(array));
		    editor.commit();
		}
		catch(Throwable  t)
		{
		}
	}
	
	//读广告列表文件
	public HashMap<String, AdInfo> readAdList(Context context){
		 // Returns null, not an empty map, both when the key was never written and when the stored
		 // array is empty, so callers must handle null.
		 SharedPreferences settings = context.getSharedPreferences(ADINFOFILE, Context.MODE_PRIVATE);
		 String str = settings.getString("AdInfoList",  "");
		 try
		 {
			  if(str.length() > 0)
			  {
				  JSONArray array = JsonUtils.decodeJsonArray(str);
				  if(array != null  && array.length() > 0)
				  {
					  HashMap<String, AdInfo> list = new HashMap<String, AdInfo>();
					  for(int i = 0 ; i < array.length(); i++)
					  {
						  // A non-string element throws ClassCastException here, and the outer
						  // catch discards the whole map and returns null.
						  AdInfo ai = AdInfo.setByJsonString((String) array.get(i));
						  // Entries with the same mId overwrite each other; the one later in the
						  // array wins.
						  list.put(ai.mId, ai);
					  }
					  return list;
				  }
			  }
		 }
		 catch(Throwable  t)
		 {
		 }
		 return null;
	}
	
	//************************广告操作列表***************************************************************************************************************************************
	//写广告操作列表文件
	public void writeAdOptList(Context context, ArrayList<AdOptInfo> list){
		try
		{
			JSONArray array = new JSONArray();
			// Elements keep list order, so readAdOptList returns them in the same order; a null
			// list throws inside the try, and nothing is written.
			for(int i = 0; i< list.size(); i++) {
				array.put(list.get(i).toJsonString());
			}
			SharedPreferences settings = context.getSharedPreferences(ADINFOFILE, Context.MODE_PRIVATE);
		    SharedPreferences.Editor editor = settings.edit();
		    editor.putString("AdOptInfoList", JsonUtils.encodeJson(array));
		    editor.commit();
		}
		catch(Throwable  t)
		{
		}
	}
	
	//读广告操作列表文件
	public ArrayList<AdOptInfo> readAdOptList(Context context){
		 SharedPreferences settings = context.getSharedPreferences(ADINFOFILE, Context.MODE_PRIVATE);
		 String str = settings.getString("AdOptInfoList",  "");
		 try
		 {
			  if(str.length() > 0)
			  {
				  JSONArray array = JsonUtils.decodeJsonArray(str);
				  if(array != null  && array.length() > 0)
				  {
					  ArrayList<AdOptInfo> list = new ArrayList<AdOptInfo>();
					  for(int i = 0 ; i < array.length(); i++)
					  {
						  // A null from a record that fails to parse is added as is, so the
						  // returned list can hold null elements.
						  AdOptInfo ai = AdOptInfo.setByJsonString((String) array.get(i));
						  list.add(ai);
					  }
					  return list;
				  }
			  }
		 }
		 catch(Throwable  t)
		 {
		 }
		 return null;
	}
	
	//************************广告操作代码列表*************************************************************************************************************
	//写广告操作代码列表文件
	public void writeAdOptCodeList(Context context, HashMap<String, AdOptInfo> list){
		try
		{
			// Same storage as writeAdList, but under its own key; on read the map is keyed by each
			// item's getAdId().
			Iterator<Map.Entry<String, AdOptInfo>> it = list.entrySet().iterator();
			JSONArray array = new JSONArray();
			while (it.hasNext()) { 
				Map.Entry<String,AdOptInfo> entry =  it.next();
				AdOptInfo ai = entry.getValue();
				array.put(ai.toJsonString());
			}
			SharedPreferences settings = context.getSharedPreferences(ADINFOFILE, Context.MODE_PRIVATE);
		    SharedPreferences.Editor editor = settings.edit();
		    editor.putString("AdOptCodeInfoList", JsonUtils.encodeJson(array));
		    editor.commit();
		}
		catch(Throwable  t)
		{
		}
	}
	
	//读广告操作代码列表文件
	public HashMap<String, AdOptInfo> readAdOptCodeList(Context context){
		 SharedPreferences settings = context.getSharedPreferences(ADINFOFILE, Context.MODE_PRIVATE);
		 String str = settings.getString("AdOptCodeInfoList",  "");
		 try
		 {
			  if(str.length() > 0)
			  {
				  JSONArray array = JsonUtils.decodeJsonArray(str);
				  if(array != null  && array.length() > 0)
				  {
					  HashMap<String, AdOptInfo> list = new HashMap<String, AdOptInfo>();
					  for(int i = 0 ; i < array.length(); i++)
					  {
						  AdOptInfo ai = AdOptInfo.setByJsonString((String) array.get(i));
						  // If setByJsonString returned null, getAdId throws and the outer catch
						  // makes the whole method return null.
						  list.put(ai.getAdId(), ai);
					  }
					  return list;
				  }
			  }
		 }
		 catch(Throwable  t)
		 {
		 }
		 return null;
	}
	
	//***********************推荐列表********************************************************************************************************************************************
	//写推荐文件
	public void writeRefInfoCodeList(Context context, HashMap<String, String> list){
		try
		{
			Iterator<Map.Entry<String, String>> it = list.entrySet().iterator();
			JSONArray array = new JSONArray();
			while (it.hasNext()) { 
				Map.Entry<String,String> entry =  it.next();
				String id = entry.getKey();
				String memo = entry.getValue();
				// Example: key "a", value "b" is stored as "a|b"; a null value becomes "a|null"
				// and reads back as the string "null".
				array.put(id + "|" + memo);
			}
			SharedPreferences settings = context.getSharedPreferences(ADINFOFILE, Context.MODE_PRIVATE);
		    SharedPreferences.Editor editor = settings.edit();
		    editor.putString("RefInfoCodeList", JsonUtils.encodeJson(array));
		    editor.commit();
		}
		catch(Throwable  t)
		{
		}
	}
	
	//读广告推荐文件
	public HashMap<String, String> readRefInfoCodeList(Context context){
		 SharedPreferences settings = context.getSharedPreferences(ADINFOFILE, Context.MODE_PRIVATE);
		 String str = settings.getString("RefInfoCodeList",  "");
		 try
		 {
			  if(str.length() > 0)
			  {
				  JSONArray array = JsonUtils.decodeJsonArray(str);
				  if(array != null  && array.length() > 0)
				  {
					  HashMap<String, String> list = new HashMap<String, String>();
					  for(int i = 0 ; i < array.length(); i++)
					  {
						 // The inner try means one bad element skips only that entry, not the
						 // whole map.
						 try{
							 // The bar is escaped because split takes a regex; "a|b|c" gives
							 // [a,b,c], storing memo "b" and losing "c", while "a|" gives [a] and
							 // is skipped by the length check.
							 String[] ss = ((String)array.get(i)).split("\\|");
							 if(ss.length >= 2){
								 String id = ss[0];
								 String memo = ss[1];
								 list.put(id, memo);
							 }
						 }
						 catch(Throwable t){
							 
						 }
					  }
					  return list;
				  }
			  }
		 }
		 catch(Throwable  t)
		 {
		 }
		 return null;
	}
	
	//*******************Jc列表*****************************************************************************************************************
	//写Jc文件
	public void writeJcInfoCodeList(Context context, HashMap<String, String> list){
		try
		{
			Iterator<Map.Entry<String, String>> it = list.entrySet().iterator();
			JSONArray array = new JSONArray();
			while (it.hasNext()) { 
				Map.Entry<String,String> entry =  it.next();
				String id = entry.getKey();
				String memo = entry.getValue();
				// Same "id|memo" element format as writeRefInfoCodeList, so the same splitting
				// limits apply on read.
				array.put(id + "|" + memo);
			}
			SharedPreferences settings = context.getSharedPreferences(ADINFOFILE, Context.MODE_PRIVATE);
		    SharedPreferences.Editor editor = settings.edit();
		    editor.putString("JcInfoCodeList", JsonUtils.encodeJson(array));
		    editor.commit();
		}
		catch(Throwable  t)
		{
		}
	}
	
	//读Jc文件
	public HashMap<String, String> readJcInfoCodeList(Context context){
		
		 SharedPreferences settings = context.getSharedPreferences(ADINFOFILE, Context.MODE_PRIVATE);
		 String str = settings.getString("JcInfoCodeList",  "");
		 try
		 {
			  if(str.length() > 0)
			  {
				  JSONArray array = JsonUtils.decodeJsonArray(str);
				  if(array != null  && array.length() > 0)
				  {
					  HashMap<String, String> list = new HashMap<String, String>();
					  for(int i = 0 ; i < array.length(); i++)
					  {
						 try{
							 // Same parsing as readRefInfoCodeList: only the first two
							 // bar-separated parts are kept.
							 String[] ss = ((String)array.get(i)).split("\\|");
							 if(ss.length >= 2){
								 String id = ss[0];
								 String memo = ss[1];
								 list.put(id, memo);
							 }
						 }
						 catch(Throwable t)
						 {
							 
						 }
					  }
					  return list;
				  }
			  }
		 }
		 catch(Throwable  t)
		 {
		 }
		 return null;
	}
	
	
	/**
	 * Unlike the heartbeat and key methods, there is no null check here or in the other time
	 * setters and getters: a null context throws NullPointerException to the caller.
	 */
	public static void setDayTime(Context context, int time)
	{
		 SharedPreferences settings = context.getSharedPreferences(INFOFILE, Context.MODE_PRIVATE);
		 SharedPreferences.Editor editor = settings.edit();
		 editor.putInt("DayTime", time);
		 editor.commit();
	}
	public static int getDayTime(Context context)
	{
		 SharedPreferences settings = context.getSharedPreferences(INFOFILE, Context.MODE_PRIVATE);
		 // Returns 0 when the value was never stored.
		 int num = settings.getInt("DayTime", 0);
		 return num;
	}
	
	public static void setMonthTime(Context context, int time)
	{
		 SharedPreferences settings = context.getSharedPreferences(INFOFILE, Context.MODE_PRIVATE);
		 SharedPreferences.Editor editor = settings.edit();
		 editor.putInt("MonthTime", time);
		 editor.commit();
	}
	public static int getMonthTime(Context context)
	{
		 SharedPreferences settings = context.getSharedPreferences(INFOFILE, Context.MODE_PRIVATE);
		 int num = settings.getInt("MonthTime", 0);
		 return num;
	}
	
	public static void setWeekTime(Context context, int time)
	{
		 SharedPreferences settings = context.getSharedPreferences(INFOFILE, Context.MODE_PRIVATE);
		 SharedPreferences.Editor editor = settings.edit();
		 editor.putInt("WeekTime", time);
		 editor.commit();
	}
	public static int getWeekTime(Context context)
	{
		 SharedPreferences settings = context.getSharedPreferences(INFOFILE, Context.MODE_PRIVATE);
		 int num = settings.getInt("WeekTime", 0);
		 return num;
	}
	
	public static void setDayShowTime(Context context, int time)
	{
		 SharedPreferences settings = context.getSharedPreferences(INFOFILE, Context.MODE_PRIVATE);
		 SharedPreferences.Editor editor = settings.edit();
		 editor.putInt("DayShowTime", time);
		 editor.commit();
	}
	public static int getDayShowTime(Context context)
	{
		 SharedPreferences settings = context.getSharedPreferences(INFOFILE, Context.MODE_PRIVATE);
		 int num = settings.getInt("DayShowTime", 0);
		 return num;
	}
	
	public static void setTrdAdTime(Context context, int time)
	{
		 SharedPreferences settings = context.getSharedPreferences(INFOFILE, Context.MODE_PRIVATE);
		 SharedPreferences.Editor editor = settings.edit();
		 editor.putInt("TrdAdTime", time);
		 editor.commit();
	}
	public static int getTrdAdTime(Context context)
	{
		 SharedPreferences settings = context.getSharedPreferences(INFOFILE, Context.MODE_PRIVATE);
		 int num = settings.getInt("TrdAdTime", 0);
		 return num;
	}
	
	/**
	 * Stored in INFOFILE under "AdVertisingID"; it is separate from the ids inside AdOptInfo
	 * records.
	 */
	public static void setAdId(Context context, String str)
	{
		 SharedPreferences settings = context.getSharedPreferences(INFOFILE, Context.MODE_PRIVATE);
		 SharedPreferences.Editor editor = settings.edit();
		 editor.putString("AdVertisingID", str);
		 editor.commit();
	}
	public static String getAdId(Context context)
	{
		 SharedPreferences settings = context.getSharedPreferences(INFOFILE, Context.MODE_PRIVATE);
		 // Returns "" when nothing was stored.
		 String id = settings.getString("AdVertisingID", "");
		 return id;
	}
	
	//心跳包接口
	public static void addHeartbeatTimes(Context ctx)
	{
		if(ctx != null)
		{
			// Read, add one, write back: a stored 4 becomes 5; with a null context nothing is read
			// or written.
			int num = getHeartbeatTimes(ctx);
			num++;
			SharedPreferences settings = ctx.getSharedPreferences(INFOFILE, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = settings.edit();
			editor.putInt("HeartbeatCount", num);
			editor.commit();
		}
	}

	//获取心跳数
	public static int getHeartbeatTimes(Context ctx)
	{
		if(ctx != null)
		{
			SharedPreferences settings = ctx.getSharedPreferences(INFOFILE, Context.MODE_PRIVATE);
			int num = settings.getInt("HeartbeatCount", 0);
			return num;
		}
		// A null context gives 0, the same as a counter never written.
		return 0;
	}

	//重置心跳数
	public static void resetHeartbeatTimes(Context ctx)
	{
		if(ctx != null)
		{
			SharedPreferences settings = ctx.getSharedPreferences(INFOFILE, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = settings.edit();
			// Writes 0 rather than removing the key; getHeartbeatTimes returns 0 in both cases.
			editor.putInt("HeartbeatCount", 0);
			editor.commit();
		}
	}
	
	//获取mobjoykey接口
	static public String getMobjoyKey(Context ctx)
	{
		if(ctx != null){
			SharedPreferences settings = ctx.getSharedPreferences(INFOFILE, Context.MODE_PRIVATE); 
			// Returns "" when the key was never set and also when the context is null.
			return settings.getString("mobjoykey", "");
		}
		return "";
	}
	
	static public void setMobjoyKey(Context ctx, String key)
	{
		// A null context is ignored without error and nothing is stored.
		if(ctx != null){
			SharedPreferences settings = ctx.getSharedPreferences(INFOFILE, Context.MODE_PRIVATE); 
			SharedPreferences.Editor editor = settings.edit(); 
			editor.putString("mobjoykey", key); 
			editor.commit();
		}
	}
}
