/*
 * Thin wrappers over BaseNet.post: each method sends the common fields plus its own arguments, as
 * name and value form pairs, to one URLConfig address. Most return the raw reply text, which is ""
 * when the request throws or the status is not 200. getGameInfo and luckyWheelResult parse the
 * reply with postJson and give null when it is not JSON. getGameParam parses it too, but stores
 * its data object in preferences instead of returning it. An argument whose name equals a common
 * field replaces that field, because post puts both into one JSON object before encoding.
 */
package com.obtalor.gamecenter.sdk.offline.net;

import android.content.Context;

import com.obtalor.gamecenter.sdk.offline.config.Constants;
import com.obtalor.gamecenter.sdk.offline.config.URLConfig;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The game center's server calls: each posts its arguments, with the common fields, to its
 * URLConfig address and returns the reply ("" when the request fails).
 */
public class PlanNet extends BaseNet {
	/**
	 * In this class the stored context is read only by getGameParam, to open the base-config
	 * preferences.
	 */
	public PlanNet(Context context) {
		super(context);
	}

	/**
	 * Sends only the common fields, as getPacksList, getMonthList, getCollectionData and
	 * checkHeart also do.
	 */
	public String getLogInit() {
		return post(URLConfig.URL_GET_LOG_INIT);
	}

	public String getPacksList() {
		return post(URLConfig.URL_GET_PACKS_LIST);
	}

	/**
	 * post form-encodes both values as UTF-8, so non-ASCII names are sent percent-escaped.
	 */
	public String uploaduseList(String name, String idcard) {
		return post(URLConfig.URL_UPLOAD_USE_LIST, "name", name, "idcard", idcard);
	}

	public String getMonthList() {
		return post(URLConfig.URL_GET_CMMoth_LIST);
	}

	public String getCDKey(String token, String cdkey) {
		return post(URLConfig.URL_GET_CDKEY_GOODS, "token", token, "cdkey", cdkey);
	}

	public String getTotelPrice(String token, String packs_id, String moneyType) {
		return post(URLConfig.GET_OTHER_PAYDATA, "token", token, "packs_id", packs_id, "moneyType", moneyType);
	}

	public String getRate(String token, String gateway) {
		return post(URLConfig.URL_GET_RATE, "token", token, "gateway", gateway);
	}

	public String addRankData(String token, String jsonStr) {
		return post(URLConfig.URL_ADD_SCORE_BEAR, "token", token, "jsonStr", jsonStr);
	}

	public String addRankDataNew(String token, String jsonStr) {
		return post(URLConfig.URL_ADD_SCORE_BEAR_NEW, "token", token, "jsonStr", jsonStr);
	}

	public String getAddRank(String token, String packs_id) {
		return post(URLConfig.URL_GET_RANK_BEAR, "token", token, "packs_id", packs_id);
	}

	public String getPuzzlePieces(String token) {
		return post(URLConfig.URL_GET_PUZZLE_PIECES, "token", token);
	}

	public String addRechargeLog(String token, String cardInfo) {
		return post(URLConfig.URL_ADD_RECHARGE_LOG, "token", token, "cardInfo", cardInfo);
	}

	public String shareApp(String token) {
		return post(URLConfig.URL_GET_APP_SHARE, "token", token);
	}

	public String rechargeGoods(String token, String packs_id, String userId) {
		return post(URLConfig.URL_ADD_RECHARGE_GOODS, "token", token, "packs_id", packs_id, "userId", userId);
	}

	public String getScoreList(String token, String type) {
		return post(URLConfig.URL_GET_SCORE_LIST, "token", token, "type", type);
	}

	public String getPkUserCount(String token) {
		return post(URLConfig.URL_GET_PK_USER_COUNT, "token", token);
	}

	public String pkBaomin(String token, String json) {
		return post(URLConfig.URL_PK_BAOMIN, "token", token, "json", json);
	}

	public String addPkScore(String token, String json) {
		return post(URLConfig.URL_ADD_PK_SCORE, "token", token, "json", json);
	}

	public String getModelConfig(String token, String name) {
		return post(URLConfig.URL_MODEL_CONFIG, "token", token, "name", name);
	}

	/**
	 * type is an int, and post sends String.valueOf(type), so e.g. 3 goes as "3".
	 */
	public String addChenJiu(String token, int type) {
		return post(URLConfig.URL_ADD_CHENJIU, "token", token, "type", type);
	}

	public String getChenJiu(String token) {
		return post(URLConfig.URL_GET_CHENJIU, "token", token);
	}

	/**
	 * Five pairs: the ints are sent as text like the strings, and sign is passed on as given, with
	 * no hashing here.
	 */
	public String isSendShiWu(String token, String orderid, String json, int num, String sign) {
		return post(URLConfig.URL_IS_SEND_SHIWU, "token", token, "orderid", orderid, "json", json, "num", num, "sign", sign);
	}

	public String activityConfig(String token, String activity_id, String activity_code) {
		return post(URLConfig.URL_LUCKY_WHEEL_CONFIG, "token", token, "activity_id", activity_id, "activity_code", activity_code);
	}

	public String getJingJiConfig(String token) {
		return post(URLConfig.URL_GET_JINGJI_CONFIG, "token", token);
	}

	public String addJingJiScore(String token, String jsonStr) {
		return post(URLConfig.URL_ADD_JINGJI_SCORE, "token", token, "jsonStr", jsonStr);
	}

	public String getJingJiRank(String token) {
		return post(URLConfig.URL_GET_JINGJI_RANK, "token", token);
	}

	public String getJingJiReward(String token) {
		return post(URLConfig.URL_GET_JINGJI_REWARD, "token", token);
	}

	public String getCommonData(String token) {
		return post(URLConfig.URL_COMMON_PVP_RANK_getArchive, "token", token);
	}

	public String getCollectionData() {
		return post(URLConfig.URL_GET_COLLECTIONDATA);
	}

	public String addRewards(String token, String jsonStr) {
		return post(URLConfig.URL_ADD_REWARDS, "token", token, "jsonStr", jsonStr);
	}

	public String commonMethod(String token, String method, String args) {
		return post(URLConfig.URL_COMMON_PVP_RANK_commonInterface, "token", token, "method", method, "args", args);
	}

	public String gameArchive(String token) {
		return post(URLConfig.URL_GAME_ARCHIVE, "token", token);
	}

	public String checkHeart() {
		return post(URLConfig.URL_HEARTBEAT);
	}

	/**
	 * No token is sent: only gid and slot_id join the common fields.
	 */
	public String uploadGameArchiveFile(String gid, int slot_id) {
		return post(URLConfig.URL_UPLOAD_ARCHIVE_FILE, "gid", gid, "slot_id", slot_id);
	}

	public String downloadGameArchiveFile(String token) {
		return post(URLConfig.URL_DOWNLOAD_ARCHIVE_FILE, "token", token);
	}

	public String notifyGameArchiveFile(String token) {
		return post(URLConfig.URL_NOTIFY_ARCHIVE_FILE, "token", token);
	}

	/**
	 * Sends only slot_id with the common fields, with no token.
	 */
	public String getArchiveStatus(int slot_id) {
		return post(URLConfig.URL_GET_ARCHIVE_STATUS, "slot_id", slot_id);
	}

	public String getPvpUserList(String token) {
		return post(URLConfig.URL_GET_PVP_USERLIST, "token", token);
	}

	public String getPvpUserData(String token) {
		return post(URLConfig.URL_GET_PVP_USERDATA, "token", token);
	}

	public String addPvpScore(String token, String data, String user_ids) {
		return post(URLConfig.URL_ADD_PVP_SCORE, "token", token, "data", data, "user_ids", user_ids);
	}

	public String getPvpRank(String token) {
		return post(URLConfig.URL_GET_PVP_RANK, "token", token);
	}

	public String save3V3Archive(String token) {
		return post(URLConfig.URL_3V3_ARCHIVE, "token", token);
	}

	public String get3V3RandomByRange(String token, String startScore, String endScore) {
		return post(URLConfig.URL_3V3_RandomByRange, "token", token, "startScore", startScore, "endScore", endScore);
	}

	public String save3V3Score(String token, String data) {
		return post(URLConfig.URL_3V3_SAVE_SCORE, "token", token, "data", data);
	}

	public String get3V3Top10(String token) {
		return post(URLConfig.URL_3V3_TOP10, "token", token);
	}

	/**
	 * old_score is sent as decimal text, so e.g. -5 goes as "-5".
	 */
	public String get3V3Rank(String token, int old_score) {
		return post(URLConfig.URL_3V3_RANK, "token", token, "old_score", old_score);
	}

	public String setAllRanks(String token, String data) {
		return post(URLConfig.URL_setAllRanks, "token", token, "data", data);
	}

	public String getAllRanks(String token) {
		return post(URLConfig.URL_getAllRanks, "token", token);
	}

	/** Saves the game's params under Constants.PARAM_KEYS and PARAM_VALUES, as JSON arrays. */
	public void getGameParam(String token, String packs_id) {
		// postJson gives null both when the request fails, because post returns "", and when the
		// reply is not JSON.
		JSONObject data = postJson(URLConfig.GET_GAME_PARMS, "token", token, "packs_id", packs_id);
		// Unless status is 1 and data is an object, the method returns without writing, so the
		// keys and values saved earlier stay.
		if (data == null || data.optInt("status") != 1 || data.optJSONObject("data") == null) {
			return;
		}
		// The two arrays are parallel: the key at index i goes with the value at index i. For
		// example, data {"a":"1","b":2} saves ["a","b"] and ["1","2"] in the order keys() yields.
		JSONArray keys = new JSONArray();
		JSONArray values = new JSONArray();
		for (Iterator<String> it = data.optJSONObject("data").keys(); it.hasNext();) {
			String key = it.next();
			keys.put(key);
			// optString turns numbers, booleans and nested objects into text, so every saved value
			// is a string.
			values.put(data.optJSONObject("data").optString(key));
		}
		// Both arrays are written in one editor commit, so the saved keys and values always come
		// from the same reply.
		context.getSharedPreferences(Constants.SP_BASE_CONFIG, Context.MODE_PRIVATE).edit().putString(Constants.PARAM_KEYS, keys.toString())
				.putString(Constants.PARAM_VALUES, values.toString()).commit();
	}

	/**
	 * Returns the parsed reply, or null after a failed request or a non-JSON reply, so callers
	 * must check for null.
	 */
	public JSONObject getGameInfo(String token, String json) {
		return postJson(URLConfig.URL_GET_GAME_INFO, "token", token, "json", json);
	}

	public JSONObject luckyWheelResult(String token, String activity_name, String index) {
		return postJson(URLConfig.URL_LUCKY_WHEEL_RESULT, "token", token, "activity_name", activity_name, "index", index);
	}

	/** The reply as JSON, or null when the request fails or the reply is not JSON. */
	private JSONObject postJson(String url, Object... nameValues) {
		try {
			return new JSONObject(post(url, nameValues));
		} catch (JSONException e) {
			return null;
		}
	}
}
