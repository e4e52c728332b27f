/*
 * Buffers JSON log entries per numeric type in a shared static map and uploads them on background
 * threads. addCache appends an entry and sends some types at once; the rest wait for flushLog,
 * which the Home key watcher triggers. sendToServer drains at most 100 entries per upload through
 * getDatas and requeues them with the private addCache overload when the upload fails.
 */
package com.obtalor.gamecenter.sdk.offline.log;

import android.content.Context;

import com.obtalor.gamecenter.sdk.offline.Global;
import com.obtalor.gamecenter.sdk.offline.api.SdkAPI;
import com.obtalor.gamecenter.sdk.offline.biz.PlaneBiz;
import com.obtalor.gamecenter.sdk.offline.config.Constants;
import com.obtalor.gamecenter.sdk.offline.listener.HomeWatcher;
import com.obtalor.gamecenter.sdk.offline.utils.Log;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class LogManager {
	/**
	 * Maps log type to pending entries; getDatas swaps in a new array, so a drained type stays as
	 * an empty array.
	 */
	public static HashMap<Integer, JSONArray> cache = new HashMap<Integer, JSONArray>();
	private static HomeWatcher mHomeWatcher = null;
	/**
	 * Called lazily from the first addCache, so Home-key flushing only starts once something has
	 * been logged.
	 */
	private static void init(Context context) {
		mHomeWatcher = new HomeWatcher(Global.gameContext);
		// 设置Home键监听
		mHomeWatcher.setOnHomePressedListener(new HomeWatcher.OnHomePressedListener() {
					public void onHomePressed() {
						LogManager.flushLog();
					}

					public void onHomeLongPressed() {
						LogManager.flushLog();
					}
				});
		// 开始监听,
		mHomeWatcher.startWatch();
	}
	public static synchronized void addCache(int type, JSONObject obj) {
		if(mHomeWatcher == null){
			init(Global.gameContext);	
		}
		//如果本地缓存没有相应的log
		if(!cache.containsKey(type)){
			cache.put(type, new JSONArray());
		}
		
		cache.get(type).put(obj);
		
		// 类型1、3立即发送;appId为307时除类型8外都立即发送
		if(type == 3 ||
				type == 1 ||
				(SdkAPI.getAppId() == 307 && type!=8)
				){
			sendToServer(type);
		}
	}

	/**
	 * Requeued entries are appended after anything cached meanwhile, so they can end up behind
	 * newer ones.
	 */
	private static synchronized void addCache(int type, JSONArray arr) {
		if(arr==null || arr.length()==0){
			return;
		}
		if(!cache.containsKey(type)){
			cache.put(type, new JSONArray());
		}
		JSONArray caches = cache.get(type);
		
		for(int i=0; i<arr.length(); i++){
			try {
				caches.put(arr.getJSONObject(i));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
	}
	
	public static synchronized JSONArray getDatas(int type) {
		JSONArray arraySend = null;
		if(cache.containsKey(type)){
			arraySend = cache.get(type);
			
			JSONArray jaSend = new JSONArray();//发送内容
			JSONArray jaCache = new JSONArray();//需要缓存内容
			//1、遍历 取前100条
			if(arraySend!=null && arraySend.length()>100){
				int len = arraySend.length();
				for (int i = 0; i < len; i++) {
					try{
						JSONObject jo = arraySend.getJSONObject(i);
						if(jo==null){
							continue;
						}
						
						if(jaSend.length() < 100){
							jaSend.put(jo);
						}else{
							jaCache.put(jo);
						}
						
					}catch (Exception e) {  
						e.printStackTrace();
					}
				}
				
				arraySend = jaSend;
			}
			
			//2、把不发送的log再次存储(移除已经从缓存取出的数据)
			try{
				cache.put(type, jaCache);
			}catch (Exception e) {
				e.printStackTrace();
			}
		
		}
		return arraySend;
	}

	public static void sendToServer(final int type) {
		// Uploading is switched per type by arrLogInit, where type 1 reads index 0; with no array
		// nothing is sent and entries stay cached.
		if(Constants.arrLogInit==null){
			return;
		}else{
			if(Constants.arrLogInit[type-1]==0){
				return;
			}
		}
		
		final Thread tSend= new Thread(){ 
			public void run() { 
				JSONArray ja = null;
				try {
					// This call waits for the class lock, so threads started from flushLog drain
					// only after its loop ends.
					ja = LogManager.getDatas(type);
					if(ja==null || ja.length()==0){
						return;
					}
					
					String token = SdkAPI.getToken();
					
		        	PlaneBiz planeBiz  = new PlaneBiz(Global.gameContext);
		        	JSONObject jsonObj = new JSONObject();
		        	jsonObj.put("logid", type);
		        	jsonObj.put("version", "2");
		        	jsonObj.put("data", ja);
		        	Log.i("BaseLog", "consume log ----> "+jsonObj.toString());
		        	String retJson = planeBiz.addRechargeLog(token, jsonObj.toString());
		        	
		        	// An empty reply, a status of 0 or missing, or any exception puts the batch
		        	// back for a later attempt.
		        	if("".equals(retJson)){
		        		//失败 ---返回log  
		        		LogManager.addCache(type,ja);
		        	}else{
		        		JSONObject retObj = new JSONObject(retJson);
		        		if(retObj.optInt("status", 0)==0){//失败 放回log队列
		        			LogManager.addCache(type,ja); 
		        			return;
		        		}
		        	}
					
				}catch (Exception e) {  
					e.printStackTrace();
					LogManager.addCache(type, ja);
				}
				
			} 
		}; 
		tSend.start();

	}

	public static synchronized void flushLog() {
		// One upload thread starts per known type; a type with an empty array ends its thread
		// without a request.
		Set<Integer> set = cache.keySet();  
		Iterator<Integer> it = set.iterator();  
		while(it.hasNext()){  
			Integer type = it.next();  
            
			sendToServer(type);
        }  
	}

}
