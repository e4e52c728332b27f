/*
 * Forwards game-service requests to PlanNet and hands back its results, mostly as strings. The
 * methods before getGameInfo reuse the PlanNet built in the constructor and held in the net field,
 * while getGameInfo and every method after it construct a fresh PlanNet for each call. Only
 * getGameInfo, addChenJiu and getChenJiu catch errors, turning them into null, nothing or an empty
 * string; with the other forwarders, any exception PlanNet throws reaches the caller. getLoginType
 * is the one method with its own logic: it compares the app id, version code and channel id stored
 * in a preferences file with the current ones, classifies the launch, and stores the current
 * values when they changed.
 */
package com.obtalor.gamecenter.sdk.offline.biz;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.obtalor.gamecenter.sdk.offline.Global;
import com.obtalor.gamecenter.sdk.offline.api.SdkAPI;
import com.obtalor.gamecenter.sdk.offline.config.Constants;
import com.obtalor.gamecenter.sdk.offline.net.PlanNet;
import com.obtalor.gamecenter.sdk.offline.utils.Utils;

import org.json.JSONObject;

public class PlaneBiz {
    /**
     * The values getLoginType returns.
     */
    private static final int DIFFERENT_CHANNELID_UPDATE_TYPE = 2;
    private static final int FIRST_LOGIN_TYPE = 3;
    private static final int NORMAL_LOGIN_TYPE = 0;
    private static final int SAME_CHANNELID_UPDATE_TYPE = 1;
    /**
     * Built once in the constructor and used by the forwarders up to getModelConfig.
     */
    public PlanNet net = null;
    public Context mContext = null;

    public PlaneBiz(Context context) {
        this.mContext = context;
        this.net = new PlanNet(this.mContext);
    }

    /**
     * Each method from here to getModelConfig passes its arguments straight to the shared net
     * instance and returns its result unchanged.
     */
    public String getLogInit() {
        return this.net.getLogInit();
    }

    public String getPacksList() {
        return this.net.getPacksList();
    }

    public String uploaduseList(String deviceInfo, String cdKey) {
        return this.net.uploaduseList(deviceInfo, cdKey);
    }

    public String getMonthList() {
        return this.net.getMonthList();
    }

    public String getCDKey(String deviceInfo, String cdKey) {
        return this.net.getCDKey(deviceInfo, cdKey);
    }

    /**
     * Returns nothing, so whatever PlanNet.getGameParam produces never reaches the caller.
     */
    public void getGameParam(String token, String packs_id) {
        this.net.getGameParam(token, packs_id);
    }

    public String getTotelPrice(String token, String packs_id, String moneyType) {
        return this.net.getTotelPrice(token, packs_id, moneyType);
    }

    public String getRate(String token, String gateway) {
        return this.net.getRate(token, gateway);
    }

    public String addRankData(String token, String jsonStr) {
        return this.net.addRankData(token, jsonStr);
    }

    public String addRankDataNew(String token, String jsonStr) {
        return this.net.addRankDataNew(token, jsonStr);
    }

    public String getAddRank(String token, String packs_id) {
        return this.net.getAddRank(token, packs_id);
    }

    public String getPuzzlePieces(String token) {
        return this.net.getPuzzlePieces(token);
    }

    public String addRechargeLog(String token, String cardInfo) {
        return this.net.addRechargeLog(token, cardInfo);
    }

    public String shareApp(String token) {
        return this.net.shareApp(token);
    }

    public String rechargeGoods(String token, String packs_id, String userId) {
        return this.net.rechargeGoods(token, packs_id, userId);
    }

    public String getScoreList(String token, String type) {
        return this.net.getScoreList(token, type);
    }

    public String getPkUserCount(String token) {
        return this.net.getPkUserCount(token);
    }

    public String pkBaomin(String token, String json) {
        return this.net.pkBaomin(token, json);
    }

    public String addPkScore(String token, String json) {
        return this.net.addPkScore(token, json);
    }

    public String getModelConfig(String token, String name) {
        return this.net.getModelConfig(token, name);
    }

    /**
     * Returns null when PlanNet throws, so callers must handle a null object as well as whatever
     * PlanNet itself returns.
     */
    public JSONObject getGameInfo(String token, String json) {
        JSONObject retObj = null;
        try {
            retObj = new PlanNet(this.mContext).getGameInfo(token, json);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return retObj;
    }

    /**
     * Reads the token from SdkAPI instead of taking it as an argument; any failure, including one
     * in getToken, is dropped without logging.
     */
    public void addChenJiu(int type) {
        try {
            String token = SdkAPI.getToken();
            new PlanNet(this.mContext).addChenJiu(token, type);
        } catch (Exception e) {
        }
    }

    /**
     * An empty string stands for any failure, whether in getting the token or in the request.
     */
    public String getChenJiu() {
        try {
            String token = SdkAPI.getToken();
            return new PlanNet(this.mContext).getChenJiu(token);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Classifies this launch against the values stored by the last call that did not report a
     * normal launch. It returns 3 when nothing usable was stored or the app id differs, 2 when the
     * channel id changed, 1 when only the version code changed, and 0 when all three match.
     */
    public int getLoginType() {
        int ret;
        SharedPreferences sp;
        int curVersionCode;
        String curChannelId;
        int curAppid;
        try {
            sp = this.mContext.getSharedPreferences(Constants.LOGIN_TYPE_FILE, Context.MODE_PRIVATE);
            int lastAppid = sp.getInt(Constants.LOGIN_APPID_KEY, 0);
            int lastVersionCode = sp.getInt(Constants.LOGIN_VERSIONCODE_KEY, 0);
            String lastChannelId = sp.getString(Constants.LOGIN_CHANNELID_KEY, "");
            PackageManager pm = this.mContext.getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(this.mContext.getPackageName(), 0);
            curVersionCode = packageInfo.versionCode;
            curChannelId = Utils.getChannelId(this.mContext);
            curAppid = Global.appId;
            ret = FIRST_LOGIN_TYPE;
            // Any stored default (app id 0, empty channel id, version code 0) or a different app
            // id keeps FIRST_LOGIN_TYPE. Example: with stored values 7/10/"a", current values
            // 7/11/"a" give 1, and current values 7/10/"b" give 2 whatever the version.
            if (!(lastAppid == 0 || "".equals(lastChannelId) || lastVersionCode == 0 || lastAppid != curAppid)) {
                if (!curChannelId.equals(lastChannelId)) {
                    ret = DIFFERENT_CHANNELID_UPDATE_TYPE;
                } else if (curVersionCode == lastVersionCode) {
                    ret = NORMAL_LOGIN_TYPE;
                } else {
                    ret = SAME_CHANNELID_UPDATE_TYPE;
                }
            }
            // A normal launch returns without writing, since the stored values already match.
            if (ret == NORMAL_LOGIN_TYPE) {
                return ret;
            }
        } catch (Exception e) {
            // Any failure reading the preferences or the package info reports a normal launch and
            // leaves the stored values unchanged.
            e.printStackTrace();
            return NORMAL_LOGIN_TYPE;
        }
        // sp and the current values are always assigned by this point, because the catch above
        // returns. A failed write is only logged and the computed type is still returned, so the
        // next launch compares against the old values again.
        try {
            writeSharedPreferences(sp, curAppid, curVersionCode, curChannelId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * commit writes synchronously, and its boolean result is ignored.
     */
    private void writeSharedPreferences(SharedPreferences sp, int appid, int versionCode, String channelId) {
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(Constants.LOGIN_APPID_KEY, appid);
        editor.putInt(Constants.LOGIN_VERSIONCODE_KEY, versionCode);
        editor.putString(Constants.LOGIN_CHANNELID_KEY, channelId);
        editor.commit();
    }

    /**
     * From here on each forwarder builds a new PlanNet for its call instead of reusing net, so no
     * PlanNet instance state carries over between these calls.
     */
    public String isSendShiWu(String token, String orderid, String json, int num, String sign) {
        return new PlanNet(this.mContext).isSendShiWu(token, orderid, json, num, sign);
    }

    public String activityConfig(String token, String activity_id, String activity_code) {
        return new PlanNet(this.mContext).activityConfig(token, activity_id, activity_code);
    }

    public JSONObject luckyWheelResult(String token, String activity_name, String index) {
        return new PlanNet(this.mContext).luckyWheelResult(token, activity_name, index);
    }

    public String getJingJiConfig(String token) {
        return new PlanNet(this.mContext).getJingJiConfig(token);
    }

    public String addJingJiScore(String token, String jsonStr) {
        return new PlanNet(this.mContext).addJingJiScore(token, jsonStr);
    }

    public String getJingJiRank(String token) {
        return new PlanNet(this.mContext).getJingJiRank(token);
    }

    public String getJingJiReward(String token) {
        return new PlanNet(this.mContext).getJingJiReward(token);
    }

    public String getCommonData(String token) {
        return new PlanNet(this.mContext).getCommonData(token);
    }

    public String getCollectionData() {
        return new PlanNet(this.mContext).getCollectionData();
    }

    public String addRewards(String token, String jsonStr) {
        return new PlanNet(this.mContext).addRewards(token, jsonStr);
    }

    public String commonMethod(String token, String method, String args) {
        return new PlanNet(this.mContext).commonMethod(token, method, args);
    }

    public String gameArchive(String token) {
        return new PlanNet(this.mContext).gameArchive(token);
    }

    public String checkHeart() {
        return new PlanNet(this.mContext).checkHeart();
    }

    /**
     * Takes a gid and a slot id but no token, unlike most forwarders here; getArchiveStatus,
     * checkHeart and getCollectionData also take no token.
     */
    public String uploadGameArchiveFile(String gid, int slot_id) {
        return new PlanNet(this.mContext).uploadGameArchiveFile(gid, slot_id);
    }

    public String downloadGameArchiveFile(String token) {
        return new PlanNet(this.mContext).downloadGameArchiveFile(token);
    }

    public String notifyGameArchiveFile(String token) {
        return new PlanNet(this.mContext).notifyGameArchiveFile(token);
    }

    public String getArchiveStatus(int slot_id) {
        return new PlanNet(this.mContext).getArchiveStatus(slot_id);
    }

    public String getPvpUserList(String token) {
        return new PlanNet(this.mContext).getPvpUserList(token);
    }

    public String getPvpUserData(String token) {
        return new PlanNet(this.mContext).getPvpUserData(token);
    }

    public String addPvpScore(String token, String data, String user_ids) {
        return new PlanNet(this.mContext).addPvpScore(token, data, user_ids);
    }

    public String getPvpRank(String token) {
        return new PlanNet(this.mContext).getPvpRank(token);
    }

    public String save3V3Archive(String token) {
        return new PlanNet(this.mContext).save3V3Archive(token);
    }

    public String get3V3RandomByRange(String token, String startScore, String endScore) {
        return new PlanNet(this.mContext).get3V3RandomByRange(token, startScore, endScore);
    }

    public String save3V3Score(String token, String data) {
        return new PlanNet(this.mContext).save3V3Score(token, data);
    }

    public String get3V3Top10(String token) {
        return new PlanNet(this.mContext).get3V3Top10(token);
    }

    /**
     * old_score is passed as an int, while get3V3RandomByRange takes its score bounds as strings.
     */
    public String get3V3Rank(String token, int old_score) {
        return new PlanNet(this.mContext).get3V3Rank(token, old_score);
    }

    public String setAllRanks(String token, String data) {
        return new PlanNet(this.mContext).setAllRanks(token, data);
    }

    public String getAllRanks(String token) {
        return new PlanNet(this.mContext).getAllRanks(token);
    }
}
