/*
 * Drives GameManager against the SdkTest server: init with configs built from CONFIG, the daily
 * pay total, EGamePay with and without the confirm dialog, the user and score requests, the order
 * of the pre-call checks, and the update service. Callbacks append text to results, and
 * awaitResult waits for an entry and removes it, so each outcome is read in the order it arrives.
 */
package cn.callevex.egamemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.PreferenceManager;

import cn.egame.terminal.paysdk.EgamePay;
import cn.egame.terminal.paysdk.EgamePayListener;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;

import testing.SdkTest;

public class GameManagerTest extends SdkTest {
	private static final String INIT = "/API/GameInit_v1.aspx";
	/**
	 * The three placeholders are PayConfirm, HasNewVersion and APPSD. SERVICE_LAUNCH_SPAN 15 is
	 * checked below as a 15-minute alarm.
	 */
	private static final String CONFIG = "{PayChannel:2,ButtonType:1,PayConfirm:%d,PaySdkUI:0,PayLimit:100,"
			+ "PayLimitChannel:3,HasNewVersion:%b,NewVersionUpgradeForce:true,SERVICE_LAUNCH_SPAN:15,APPSD:%b}";
	private final List<String> results = new ArrayList<String>();
	private GameManager manager;

	/**
	 * Clearing results first keeps a leftover callback from being taken as this init's answer.
	 */
	private String init() {
		results.clear();
		manager = GameManager.getInstantce();
		manager.init(activity, new SDKInitCallback() {
			public void InitSucceed() {
				results.add("ok");
			}

			public void InitFailed(int errorCode) {
				results.add("failed " + errorCode);
			}
		});
		return awaitResult();
	}

	private String awaitResult() {
		await(() -> !results.isEmpty());
		return results.remove(0);
	}

	/**
	 * Counts the launcher shortcut broadcasts sent so far, to check how many inits send one.
	 */
	private long shortcuts() {
		return shadowOf(activity.getApplication()).getBroadcastIntents().stream()
				.filter(i -> "com.android.launcher.action.INSTALL_SHORTCUT".equals(i.getAction())).count();
	}

	@Test
	public void initReadsTheGameAndAppliesTheServerConfig() {
		server.setReply(INIT, 200, String.format(CONFIG, 1, false, false));
		assertEquals("ok", init());
		// The exact text pins every query field of the init request, including gid, the channel
		// and the SIM values.
		assertEquals("{app=3, channel=10000000, gid=5001234, iccid=89860300000000000001, imei=860000000000001, "
				+ "imsi=460030123456789, os=35, path=/API/GameInit_v1.aspx, scheme=https}", server.last(INIT).toString());
		assertEquals(2, manager.USER_PROPERTY);
		assertEquals("k8h2x9appkey", manager.SDK_APPKEY);
		assertEquals(1, manager.gameConfig.getPayConfirm());
		assertEquals(0, manager.gameConfig.getPaySdkUI());
		// With SERVICE_LAUNCH_SPAN 15, the span is written to s.svr under the SD root as
		// LAUNCH_SPAN, and the alarm repeats every 15 * 60 * 1000 = 900000 ms.
		assertEquals("{\"LAUNCH_SPAN\":15}",
				FileUtil.GetFileData(manager.SD_ROOT_PATH + "Android/data/cn.callevex.egamemanager/s.svr"));
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE))
				.getNextScheduledAlarm();
		assertEquals(15 * 60 * 1000, alarm.interval);
		assertEquals(1, shortcuts());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void initReportsEachFailureAndFinishesWhenAsked() {
		// APPSD true still reports success but finishes the activity.
		server.setReply(INIT, 200, String.format(CONFIG, 0, false, true));
		assertEquals("ok", init());
		assertTrue(activity.isFinishing());
		// Each failing reply maps to its own code: status 500 gives 103, a 200 body holding only
		// PayChannel gives 104, status 202 gives 105, and no network gives 101.
		server.setReply(INIT, 500, "");
		assertEquals("failed 103", init());
		server.setReply(INIT, 200, "{PayChannel:1}");
		assertEquals("failed 104", init());
		server.setReply(INIT, 202, "{}");
		assertEquals("failed 105", init());
		// The count is still one after the failed inits, so they sent no shortcut.
		assertEquals(1, shortcuts());
		noNetwork();
		assertEquals("failed 101", init());
	}

	@Test
	public void payTotalStartsEachDayAndIsOverThePayLimit() {
		PreferenceManager.getDefaultSharedPreferences(activity).edit().putInt("FPY", 2000).putInt("TP", 90).commit();
		init();
		manager.AddPayRecord(60);
		assertFalse(manager.IsPayOverLimit());
		init();
		manager.AddPayRecord(50);
		assertTrue(manager.IsPayOverLimit());
		// The final 110 is 60 + 50, so the first init dropped the seeded 90 and the second init
		// kept the 60. A total of 110 counts as over the limit, while 60 does not.
		assertEquals(110, PreferenceManager.getDefaultSharedPreferences(activity).getInt("TP", 0));
	}

	/**
	 * In these tests the params echo show_surface, which is true for the direct call and false
	 * after the confirm dialog.
	 */
	private final EgamePayListener payListener = new EgamePayListener() {
		public void paySuccess(Map<String, String> params) {
			results.add("paid " + params);
		}

		public void payFailed(Map<String, String> params, int errorCode) {
			results.add("failed " + params + " " + errorCode);
		}

		public void payCancel(Map<String, String> params) {
			results.add("cancelled " + params);
		}
	};

	private void pay(String toolsAlias) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("toolsAlias", toolsAlias);
		manager.EGamePay(map, payListener);
	}

	@Test
	public void eGamePayPaysAtOnceOrAfterTheConfirmDialog() {
		// Under the server's default config, the pay fails with -100 before the call returns, and
		// no dialog is shown.
		init();
		pay("TOOL1");
		assertEquals("[failed {show_surface=true, toolsAlias=TOOL1} -100]", results.toString());
		server.setReply(INIT, 200, String.format(CONFIG, 1, false, false));
		init();
		EgamePay.setPayAnswer(EgamePay.PAID);
		// The second activity checks that both the confirm dialog and the pay use the activity
		// passed in, not the one given to init.
		Activity other = Robolectric.buildActivity(Activity.class).setup().get();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("toolsAlias", "TOOL2");
		manager.EGamePay(other, map, payListener);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertSame(other, ((ContextWrapper) dialog.getContext()).getBaseContext());
		assertEquals("确认支付", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals("paid {show_surface=false, toolsAlias=TOOL2}", awaitResult());
		assertSame(other, EgamePay.payActivity);
		// The call without an activity still shows the dialog, and its negative button reports a
		// cancel.
		pay("TOOL3");
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertEquals("cancelled {show_surface=false, toolsAlias=TOOL3}", awaitResult());
		// Resets the pay answer so later tests see unpaid again.
		EgamePay.setPayAnswer(EgamePay.UNPAID);
	}

	@Test
	public void registryUpdateAndScoreReachTheServer() {
		init();
		manager.RegistryUser(new RegistryUserCallback() {
			public void RegistrySucceed(UserInfo userInfo) {
				results.add("registered " + userInfo.UserId + " " + userInfo.UserName);
			}

			public void RegistryFailed(int errorCode) {
				results.add("registry failed " + errorCode);
			}
		});
		// The \1 backreference requires the name to be "player" followed by the same id the server
		// assigned.
		assertTrue(awaitResult().matches("registered (\\d+) player\\1"));
		assertEquals("460030123456789", server.last("/API/API_eGame_v1_RegistryUser.aspx").get("imsi"));
		UserInfo user = new UserInfo();
		user.UserId = 1001;
		user.PortriaitId = 7;
		// A name with a space, & and = must reach the server unchanged in uname.
		user.UserName = "李 & co=1";
		manager.UpdateUserInfo(user, userCallback);
		assertEquals("updated 李 & co=1", awaitResult());
		Map<String, String> update = server.last("/API/API_eGame_v1_UpdateUser.aspx");
		// The update sign is the MD5 of uid, app key, portrait id and name joined with no
		// separators: "1001" + "k8h2x9appkey" + "7" + "李 & co=1".
		assertEquals("李 & co=1 " + TextUtil.MD5Encode("1001k8h2x9appkey7李 & co=1"), update.get("uname") + " " + update.get("sign"));
		manager.SubmitScore(1001, 900, 3, 300, scoreCallback);
		assertEquals("submitted", awaitResult());
		// The score sign joins uid, app key, level, mode and score in that order, giving
		// 1001k8h2x9appkey3300900.
		assertEquals("{gid=155, lv=3, mode=300, path=/API/API_eGame_v1_SubmitScore.aspx, scheme=https, score=900, sign="
				+ TextUtil.MD5Encode("1097i2r4r6yqlhoe1074878") + ", uid=1001}",
				server.last("/API/API_eGame_v1_SubmitScore.aspx").toString());
		// An ErrorCode inside a 200 reply reaches SubmitFailed unchanged.
		server.setReply("/API/API_eGame_v1_SubmitScore.aspx", 200, "{ErrorCode:301}");
		manager.SubmitScore(1001, 900, 3, 300, scoreCallback);
		assertEquals("submit failed 301", awaitResult());
	}

	private final UpdateUserCallback userCallback = new UpdateUserCallback() {
		public void UpdateSucceed(UserInfo userInfo) {
			results.add("updated " + userInfo.UserName);
		}

		public void UpdateFailed(int errorCode) {
			results.add("update failed " + errorCode);
		}
	};

	private final SubmitScoreCallback scoreCallback = new SubmitScoreCallback() {
		public void SubmitSucceed() {
			results.add("submitted");
		}

		public void SubmitFailed(int errorCode) {
			results.add("submit failed " + errorCode);
		}
	};

	private final RegistryUserCallback registryCallback = new RegistryUserCallback() {
		public void RegistrySucceed(UserInfo userInfo) {
			results.add("registered");
		}

		public void RegistryFailed(int errorCode) {
			results.add("registry failed " + errorCode);
		}
	};

	/**
	 * results is read right after these calls without awaiting, so the pre-call failures are
	 * reported before each call returns.
	 */
	private void callAll() {
		manager.RegistryUser(registryCallback);
		manager.UpdateUserInfo(new UserInfo(), userCallback);
		manager.SubmitScore(1, 1, 1, 1, scoreCallback);
	}

	@Test
	public void userCallsCheckTheGameSimAndNetworkFirst() {
		init();
		manager.IMSI = "";
		manager.SDK_APPKEY = "";
		callAll();
		// With IMSI and app key both blank, registry reports 204, while update and score report
		// 202.
		assertEquals("[registry failed 204, update failed 202, submit failed 202]", results.toString());
		results.clear();
		manager.SDK_GAME_ID = 0;
		// A zero game id turns all three codes into 201, so the game check comes before the IMSI
		// and key checks. No network then overrides that with 101.
		callAll();
		assertEquals("[registry failed 201, update failed 201, submit failed 201]", results.toString());
		results.clear();
		noNetwork();
		callAll();
		assertEquals("[registry failed 101, update failed 101, submit failed 101]", results.toString());
	}

	@Test
	public void updateServiceDownloadsTheNewVersionForTheInstaller() {
		server.setReply(INIT, 200, String.format(CONFIG, 0, true, false));
		init();
		// The saved intent of the scheduled alarm is handed to UpdateService as its start intent.
		Intent scheduled = shadowOf(shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE))
				.getNextScheduledAlarm().operation).getSavedIntent();
		Robolectric.buildService(UpdateService.class, scheduled).create().startCommand(0, 1);
		File apk = new File(manager.SD_ROOT_PATH + "Download/com.example.game_new.apk");
		// The download completes asynchronously, so the test waits for the installer activity to
		// be started.
		await(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent install = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(apk.getPath(), install.getData().getPath());
		assertEquals("package com.example.game after version 3", FileUtil.GetFileData(apk.getPath()));
	}
}
