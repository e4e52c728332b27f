/*
 * Fetches one combined parameter reply from the server through AllParamNet and hands each section
 * of its "data" object to a handler that updates SDK-wide state: SdkAPI flags, Constants fields,
 * SharedPreferences caches, and the ad, activity, mail and update helpers. getAllParam is the only
 * public entry point. Only when the reply's "status" is 1 does it run the section handlers in a
 * fixed order, and each handler catches its own errors so one malformed section does not stop the
 * rest. On any failure it instead resets the log-init JSON to a default and clears the cached
 * recharge list.
 */
package com.obtalor.gamecenter.sdk.offline.biz;

import android.content.Context;
import android.content.SharedPreferences;

import com.obtalor.gamecenter.sdk.offline.Global;
import com.obtalor.gamecenter.sdk.offline.api.SdkAPI;
import com.obtalor.gamecenter.sdk.offline.api.SingleAPI;
import com.obtalor.gamecenter.sdk.offline.config.Constants;
import com.obtalor.gamecenter.sdk.offline.net.AllParamNet;
import com.obtalor.gamecenter.sdk.offline.utils.GameUpdateUtil;
import com.obtalor.gamecenter.sdk.offline.utils.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AllParamBiz {
    /**
     * Static, so it guards across every instance. It is set while the request and parsing run, and
     * reset in the finally block whether the call succeeds, gets a bad status or throws.
     */
    private static boolean isAllparamGetting = false;
    private static AllParamBiz instance = null;
    /**
     * Comes from the first getInstance call; contexts passed to later calls are ignored once the
     * singleton exists.
     */
    private Context context = null;

    private AllParamBiz(Context context) {
        this.context = context;
    }

    public static AllParamBiz getInstance(Context context) {
        if (instance == null) {
            instance = new AllParamBiz(context);
        }
        return instance;
    }

    public void getAllParam(final String classname) {
        // A call made while another fetch is under way does nothing, not even the default fallback
        // below.
        if (!isAllparamGetting) {
            isAllparamGetting = true;
            try {
                String strRet = new AllParamNet(this.context).getAllParam(classname);
                Log.i("SdkAPI", "ret=" + strRet);
                JSONObject retObj = new JSONObject(strRet);
                // A reply without "status", or with any value other than 1, falls through to the
                // fallback after the finally block, as does a network or parse exception.
                if (retObj.has("status") && retObj.getInt("status") == 1) {
                    SdkAPI.isgetAllParam = true;
                    JSONObject dataObj = retObj.getJSONObject("data");
                    this.checkVersion(dataObj);
                    this.getAdList(dataObj);
                    this.getRechargeList(dataObj);
                    this.getMailList(dataObj);
                    this.getActivityList(dataObj);
                    this.getActivityIcon(dataObj);
                    this.getLogInit(dataObj);
                    this.getOtherParams(dataObj);
                    this.getMissOrderParams(dataObj);
                    // Returning here skips the fallback; the finally block still clears the
                    // in-progress flag.
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                isAllparamGetting = false;
            }
            // Request failed or returned a bad status: fall back to defaults
            JSONObject emptyObj = new JSONObject();
            try {
                // An empty "getLogInit" value makes getLogInit store no array, so its finally
                // block writes the status-0 default if logInitJson is still empty.
                emptyObj.put("getLogInit", "");
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                this.getLogInit(emptyObj);
                this.clearRechargeList();
            }
        }
    }

    /**
     * Stores the "getOmissionOrders" object as a string in SdkAPI.Orderinfo and, when the Unity
     * player class is present, also sends it to the game as a "MissionOrders" message.
     */
    private void getMissOrderParams(JSONObject dataObj) {
        if (dataObj.has("getOmissionOrders")) {
            try {
                JSONObject obj = dataObj.getJSONObject("getOmissionOrders");
                Log.i("SdkAPI", obj.toString());
                if (obj.toString().equals("") && obj.toString() == null) {
                    return;
                }
                SdkAPI.Orderinfo = obj.toString();
                try {
                    // Class.forName throws when the Unity player class is absent, which skips the
                    // send; that exception, and any from the send itself, is ignored.
                    Class.forName("com.unity3d.player.UnityPlayer");
                    SingleAPI.sendMessageToUnity("MissionOrders", obj.toString());
                } catch (Exception e) {
                }
            } catch (JSONException e2) {
                e2.printStackTrace();
            }
        }
    }

    private void getOtherParams(JSONObject dataObj) {
        if (dataObj.has("otherParam")) {
            try {
                // Any value other than 1 turns the flag off; a non-integer value throws and leaves
                // the flag unchanged.
                Global.isShowFullPage = dataObj.getInt("otherParam") == 1;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Expects "getLogInit" to hold a string containing a JSON array of integers. For "[1,3]" it
     * sets Constants.arrLogInit to {1, 3} and Constants.logInitJson to {"status":1,"data":[1,3]}.
     * An empty array keeps the previous arrLogInit but still stores the status-1 JSON with an
     * empty data list.
     */
    private void getLogInit(JSONObject dataObj) {
        try {
            if (dataObj.has("getLogInit")) {
                String data = dataObj.getString("getLogInit");
                if (data != null && !"".equals(data)) {
                    JSONObject obj = new JSONObject();
                    obj.put("status", 1);
                    JSONArray dataArr = new JSONArray(data);
                    obj.put("data", dataArr);
                    if (dataArr != null && dataArr.length() > 0) {
                        Constants.arrLogInit = new int[dataArr.length()];
                        for (int i = 0; i < dataArr.length(); i++) {
                            Constants.arrLogInit[i] = dataArr.getInt(i);
                        }
                    }
                    Constants.logInitJson = obj.toString();
                    return;
                }
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs even after the returns above, so a missing key, an empty string or a parse
            // error all leave logInitJson as {"status":0,"data":[]}, but only if no earlier call
            // had already filled it.
            if ("".equals(Constants.logInitJson)) {
                JSONObject obj = new JSONObject();
                JSONArray dataArr = new JSONArray();
                try {
                    obj.put("status", 0);
                    obj.put("data", dataArr);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Constants.logInitJson = obj.toString();
            }
        }
    }

    private void getActivityIcon(JSONObject dataObj) {
        try {
            if (dataObj.has("getActData_icon")) {
                ActivityCenterBiz.getInstance(this.context).getActIcon(dataObj.getJSONObject("getActData_icon"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getActivityList(JSONObject dataObj) {
        try {
            if (dataObj.has("getActData")) {
                ActivityCenterBiz.getInstance(this.context).getActData(dataObj.getJSONArray("getActData"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes the URL from "download", or from "redirect_url" when the first is missing or empty,
     * and takes "is_update" with 0 as its default. GameUpdateUtil is called with the game context
     * from Global, not this class's context, and only when a URL was found.
     */
    private void checkVersion(JSONObject dataObj) {
        try {
            if (dataObj.has("checkVersion")) {
                JSONObject checkVersionObj = dataObj.getJSONObject("checkVersion");
                if (checkVersionObj != null) {
                    String download = "";
                    if (checkVersionObj.has("download")) {
                        download = checkVersionObj.getString("download");
                    }
                    if (("".equals(download)) && checkVersionObj.has("redirect_url")) {
                        download = checkVersionObj.getString("redirect_url");
                    }
                    int is_update = 0;
                    if (checkVersionObj.has("is_update")) {
                        is_update = checkVersionObj.getInt("is_update");
                    }
                    if (!"".equals(download)) {
                        GameUpdateUtil.getInstance(Global.gameContext).updateGame(download, is_update);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike getRechargeList, a reply without the "getAdList" key leaves the cached init_ad value
     * untouched.
     */
    private void getAdList(JSONObject dataObj) {
        try {
            if (dataObj.has("getAdList")) {
                JSONArray arr = dataObj.getJSONArray("getAdList");
                // A missing or empty ad list clears the cached init_ad value, as does any error
                // below.
                if (arr == null || arr.length() <= 0) {
                    SharedPreferences.Editor editor = this.context.getSharedPreferences(Constants.INIT_AD_FILE, Context.MODE_PRIVATE).edit();
                    editor.putString(Constants.INIT_AD_KEY, "");
                    editor.commit();
                    return;
                }
                GameAdBiz.getInstance(this.context).loadNetData(arr);
                // checkData runs only for Unity games.
                if (Constants.curDeveloperType == Constants.UNITY_DEVELOPER) {
                    GameAdBiz.getInstance(Global.gameContext).checkData();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Also reached when "getAdList" is not an array, or when GameAdBiz fails to load it.
            SharedPreferences.Editor editor = this.context.getSharedPreferences(Constants.INIT_AD_FILE, Context.MODE_PRIVATE).edit();
            editor.putString(Constants.INIT_AD_KEY, "");
            editor.commit();
        }
    }

    /**
     * Caches the "getRecharge" array as its JSON text under ACTIVITY_AD_KEY; a missing key, an
     * empty array or any exception clears that entry instead.
     */
    private void getRechargeList(JSONObject dataObj) {
        SharedPreferences sp = this.context.getSharedPreferences(Constants.ACTIVITY_AD_FILE, Context.MODE_PRIVATE);
        try {
            if (dataObj.has("getRecharge")) {
                JSONArray arr = dataObj.getJSONArray("getRecharge");
                if (arr != null && arr.length() > 0) {
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putString(Constants.ACTIVITY_AD_KEY, arr.toString());
                    editor.commit();
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.clearRechargeList();
    }

    private void clearRechargeList() {
        SharedPreferences.Editor editor = this.context.getSharedPreferences(Constants.ACTIVITY_AD_FILE, Context.MODE_PRIVATE).edit();
        editor.putString(Constants.ACTIVITY_AD_KEY, "");
        editor.commit();
    }

    /**
     * MailBiz is called only when the key exists; a value that is not an array throws, is logged,
     * and nothing is passed to MailBiz.
     */
    private void getMailList(JSONObject dataObj) {
        try {
            if (dataObj.has("getMailList")) {
                MailBiz.getInstance().getMailList(dataObj.getJSONArray("getMailList"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
