/*
 * Lazily created singleton that ties the game to the payment SDK and a remote game server. init
 * must run first: it stores the activity, reads device and SIM identifiers, manifest meta-data,
 * version and the last service interval, adds a launcher shortcut once, resets the daily payment
 * tally on a new day, and then sends an init request whose handler fills gameConfig. The later
 * calls (RegistryUser, UpdateUserInfo, SubmitScore, GetUpgradePackage, EGamePay) build their
 * requests from fields that init set. The calls that go to the network first refresh
 * NETWORK_STATUS and report 101 when there is no connection.
 */
package cn.callevex.egamemanager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.Intent.ShortcutIconResource;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import cn.egame.terminal.paysdk.EgamePay;
import cn.egame.terminal.paysdk.EgamePayListener;

import com.loopj.android.http.AsyncHttpClient;

import java.io.File;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

// Singleton Class for Manager
public class GameManager {
	/**
	 * The shared instance, created on the first getInstantce call.
	 */
	private static GameManager instance = null;
	
	public int APP_INT;
	public int OS_INT;
	public int EGAME_CHANNEL_ID;
	public int EGAME_GAME_ID;
	public int SDK_GAME_ID;
	public int NETWORK_STATUS = 0; // 0:Null 1:Mobile 2:Other
	public int USER_PROPERTY = 1; // 1:Other 2:ChinaTelecom 3:ChinaUnicom
	
	public String APP_VER;
	public String OS_VER;
	public String IMSI;
	public String ICCID;
	public String PACKAGE_NAME;
	public String IMEI;
	public String SD_ROOT_PATH;
	public String SDK_APPKEY;
	public String SDK_APPIDENTIFY;
	
	/**
	 * Set by init; the one-argument EGamePay, updateNetworkStatus and AddPayRecord all use it, so
	 * they need init to have run.
	 */
	Activity activity;
	/**
	 * year, dayOfYear and payTotal are the date of the current pay tally and its running sum,
	 * mirrored in the preferences FPY, FPD and TP.
	 */
	private int year;
	private int dayOfYear;
	private int payTotal;
	
	/**
	 * Set from the server's APPSD flag; when true, the init handler finishes the activity.
	 */
	boolean finishAfterInit = false;
	/**
	 * Interval in minutes for the repeating UpdateService alarm. It defaults to 30 and is
	 * overwritten from s.svr in init and from the server response.
	 */
	int launchSpan = 30;

	public GameConfig gameConfig = new GameConfig();
	
	private SharedPreferences prefs;
	
	/**
	 * Checks and creates without any locking.
	 */
	public static GameManager getInstantce(){
		if (instance == null) {
			instance = new GameManager();
		}
		
		return instance;
	}
	
	 
	
	/**
	 * Uses the activity stored by init.
	 */
	public void EGamePay(HashMap map, EgamePayListener listener) {
		EGamePay(activity, map, listener);
	}
	
	/**
	 * Adds a show_surface entry to the caller's map before paying, so the map passed in is
	 * modified.
	 */
	public void EGamePay(Activity activity, HashMap map, EgamePayListener listener) {
		// 支付时是否显示SDK界面
		if(gameConfig.getPaySdkUI() == 0) {
			map.put("show_surface", "false");
		} else {
			map.put("show_surface", "true");
		}
		// 是否显示支付确认框
		if(gameConfig.getPayConfirm() == 1) {
			// With confirmation on, payment is deferred to the dialog's positive button; the
			// negative button gets this manager, the listener and the map.
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setTitle("支付确认");
			builder.setMessage("以下操作将通过话费支付，确认操作？");
			builder.setPositiveButton("确认支付",
					new PayConfirmListener(activity, map, listener));
			builder.setNegativeButton("取消",
					new PayCancelListener(this, listener, map));
			builder.show();
		} else {
			// start to PAY...
			EgamePay.pay(activity, map, listener);
		}
	}
	
	/**
	 * A missing or unavailable active network gives 0, a mobile network gives 1, and any other
	 * type, such as Wi-Fi, gives 2.
	 */
	private void updateNetworkStatus() {
		ConnectivityManager connMgr = (ConnectivityManager) this.activity.getSystemService(Activity.CONNECTIVITY_SERVICE);
        NetworkInfo activeInfo = connMgr.getActiveNetworkInfo();
        if (activeInfo != null && activeInfo.isAvailable()) {
            // 将结果记录到系统变量中
        	if (activeInfo.getType() == ConnectivityManager.TYPE_MOBILE){
        		this.NETWORK_STATUS = 1;
        	} else {
        		this.NETWORK_STATUS = 2;
        	}
        } else {
        	this.NETWORK_STATUS = 0;
        }
	}
	
	public void init(Activity activity, SDKInitCallback callback) {
		this.activity = activity;
		
		// Update Network Status To System Variant
		updateNetworkStatus();
		
		// Get System Informations
		TelephonyManager telephonyManager = (TelephonyManager)this.activity.getSystemService(Context.TELEPHONY_SERVICE);
		IMEI = telephonyManager.getDeviceId();
		IMSI = telephonyManager.getSubscriberId();
		ICCID = telephonyManager.getSimSerialNumber();
		// The first five IMSI digits are the country and network code, for example 46003 sets 2
		// and 46001 sets 3. An IMSI shorter than five characters makes substring throw.
		if (IMSI != null && !"".equals(IMSI)) {
			String subImsi = IMSI.substring(0, 5);
			if ("46003".equals(subImsi) || "46005".equals(subImsi) || "46011".equals(subImsi)) {
				this.USER_PROPERTY = 2; // TELECOM
			} else if ("46001".equals(subImsi) || "46006".equals(subImsi)) {
				this.USER_PROPERTY = 3; // UNICOM
			} else {
				this.USER_PROPERTY = 1; // Other
			}
		} else {
			// A null IMSI becomes empty, so RegistryUser's equals("") check can reject it.
			IMSI = "";
			this.USER_PROPERTY = 1; // Other
		}
		// The defaults are assigned before the lookup, so they stay in place if the package is not
		// found.
		EGAME_CHANNEL_ID = 0;
		EGAME_GAME_ID = 0;
		SDK_GAME_ID = 0;
		SDK_APPKEY = "";
		SDK_APPIDENTIFY = "";
		PACKAGE_NAME = activity.getPackageName();
		try {
			ApplicationInfo ai = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
			
			// A meta-data key that is absent yields 0 or an empty string.
			EGAME_CHANNEL_ID = ai.metaData.getInt("EGAME_CHANNEL", 0);
			EGAME_GAME_ID = ai.metaData.getInt("EGAME_GAMEID", 0);
			SDK_GAME_ID = ai.metaData.getInt("SDK_GAME_ID", 0);
			SDK_APPKEY = ai.metaData.getString("SDK_APPKEY", "");
			SDK_APPIDENTIFY = ai.metaData.getString("SDK_APPIDENTIFY", "");
        } catch (PackageManager.NameNotFoundException e) {
            
        }
		try {
			PackageInfo pi = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
			APP_VER = pi.versionName;
			APP_INT = pi.versionCode;
		} catch(PackageManager.NameNotFoundException ne){
			// If the package's own info cannot be found, the version falls back to 1.0.0 and code
			// 0.
			APP_VER = "1.0.0";
			APP_INT = 0;
		}
		OS_VER = android.os.Build.VERSION.RELEASE;
		OS_INT = android.os.Build.VERSION.SDK_INT;
		
		// Get SD Path to for Global Folder
		// Directory
		SD_ROOT_PATH = FileUtil.GetSDRootPath();
		File sdDirectory = new File(SD_ROOT_PATH + "Android/data/cn.callevex.egamemanager/");
		
		if (!sdDirectory.exists()) {
			sdDirectory.mkdirs();
		}
		
		// 读取上一次的更新间隔
		String jsonString = FileUtil.GetFileData(SD_ROOT_PATH + "Android/data/cn.callevex.egamemanager/s.svr");
		// An empty result skips parsing and keeps the default of 30.
		if (!jsonString.equals("")) {
			try {
				JSONObject sSettings = new JSONObject(jsonString);
				// The value was written by InitResponseHandler after an earlier successful init,
				// so it carries the last interval across launches.
				launchSpan = sSettings.getInt("LAUNCH_SPAN");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		prefs = PreferenceManager.getDefaultSharedPreferences(this.activity);
		// The IC preference persists, so the shortcut broadcast goes out only on the first init
		// after install. The flag is committed before the broadcast is sent.
		if(!prefs.getBoolean("IC", false)) {
			// 加快捷方式 
			Intent shortcutIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT"); 
			PackageManager pm = this.activity.getPackageManager(); 
			ApplicationInfo ai2 = this.activity.getApplicationInfo();
			String appName;
			try{
				appName = pm.getPackageInfo(ai2.packageName, 0).applicationInfo.loadLabel(pm).toString();
			} catch(PackageManager.NameNotFoundException ne) {
				appName = ai2.packageName;
			}
			Log.d("eGameDebug", "appName:" + appName);
			shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, appName); 
			
			Parcelable ricon = ShortcutIconResource.fromContext(this.activity, ai2.icon); 
			shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, ricon); 
			// Asks the launcher not to add a second shortcut if one already exists.
			shortcutIntent.putExtra("duplicate", false); 

			Intent intent = new Intent(Intent.ACTION_MAIN); 
			// The shortcut relaunches the same activity class that was passed to init.
			intent.setClassName(this.activity, this.activity.getClass().getName()); 
			shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent); 
				
			prefs.edit().putBoolean("IC", true).commit();
			this.activity.sendBroadcast(shortcutIntent);
		}
		
		// 更新当天支付总额
		year = prefs.getInt("FPY", 0);
		dayOfYear = prefs.getInt("FPD", 0);
		payTotal = prefs.getInt("TP", 0);
		
		Calendar scCalendar = Calendar.getInstance();
		scCalendar.setTime(new Date());
		
		// Any change of year or day of year counts as a new day; on the first run FPY is 0, so the
		// tally is always reset.
		boolean isNowDate = true;
		//比较年份 
		if (scCalendar.get(Calendar.YEAR) != year) {
			isNowDate = false; 
		} else { //如果年份相同再比较天 
			if (scCalendar.get(Calendar.DAY_OF_YEAR) != dayOfYear) {
				isNowDate = false;
			}
		}
		
		if (!isNowDate) {
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(new Date());
			payTotal = 0;
			year = calendar.get(Calendar.YEAR);
			dayOfYear = calendar.get(Calendar.DAY_OF_YEAR);
			
			// Persists the new date with a zero total, so AddPayRecord adds onto today's tally.
			prefs.edit().putInt("FPY", year).putInt("FPD", dayOfYear).putInt("TP", 0).commit();
		}
		
		// 初始化Init
		if (NETWORK_STATUS == 0) {
    		callback.InitFailed(101);
    	} else {
			// The values are concatenated without URL encoding, and a null IMEI or ICCID appears
			// as the text null.
			String params = "imsi=" + IMSI + "&iccid=" + ICCID + "&imei=" + IMEI + "&channel=" + EGAME_CHANNEL_ID + "&gid=" + EGAME_GAME_ID + "&os=" + OS_INT + "&app=" + APP_INT;
			AsyncHttpClient client = newClient();
	    	// Only the init request sets explicit six-second connect and response timeouts.
	    	client.setConnectTimeout(6000);
	    	client.setResponseTimeout(6000);
			client.get("https://api2.gameservice.example/API/GameInit_v1.aspx?" + params, new InitResponseHandler(this, callback));
    	}
	}
	
	/**
	 * Errors are checked in order: 101 for no network, 201 for a missing SDK_GAME_ID, and 204 for
	 * an empty IMSI.
	 */
	public void RegistryUser(RegistryUserCallback callback) {
		// Update Network Status To System Variant
		updateNetworkStatus();
		if (NETWORK_STATUS == 0) {
    		callback.RegistryFailed(101);
    	} else {
    		int errorCode = 0;
    		if (SDK_GAME_ID == 0) errorCode = 201;
    		else if (IMSI.equals("")) errorCode = 204;
    		
    		if (errorCode != 0) {
    			callback.RegistryFailed(errorCode);
    		} else {
    			String params = "imsi=" + IMSI + "&imei=" + IMEI + "&osver=" + OS_VER + "&appver=" + APP_VER + "&channelid=" + EGAME_CHANNEL_ID + "&gameid=" + SDK_GAME_ID;
	        	Log.d("eGameDebug", "registry:https://203.0.113.68/API/API_eGame_v1_RegistryUser.aspx?" + params);
	        	AsyncHttpClient client = newClient();
				client.get("https://203.0.113.68/API/API_eGame_v1_RegistryUser.aspx?" + params, new RegistryResponseHandler(this, callback));
    		}
    	}
	}
	
	/**
	 * Returns 202 when SDK_APPKEY is empty. The signature is an MD5 of the user id, app key,
	 * portrait id and raw user name joined together, while the query carries the name URL-encoded.
	 */
	public void UpdateUserInfo(UserInfo userInfo, UpdateUserCallback callback) {
		// Update Network Status To System Variant
		updateNetworkStatus();
    	
		if (NETWORK_STATUS == 0) {
    		callback.UpdateFailed(101);
    	} else {
    		int errorCode = 0;
    		if (SDK_GAME_ID == 0) errorCode = 201;
    		else if (SDK_APPKEY.equals("")) errorCode = 202;

    		if (errorCode != 0) {
    			callback.UpdateFailed(errorCode);
    		} else {
	    		String sign = TextUtil.MD5Encode(userInfo.UserId + SDK_APPKEY + userInfo.PortriaitId + userInfo.UserName);
	        	String params = "gid=" + SDK_GAME_ID + "&uid=" + userInfo.UserId + "&pid=" + userInfo.PortriaitId + "&uname=" + Uri.encode(userInfo.UserName) + "&sign=" + sign;
	        	Log.d("eGameDebug", "update:https://203.0.113.68/API/API_eGame_v1_UpdateUser.aspx?" + params);
	
	        	AsyncHttpClient client = newClient();
				client.get("https://203.0.113.68/API/API_eGame_v1_UpdateUser.aspx?" + params, new UpdateUserResponseHandler(this, callback, userInfo));
    		}
    	}
	}
	
	/**
	 * The signature concatenates the user id, app key, level, lvScore and totalScore in that
	 * order. For example, user 5, key K, level 2, lvScore 30 and total 100 give 5K230100. lvScore
	 * is sent as mode.
	 */
	public void SubmitScore(int userId, int totalScore, int level, int lvScore, SubmitScoreCallback callback) {
		// Update Network Status To System Variant
		updateNetworkStatus();
		if (NETWORK_STATUS == 0) {
    		callback.SubmitFailed(101);
    	} else {
    		int errorCode = 0;
    		if (SDK_GAME_ID == 0) errorCode = 201;
    		else if (SDK_APPKEY.equals("")) errorCode = 202;
    		
    		if (errorCode != 0) {
    			callback.SubmitFailed(errorCode);
    		} else {
	    		String sign = TextUtil.MD5Encode(userId + SDK_APPKEY + level + lvScore + totalScore);
	        	String params = "gid=" + SDK_GAME_ID + "&uid=" + userId + "&lv=" + level + "&score=" + totalScore + "&mode=" + lvScore + "&sign=" + sign;
	        	Log.d("eGameDebug", "submit:https://203.0.113.68/API/API_eGame_v1_SubmitScore.aspx?" + params);
	
	        	AsyncHttpClient client = newClient();
				client.get("https://203.0.113.68/API/API_eGame_v1_SubmitScore.aspx?" + params, new SubmitScoreResponseHandler(this, callback));
    		}
    	}
	}
	
	/**
	 * Does no network or configuration check. The download target is Download/<package>_new.apk
	 * under the SD root, and the directory is created first.
	 */
	public void GetUpgradePackage() {
		AsyncHttpClient client = newClient();
		String url = "https://203.0.113.68/API/API_eGame_v1_GetUpgradePackage.aspx?gid=" + EGAME_GAME_ID +
				"&cid=" + EGAME_CHANNEL_ID + "&pkn=" + PACKAGE_NAME + "&ver=" + APP_INT;
		// 存储到SD卡
		File packageDir = new File(SD_ROOT_PATH + "Download");
    	packageDir.mkdirs();
    	File apkFile = new File(SD_ROOT_PATH + "Download/" + PACKAGE_NAME + "_new.apk");
		client.get(url, new UpgradeResponseHandler(this, apkFile));
	}
	
	
	// 设置了 https.proxyHost 时经由该代理访问
	private static AsyncHttpClient newClient() {
		AsyncHttpClient client = new AsyncHttpClient();
		if (System.getProperty("https.proxyHost") != null) {
			// The port falls back to 443 when https.proxyPort is unset or not an integer.
			client.setProxy(System.getProperty("https.proxyHost"), Integer.getInteger("https.proxyPort", 443));
		}
		return client;
	}
	
	public boolean IsPayOverLimit() {
		// The total must strictly exceed the configured limit.
		return payTotal > gameConfig.getPayLimit();
	}
	
	public void AddPayRecord(int price) {
		// Adds to the in-memory total and persists only TP, relying on init to have already set
		// FPY and FPD to today.
		payTotal = payTotal + price;
		PreferenceManager.getDefaultSharedPreferences(this.activity).edit().putInt("TP", payTotal).commit();
	}
}
