/*
 * Handles the init response. When the status is 200, it parses the JSON into gameConfig and the
 * manager, saves the service interval to s.svr, schedules or starts UpdateService, and then
 * reports success. Failures map to codes: 103 when the request fails, 104 when a field is missing
 * or malformed, and 105 for any other status. Settings that were applied before a bad field stay
 * applied.
 */
package cn.callevex.egamemanager;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;
import android.util.Log;

import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * 初始化请求
 * 参数说明: 
 * @param IMSI = IMSI
 * @param ICCID = ICCID
 * @param IMEI = IMEI
 * @param Channel = 渠道码
 * @param GID = 游戏码
 * @param OS = 系统API级别
 * @param APP = 手机游戏版本号
 */
final class InitResponseHandler extends TextHttpResponseHandler {
	private final SDKInitCallback callback;
	private GameManager gameManager;
	
	/**
	 * Matches by substring. Below API 22 it scans running app processes; from API 22 on it scans
	 * the process names of up to 255 running services. The branch is chosen by the OS_INT that
	 * init recorded.
	 */
	private static boolean isProcessRunning(GameManager gameManager,String processName) {  
        boolean alive = false;  
        ActivityManager activityManager = (ActivityManager) gameManager.activity.getSystemService(Context.ACTIVITY_SERVICE); 
        if (gameManager.OS_INT < Build.VERSION_CODES.LOLLIPOP_MR1) {
        	// API 22 之前   
        	for (ActivityManager.RunningAppProcessInfo appProcess : activityManager  
        	            .getRunningAppProcesses()) {  
        	        if (appProcess.processName.indexOf(processName) >= 0) {  
        	            alive = true;  
        	            break;  
        	        }  
        	 }
        } else {
        	// API 22 及之后  
			List<ActivityManager.RunningServiceInfo> serviceList = activityManager.getRunningServices(255);
			for(ActivityManager.RunningServiceInfo serviceInfo : serviceList){
				if (serviceInfo.process.indexOf(processName) >= 0) {  
	                alive = true;
		
	                break;
				}
			}
        
        }
        return alive;  
    } 
	
	InitResponseHandler(GameManager gameManager, SDKInitCallback callback) {
		this.gameManager = gameManager;
		this.callback = callback;
	}

	@Override
	public final void onFailure(int statusCode, Header[] headers, String responseString,
			Throwable throwable) {
		callback.InitFailed(103);
	}

	@Override
	public final void onSuccess(int statusCode, Header[] headers, String responseString) {
        // A success callback with a status other than 200 is reported as 105.
        if (statusCode == 200) {
        	try {
				JSONObject Obj_SDKInit = new JSONObject(responseString);
				
				gameManager.gameConfig.setPayChannel(Obj_SDKInit.getInt("PayChannel"));
				gameManager.gameConfig.setButtonType(Obj_SDKInit.getInt("ButtonType"));
				gameManager.gameConfig.setPayConfirm(Obj_SDKInit.getInt("PayConfirm"));
				gameManager.gameConfig.setPaySdkUI(Obj_SDKInit.getInt("PaySdkUI"));
				gameManager.gameConfig.setPayLimit(Obj_SDKInit.getInt("PayLimit"));
				gameManager.gameConfig.setPayLimitChannel(Obj_SDKInit.getInt("PayLimitChannel"));
				gameManager.gameConfig.setHasNewVersion(Obj_SDKInit.getBoolean("HasNewVersion"));
				gameManager.gameConfig.setNewVersionUpgradeForce(Obj_SDKInit.getBoolean("NewVersionUpgradeForce"));
				
				gameManager.launchSpan = Obj_SDKInit.getInt("SERVICE_LAUNCH_SPAN");
				gameManager.finishAfterInit = Obj_SDKInit.getBoolean("APPSD");
				// Finishes the activity but keeps processing, so the interval is still saved and
				// the service still scheduled.
				if (gameManager.finishAfterInit) {
					gameManager.activity.finish();
				}
				
				// Writes the same format that GameManager.init reads on the next launch.
				String jsonString = "{\"LAUNCH_SPAN\":" + gameManager.launchSpan + "}";

				FileUtil.WriteFileData(gameManager.SD_ROOT_PATH + "Android/data/cn.callevex.egamemanager/s.svr", jsonString);
				// The service is looked for by the :eGameMgr process name.
				if (!isProcessRunning(gameManager, ":eGameMgr")) {
					Log.d("eGameDebug", "Start Service...");
					Intent intent = new Intent(gameManager.activity, UpdateService.class);
					
					AlarmManager am = (AlarmManager)gameManager.activity.getSystemService(Context.ALARM_SERVICE);
					PendingIntent pendingIntent = PendingIntent.getService(gameManager.activity, 0, intent, 0);
					// The alarm fires immediately and then repeats every launchSpan minutes, for
					// example 30 gives 1,800,000 ms.
					am.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime(), gameManager.launchSpan * 60 * 1000, pendingIntent);
				} else {
					Log.d("eGameDebug", "Service is Running.");
					
					Intent svrIntent = new Intent(gameManager.activity, UpdateService.class);
					// When the process is already present, the service is only started, not
					// rescheduled.
					gameManager.activity.startService(svrIntent);
				}
				
				callback.InitSucceed();
			} catch (JSONException e) {
				e.printStackTrace();
				callback.InitFailed(104);
			}
        } else {
			callback.InitFailed(105);
		}
	}
}
