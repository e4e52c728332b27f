/*
 * Robolectric tests that drive the SDK's static entry points against the local GameServer. They
 * check what each call leaves in shared preferences, static fields, the UnityPlayer message list
 * and the server's request log. freshGameCenter resets static state that would otherwise leak
 * between tests, after SdkTest has cleared singletons and started a new server. Background work is
 * waited for with await, which also runs the main looper.
 */
package com.obtalor.gamecenter.sdk.offline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.provider.Settings;

import com.obtalor.gamecenter.sdk.offline.api.SdkAPI;
import com.obtalor.gamecenter.sdk.offline.biz.AllParamBiz;
import com.obtalor.gamecenter.sdk.offline.biz.PlaneBiz;
import com.obtalor.gamecenter.sdk.offline.config.Constants;
import com.obtalor.gamecenter.sdk.offline.log.LogManager;
import com.obtalor.gamecenter.sdk.offline.net.BasicParams;
import com.unity3d.player.UnityPlayer;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import testing.SdkTest;

public class GameCenterTest extends SdkTest {
	private static final String LOG = "/log/addrechargelog";

	@Before
	public void freshGameCenter() {
		// JUnit runs the superclass @Before first, so activity here is already the new one built
		// by SdkTest.startHost.
		Global.gameContext = activity;
		Global.appId = -1;
		SdkAPI.isgetAllParam = false;
		SdkAPI.Orderinfo = "";
		Constants.logInitJson = "";
		Constants.arrLogInit = null;
		Constants.curDeveloperType = Constants.JAVA_DEVELOPER;
		LogManager.cache.clear();
		UnityPlayer.sent.clear();
	}

	private String pref(String file, String key) {
		return activity.getSharedPreferences(file, 0).getString(key, null);
	}

	@Test
	public void startAppliesEveryParamSection() throws Exception {
		SdkAPI.init(activity);
		// init fetches in the background. Orderinfo leaving the "" set in freshGameCenter marks
		// the reply as handled, and idle then runs posted UI work such as the update dialog.
		await(() -> !"".equals(SdkAPI.Orderinfo));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(SdkAPI.isgetAllParam);
		// server.last gives the fields the SDK sent, so this checks that init sent the calling
		// activity's class name.
		assertEquals("android.app.Activity", server.last("/game/getAllParam").get("classname"));
		assertEquals("[{\"id\":1,\"pic\":\"ad1.png\"}]", pref("init_ad_file", "init_ad"));
		assertEquals("[{\"id\":1,\"discount\":8}]", pref("activity_ad_file", "activity_ad"));
		assertEquals("[{\"id\":1,\"title\":\"welcome\"}]", pref("mail_file", "mail"));
		assertEquals("[{\"id\":1,\"name\":\"wheel\"}]", pref("activity_center_file", "act_data"));
		assertEquals("{\"icon\":\"wheel.png\"}", pref("activity_center_file", "act_icon"));
		assertEquals("{\"status\":1,\"data\":[1,1,1,1,1,1,1,1]}", Constants.logInitJson);
		assertEquals(8, Constants.arrLogInit.length);
		assertTrue(Global.isShowFullPage);
		// Under JAVA_DEVELOPER the omission order is the only Unity message. The ad list reaches
		// Unity only once UNITY_DEVELOPER is set, as the end of this test checks.
		assertEquals("[SdkReceiver.MissionOrders:{\"orderid\":\"order1\"}]", UnityPlayer.sent.toString());
		AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
		// The checkVersion section makes the SDK show an update dialog, whose positive button must
		// start an activity on that section's download address.
		update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent download = shadowOf(activity).getNextStartedActivity();
		assertEquals("http://games.example:8100/game.apk", download.getDataString());
		Constants.curDeveloperType = Constants.UNITY_DEVELOPER;
		AllParamBiz.getInstance(activity).getAllParam("again");
		assertTrue(UnityPlayer.sent.contains("SdkReceiver.AdList:[{\"id\":1,\"pic\":\"ad1.png\"}]"));
	}

	@Test
	public void failedFetchFallsBackAndFetchesDoNotOverlap() throws Exception {
		activity.getSharedPreferences("activity_ad_file", 0).edit().putString("activity_ad", "[1]").commit();
		server.setReply("/game/getAllParam", 200, "{status:0}");
		// No await follows, so a failed fetch is expected to finish its fallback (status 0 with
		// empty data, cleared activity ad) before getAllParam returns.
		AllParamBiz.getInstance(activity).getAllParam("x");
		assertEquals("{\"status\":0,\"data\":[]}", Constants.logInitJson);
		assertEquals("", pref("activity_ad_file", "activity_ad"));
		assertFalse(SdkAPI.isgetAllParam);
		// With the in-progress flag forced true, a second call must send nothing, so the last
		// request still carries classname x. The flag is cleared before asserting so that a
		// failure cannot leave it set for later tests.
		setStatic(AllParamBiz.class, "isAllparamGetting", true);
		AllParamBiz.getInstance(activity).getAllParam("y");
		setStatic(AllParamBiz.class, "isAllparamGetting", false);
		assertEquals("x", server.last("/game/getAllParam").get("classname"));
	}

	@Test
	public void planeBizPostsToItsAddressWithTheCommonFieldsAndToken() throws Exception {
		String token = SdkAPI.getToken();
		assertEquals(token, SdkAPI.getToken());
		assertEquals(1, server.requests.stream().filter(r -> r.get("path").equals("/user/quickReg")).count());
		String userId = SdkAPI.getUid();
		assertFalse(userId.isEmpty());
		JSONObject reply = new JSONObject(new PlaneBiz(activity).getRate(token, "alipay"));
		Map<String, String> request = server.last("/bigbear/getRate");
		assertEquals(request.get("token"), reply.getJSONObject("data").getString("token"));
		// Common fields expected on each PlaneBiz request: https, the gateway argument, the token,
		// the user id as guid, and the test app's ids and package name.
		assertEquals("https alipay " + token + " " + userId + " 155 10000000 com.example.game",
				request.get("scheme") + " " + request.get("gateway") + " " + request.get("token") + " " + request.get("guid") + " " + request.get("app_id")
						+ " " + request.get("channel_id") + " " + request.get("package_name"));
		server.setReply("/newgame/getGameParam", 200, "{status:1,data:{speed:'2'}}");
		new PlaneBiz(activity).getGameParam(token, "p1");
		SharedPreferences config = activity.getSharedPreferences(Constants.SP_BASE_CONFIG, 0);
		assertEquals("[\"speed\"] [\"2\"]", config.getString(Constants.PARAM_KEYS, "") + " " + config.getString(Constants.PARAM_VALUES, ""));
		assertEquals("1", new PlaneBiz(activity).getGameInfo(token, "{}").getString("status"));
		server.setReply("/newGame/getGameInfo", 500, "");
		assertNull(new PlaneBiz(activity).getGameInfo(token, "{}"));
	}

	@Test
	public void loginTypeReportsEachChangeOnce() {
		Global.appId = 155;
		PlaneBiz biz = new PlaneBiz(activity);
		// The first sight of this appId gives 3 and an unchanged repeat gives 0, so each call must
		// record what it saw.
		assertEquals(3, biz.getLoginType());
		assertEquals(0, biz.getLoginType());
		SharedPreferences record = activity.getSharedPreferences("login_type_file", 0);
		// A different stored version code gives 1 once. A different stored channel id, written
		// here together with the version code, gives 2 once, and then 0 again.
		record.edit().putInt("login_versioncode_key", 2).commit();
		assertEquals(1, biz.getLoginType());
		record.edit().putInt("login_versioncode_key", 2).putString("login_channelid_key", "1").commit();
		assertEquals(2, biz.getLoginType());
		assertEquals(0, biz.getLoginType());
		Global.appId = 307;
		assertEquals(3, biz.getLoginType());
	}

	private static JSONObject log(int n) throws Exception {
		return new JSONObject().put("n", n);
	}

	private int logRequests() {
		return (int) server.requests.stream().filter(r -> r.get("path").equals(LOG)).count();
	}

	@Test
	public void logsGoAtOnceOrWaitAsLogInitSays() throws Exception {
		// With these flags only id 1 is expected to upload as soon as it is added; ids 2 and 3
		// wait in the cache.
		Constants.arrLogInit = new int[] {1, 1, 0, 1, 1, 1, 1, 1};
		LogManager.addCache(1, log(1));
		await(() -> logRequests() == 1);
		assertEquals("{\"logid\":1,\"version\":\"2\",\"data\":[{\"n\":1}]}", server.last(LOG).get("cardInfo"));
		LogManager.addCache(3, log(3));
		LogManager.addCache(2, log(2));
		// From here uploads report failure, so the next id-1 log must stay cached after its
		// request is made.
		server.setReply(LOG, 200, "{status:0}");
		LogManager.addCache(1, log(11));
		await(() -> logRequests() == 2 && LogManager.cache.get(1).length() == 1);
		assertEquals(1, LogManager.cache.get(3).length());
		assertEquals(1, LogManager.cache.get(2).length());
		server.setReply(LOG, 200, "{status:1}");
		// A home-key close-system-dialogs broadcast is expected to flush the waiting batches of
		// ids 1 and 2, as two requests, while keeping id 3.
		Intent home = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey");
		activity.sendBroadcast(home);
		await(() -> logRequests() == 4);
		assertEquals(0, LogManager.cache.get(1).length() + LogManager.cache.get(2).length());
		assertEquals(1, LogManager.cache.get(3).length());
		// Under appId 307 the two adds are expected to cost one request, with the id-8 log left
		// waiting.
		Global.appId = 307;
		LogManager.addCache(8, log(8));
		LogManager.addCache(2, log(22));
		await(() -> logRequests() == 5);
		assertEquals(1, LogManager.cache.get(8).length());
	}

	@Test
	public void logBatchesHoldAtMostOneHundred() throws Exception {
		JSONArray queued = new JSONArray();
		for (int i = 0; i < 250; i++) {
			queued.put(log(i));
		}
		LogManager.cache.put(5, queued);
		// Each getDatas removes what it returns, at most 100 entries. So 250 queued entries come
		// out as 100, 100 and 50, leaving an empty array.
		assertEquals(100, LogManager.getDatas(5).length());
		assertEquals(150, LogManager.cache.get(5).length());
		assertEquals(100, LogManager.getDatas(5).length());
		assertEquals(50, LogManager.getDatas(5).length());
		assertEquals(0, LogManager.cache.get(5).length());
		assertNull(LogManager.getDatas(6));
		// Seeding id 6 makes its cache exist, so getDatas(6) in the loop below is never null.
		LogManager.addCache(6, log(0));
		// A second thread adds 4999 more entries while this one drains. The final sum proves that
		// no entry is lost or counted twice between concurrent addCache and getDatas calls.
		Thread game = new Thread(() -> {
			for (int i = 1; i < 5000; i++) {
				LogManager.addCache(6, new JSONObject());
			}
		});
		game.start();
		int taken = 0;
		while (game.isAlive()) {
			taken += LogManager.getDatas(6).length();
		}
		assertEquals(5000, taken + LogManager.cache.get(6).length());
	}

	@Test
	public void basicParamsCarryTheDeviceAndApp() throws Exception {
		Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
		JSONObject params = BasicParams.getBasicParams();
		assertEquals(155, Global.appId);
		assertEquals("155 10000000 460030123456789 860000000000001 89860300000000000001 com.example.game 1.2.0 3 0 0 1",
				params.getString("app_id") + " " + params.getString("channel_id") + " " + params.getString("imsi") + " "
						+ params.getString("imei") + " " + params.getString("iccid") + " " + params.getString("package_name")
						+ " " + params.getString("version") + " " + params.getString("versionCode") + " "
						+ params.getString("combine_type") + " " + params.getString("usb") + " " + params.getString("sdkVer"));
		assertEquals("a1b2c3", params.getString("uuid"));
		assertFalse(params.has("olduuid"));
		// Under appId 307, uuid is expected to be a 36-character value that stays the same between
		// calls, with the ANDROID_ID moved to olduuid.
		Global.appId = 307;
		params = BasicParams.getBasicParams();
		assertEquals(params.getString("uuid"), BasicParams.getBasicParams().getString("uuid"));
		assertEquals(36, params.getString("uuid").length());
		assertEquals("a1b2c3", params.getString("olduuid"));
	}
}
