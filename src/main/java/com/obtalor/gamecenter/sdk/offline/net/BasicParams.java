/*
 * Builds the common JSON parameter object describing the device, app, network and user, read from
 * Global, SdkAPI, Utils and Android system APIs. PackageInfoUtil adds its own fields first. Then
 * each key is added in its own try block, so a failed lookup only leaves that key out and the
 * others are still filled. The app id and channel id are looked up once and kept for later calls.
 */
package com.obtalor.gamecenter.sdk.offline.net;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import com.obtalor.gamecenter.sdk.offline.Global;
import com.obtalor.gamecenter.sdk.offline.api.SdkAPI;
import com.obtalor.gamecenter.sdk.offline.utils.PackageInfoUtil;
import com.obtalor.gamecenter.sdk.offline.utils.USBUtil;
import com.obtalor.gamecenter.sdk.offline.utils.Utils;

import java.util.Locale;

import org.json.JSONObject;

public class BasicParams {

	private static String cid = "";
	/**
	 * 获取基本参数
	 * @return
	 */
	public static JSONObject getBasicParams() {
		Context context = Global.gameContext;
		if(Global.gameContext == null){
			Log.i("SdkAPI", "gameContext is null");
		}
		
		if(context == null){
			Log.i("SdkAPI", "mContext is null");
		}
		USBUtil.getInstance(context);
		JSONObject obj = new JSONObject();
		
		PackageInfoUtil pu = PackageInfoUtil.getInstance(context);
		pu.GetCombineType(obj);
		
			// A negative app id means it is not resolved yet; it is parsed from Utils.getAppId and
			// stored in Global, so later calls skip the lookup.
			if(Global.appId < 0){
				Global.appId = Integer.valueOf(Utils.getAppId(context));
			}
			// The channel id is cached in a static field; an empty result is fetched again on the
			// next call.
			if(cid == null || "".equals(cid)){
				cid = Utils.getChannelId(context);
			}
	
		try {
			obj.put("operator", Utils.getmoperator(context));
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		try {
			obj.put("language", Locale.getDefault().getLanguage());//语言
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		try {
			obj.put("country", Locale.getDefault().getCountry());//国家(所属地域吧)
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		try {
			obj.put("imsi", Utils.getImsi(context));//imsi
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		try {
			obj.put("imei", Utils.getImei(context));//imei
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		try {
			obj.put("sdkVer", "1");//sdk version
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		try {
			// Concatenating with an empty string sends the number as its decimal text, as the
			// other numeric fields are sent through String.valueOf.
			obj.put("regTime", Global.regTime+"");//regtime
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		try {
			// With a null context this throws NullPointerException, which the catch absorbs, so
			// only package_name is missing.
			obj.put("package_name", context.getPackageName());//包名
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		try {
			obj.put("app_id", String.valueOf(Global.appId));//应用id
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		try {
			obj.put("version", Utils.getVersion(context));//游戏版本
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		try {
			obj.put("mobile", Build.MODEL);//机型
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			obj.put("versionCode", String.valueOf(Utils.getVersionCode(context)));//版本号
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		try {
			obj.put("gameid", String.valueOf(Global.gameId));//游戏id
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			obj.put("opName", Utils.getOpName(context));
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		try {
			obj.put("channel_id", cid);//渠道id
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		try {
			obj.put("net_type", String.valueOf(BaseNet.getNetType(context)));//网络类型
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		try {
			// App id 307 sends the newer uuid plus the old one as olduuid; every other app sends
			// the old uuid under the uuid key.
			if(SdkAPI.getAppId()==307){ //uuid 处理-----------begin
				obj.put("uuid", Utils.GetUuid(context));//uuid
				obj.put("olduuid", Utils.GetOldUuid(context));//老uuid
			}else{
				obj.put("uuid", Utils.GetOldUuid(context));//uuid
			} //uuid 处理------------end
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		try {
			obj.put("guid", SdkAPI.getUid());//userId
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		try {
			obj.put("usb", BaseNet.usbStatus+"");//usb状态
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		try {
			String androidId = Settings.Secure.getString( Global.gameContext.getContentResolver() , Settings.Secure.ANDROID_ID);
			obj.put("androidid", androidId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		try {
			String iccId = Utils.getIccidi(context);
			// A null ICCID is replaced by an empty string, so the key is present whenever this
			// block succeeds.
			if(iccId == null){
				iccId ="";
			}
			obj.put("iccid", iccId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return obj;
	}
}
