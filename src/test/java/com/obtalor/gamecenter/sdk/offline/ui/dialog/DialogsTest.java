/*
 * Robolectric tests of the certification dialog, the redemption-code dialog and the ID-number
 * validator, run against the local GameServer. The certification dialog's widgets are reached by
 * reflection on its private fields. Its outcome goes to a listener that records each boolean in
 * results, and toasts and Unity messages that arrive later are polled for with await.
 */
package com.obtalor.gamecenter.sdk.offline.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.obtalor.gamecenter.sdk.offline.Global;
import com.obtalor.gamecenter.sdk.offline.api.SdkAPI;
import com.obtalor.gamecenter.sdk.offline.listener.CheckCodeListener;
import com.obtalor.gamecenter.sdk.offline.utils.IDCardUtil;
import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import testing.SdkTest;

public class DialogsTest extends SdkTest {
	private static final String UPLOAD = "/sdk/uploadIdentityInfo";
	/**
	 * JUnit makes a new test instance per method, so this list starts empty in each test.
	 */
	private final List<Boolean> results = new ArrayList<Boolean>();

	@Before
	public void gameContext() {
		Global.gameContext = activity;
	}

	private CertificationDialog showCertification() {
		CertificationDialog dialog = new CertificationDialog(activity, 2, "", new CheckCodeListener() {
			public void onResult(boolean result) {
				results.add(result);
			}
		});
		dialog.show();
		return dialog;
	}

	/**
	 * A renamed field makes this throw NoSuchFieldException.
	 */
	private static View view(CertificationDialog dialog, String name) throws Exception {
		Field field = CertificationDialog.class.getDeclaredField(name);
		field.setAccessible(true);
		return (View) field.get(dialog);
	}

	private void submit(CertificationDialog dialog, String name, String id) throws Exception {
		((EditText) view(dialog, "nameInput")).setText(name);
		((EditText) view(dialog, "idInput")).setText(id);
		view(dialog, "ivConfirm").performClick();
		// Runs queued main-looper work so that a toast shown by the input check is readable at
		// once.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void awaitToast(String text) {
		await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void certificationChecksSavesAndUploads() throws Exception {
		CertificationDialog dialog = showCertification();
		assertNotNull(view(dialog, "ivConfirm").getBackground());
		// A home-key broadcast must leave the dialog open.
		activity.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(dialog.isShowing());
		submit(dialog, " ", "11010519491231002X");
		assertEquals("姓名输入不合法", ShadowToast.getTextOfLatestToast());
		submit(dialog, "张三", "123");
		assertEquals("身份证号码长度应该为18位", ShadowToast.getTextOfLatestToast());
		// With a status-0 reply the dialog stays open, yet the name and ID are already saved in
		// CertificationDialog.pre and the name was uploaded.
		server.setReply(UPLOAD, 200, "{status:0,msg:'no'}");
		submit(dialog, "张三", "11010519491231002X");
		awaitToast("验证失败");
		assertTrue(dialog.isShowing());
		assertEquals("张三 11010519491231002X", CertificationDialog.pre.getString("xmString", "") + " "
				+ CertificationDialog.pre.getString("IDString", ""));
		assertEquals("张三", server.last(UPLOAD).get("name"));
		// msg is set to exactly the awaited toast text; the server's default reply would append
		// the name.
		server.setReply(UPLOAD, 200, "{status:1,msg:'认证成功'}");
		submit(dialog, "张三", "11010519491231002X");
		awaitToast("认证成功");
		// Success must both close the dialog and report true, once.
		await(() -> !results.isEmpty() && !dialog.isShowing());
		assertEquals("[true]", results.toString());
		results.clear();
		// Closing a fresh dialog through ivClose reports false at once, with no looper run.
		view(showCertification(), "ivClose").performClick();
		assertEquals("[false]", results.toString());
	}

	@Test
	public void redemptionCodeReachesUnityUnderTheCallback() {
		SdkAPI.showCDKeyDialog(activity, "OnCdKey");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// An empty code is rejected with a toast on confirm.
		assertEquals("兑换码为空", ShadowToast.getTextOfLatestToast());
		SdkAPI.showCDKeyDialog(activity, "OnCdKey");
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText("VIP888");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The server's reply echoes the code in its reward, and the SDK must forward that reply to
		// Unity with the callback name as the method.
		await(() -> UnityPlayer.sent.stream().anyMatch(m -> m.startsWith("SdkReceiver.OnCdKey:")));
		assertTrue(UnityPlayer.sent.stream().anyMatch(m -> m.contains("gift of VIP888")));
		assertEquals(SdkAPI.getToken(), server.last("/bigbear/getCDKey").get("token"));
	}

	@Test
	public void idCardNumbersFollowTheNationalRules() {
		// Valid numbers give "yes", including one with a lowercase final x. Each other case gives
		// its own message, for length, digits, birthday, birthday range and overall validity.
		assertEquals("yes", IDCardUtil.IDCardValidate("11010519491231002X"));
		assertEquals("yes", IDCardUtil.IDCardValidate("11010519491231002x"));
		assertEquals("yes", IDCardUtil.IDCardValidate("440304200002291236"));
		assertEquals("身份证号码长度应该为18位", IDCardUtil.IDCardValidate("11010519491231002"));
		assertEquals("身份证号码前17位应该都为数字", IDCardUtil.IDCardValidate("1101051949123100AX"));
		assertEquals("身份证生日无效", IDCardUtil.IDCardValidate("110105199002301231"));
		assertEquals("身份证生日不在有效范围", IDCardUtil.IDCardValidate("110105209901011234"));
		assertEquals("身份证无效，不是合法的身份证号码", IDCardUtil.IDCardValidate("110105194912310021"));
	}
}
