/*
 * Tests PaymentJoy's init, monthly status, pay routing, exit and more-games calls. start builds
 * each JSON config, and CHARGES maps charge indexes 1 and 2 to TOOL1 and TOOL2. results collects
 * callback text as "code msg data". @Before clears PlatformCT424.initsuc and @After resets the pay
 * answer, the monthly result and the operator type, so no test inherits another's state.
 */
package com.obtalor.PaymentSdkV2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Looper;
import android.telephony.TelephonyManager;

import cn.egame.terminal.paysdk.EgamePay;

import com.obtalor.PaymentSdkV2.Logic.PaymentCallback;
import com.obtalor.PaymentSdkV2.model.PlatformCT424;
import com.use.bwc.BwcModule;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import testing.SdkTest;

public class PaymentJoyTest extends SdkTest {
	private static final String CHARGES = "'charges.chargePoint_1':{goodsPrice:'6',goodsName:'金币',platIndex:'TOOL1'},"
			+ "'charges.chargePoint_2':{goodsPrice:'10',goodsName:'钻石',platIndex:'TOOL2'}";
	private final List<String> results = new ArrayList<String>();
	private final PaymentCallback callback = new PaymentCallback() {
		public void onCallback(int code, String msg, String data) {
			results.add(code + " " + msg + " " + data);
		}
	};

	@Before
	public void notInitialised() {
		PlatformCT424.initsuc = false;
	}

	@After
	public void unpaid() {
		EgamePay.setPayAnswer(EgamePay.UNPAID);
		EgamePay.setMonthlyResult(-1);
		BwcModule.operatorType = "1";
	}

	private void start(String gameid, String showcj, String ctForceCharge) throws Exception {
		// CTopen lists charge 1 only.
		PaymentJoy.init(activity, new JSONObject("{gameid:'" + gameid + "',Showcj:'" + showcj + "',CTopen:[1],ctForceCharge:'"
				+ ctForceCharge + "'," + CHARGES + "}"), callback);
		// Clearing after init drops its success callback, so pay reads only its own result.
		results.clear();
	}

	private String pay(String chargeIndex) {
		results.clear();
		PaymentJoy.pay(chargeIndex, callback);
		// null means no callback has come yet, as when a confirm dialog is waiting.
		return results.isEmpty() ? null : results.get(0);
	}

	private String stored() {
		SharedPreferences pre = activity.getSharedPreferences("pay_ment_file", 0);
		return pre.getString("PayctCode", "") + " " + pre.getString("PayctInfo", "");
	}

	private void clickLatestDialog(int button) {
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(button).performClick();
		// Idling runs whatever the click posted to the main looper before results is checked.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void startInitsThePaySdkAndGameManagerThenQueriesTheMonthlyOrder() {
		PaymentJoy.init(activity, callback);
		assertEquals("[100 初始化成功 null]", results.toString());
		assertTrue(EgamePay.initialised);
		assertEquals("155", PaymentJoy.getgameid());
		assertEquals("CT", PaymentJoy.mOperatorName);
		// Waits until GameManager has read the IMSI and sent its init request before setting the
		// monthly answer.
		await(() -> gameManager().IMSI != null && server.last("/API/GameInit_v1.aspx") != null);
		EgamePay.setMonthlyResult(0);
		// The monthly query runs within 3 seconds of init, and a result of 0 sets the status true.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertTrue(PaymentJoy.getMonthlyStatus());
	}

	private static cn.callevex.egamemanager.GameManager gameManager() {
		return cn.callevex.egamemanager.GameManager.getInstantce();
	}

	@Test
	public void monthlyStatusFollowsTheQueryOnlyWhileTheOperatorIsCT() throws Exception {
		PaymentJoy.setMonthlyStatus(true);
		start("155", "0", "");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		// With the monthly result left at -1, the earlier true status is cleared.
		assertFalse(PaymentJoy.getMonthlyStatus());
		// With this subscriber id the operator name becomes empty, and the status stays false even
		// though the query would answer 0.
		shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setSubscriberId("460011234567890");
		EgamePay.setMonthlyResult(0);
		start("155", "0", "");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals("", PaymentJoy.mOperatorName);
		assertFalse(PaymentJoy.getMonthlyStatus());
	}

	@Test
	public void payBeforeTheOperatorAllowsInitGives101() throws Exception {
		// Operator type "0" keeps init from completing, so pay answers 101 and shows the same text
		// as a toast.
		BwcModule.operatorType = "0";
		start("155", "1", "");
		assertFalse(EgamePay.initialised && PlatformCT424.initsuc);
		assertEquals("101 未初始化成功，请稍后 null", pay("1"));
		assertEquals("未初始化成功，请稍后", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void ctForceChargePaysOrder1AndKeepsTheResult() throws Exception {
		start("155", "1", "2");
		EgamePay.setPayAnswer(EgamePay.PAID);
		// ctForceCharge "2" sends charge 2 as the ORDER1 item. The result data keeps chargeIndex 2
		// and price 10, and the log uses sdkId 5.
		assertEquals("100 道具ORDER1支付成功 {\"chargeIndex\":2,\"goodsPrice\":10}", pay("2"));
		assertEquals("{sdkChargeId=TOOL2, sdkId=5, chargeid=2}", BwcModule.lastLog.toString());
		// A success is stored as code 1 with its message.
		assertEquals("1 支付成功", stored());
	}

	@Test
	public void listedIndexPaysAtOnceThroughGameManager() throws Exception {
		start("155", "0", "");
		// Charge 1 fails at once through GameManager with -100. It is sent with show_surface true
		// and logged with sdkId 3, and the failure is stored as code 2.
		assertEquals("101 道具TOOL1支付失败 错误代码:-100 -100", pay("1"));
		assertEquals("{priority=sms, show_surface=true, toolsAlias=TOOL1}", EgamePay.lastPay.toString());
		assertEquals("{sdkChargeId=TOOL1, sdkId=3, chargeid=1}", BwcModule.lastLog.toString());
		assertEquals("2 支付失败 错误代码:-100", stored());
	}

	@Test
	public void unlistedIndexPaysAfterTheDialogIsConfirmed() throws Exception {
		start("155", "0", "");
		EgamePay.setPayAnswer(EgamePay.PAID);
		// Charge 2 first shows a confirm dialog, so nothing is reported until a button is clicked.
		// The negative button gives 101 and stores code 2.
		assertEquals(null, pay("2"));
		clickLatestDialog(DialogInterface.BUTTON_POSITIVE);
		assertEquals("[100 道具TOOL2支付成功 {\"chargeIndex\":2,\"goodsPrice\":10}]", results.toString());
		assertEquals(null, pay("2"));
		clickLatestDialog(DialogInterface.BUTTON_NEGATIVE);
		assertEquals("[101 支付取消 支付取消]", results.toString());
		assertEquals("2 支付取消", stored());
	}

	@Test
	public void otherGameIdsPayThroughTheEgamePaySdk() throws Exception {
		start("999", "0", "");
		EgamePay.setPayAnswer(EgamePay.CANCELLED);
		// Game id 999 goes straight to EgamePay: the pay carries no show_surface, and a cancel
		// gives 102.
		assertEquals("102 道具TOOL1支付取消 支付取消", pay("1"));
		assertEquals("{priority=sms, toolsAlias=TOOL1}", EgamePay.lastPay.toString());
	}

	@Test
	public void exitAndMoreGamesAnswerTheGame() throws Exception {
		start("155", "0", "");
		PaymentJoy.exitGame(callback);
		clickLatestDialog(DialogInterface.BUTTON_NEGATIVE);
		PaymentJoy.exitGame(callback);
		clickLatestDialog(DialogInterface.BUTTON_POSITIVE);
		PaymentJoy.moreGame(callback);
		// Exit's negative button gives 102 and its positive button gives 100. moreGame answers 100
		// without a dialog.
		assertEquals("[102 取消退出 null, 100 成功退出 null, 100 成功调用更新游戏接口 null]", results.toString());
		assertTrue(EgamePay.moreGameCalled);
	}
}
