// Stand-in for the eGame pay SDK (a billing service that can't be had here). It answers unpaid:
// pay reports payFailed with NOT_PAID and the monthly query reports not subscribed, unless a
// test's own call sets another answer. exit asks with a plain dialog.
package cn.egame.terminal.paysdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class EgamePay {
	public static final int NOT_PAID = -100;
	public static final String PAID = "paid", CANCELLED = "cancelled", UNPAID = "unpaid";

	public static boolean initialised = false;
	public static boolean moreGameCalled = false;
	public static Map<String, String> lastPay = null;
	public static Activity payActivity = null;
	private static String payAnswer = UNPAID;
	private static int monthlyResult = -1;

	/** For tests only: PAID, CANCELLED or UNPAID for the next pays. */
	public static void setPayAnswer(String answer) {
		payAnswer = answer;
	}

	/** For tests only: 0 answers subscribed. */
	public static void setMonthlyResult(int result) {
		monthlyResult = result;
	}

	public static void init(Activity activity) {
		initialised = true;
	}

	@SuppressWarnings("unchecked")
	public static void pay(Activity activity, Map params, EgamePayListener listener) {
		lastPay = params;
		payActivity = activity;
		Log.i("EgamePay", "pay " + params + ": " + payAnswer);
		if (PAID.equals(payAnswer)) {
			listener.paySuccess(params);
		} else if (CANCELLED.equals(payAnswer)) {
			listener.payCancel(params);
		} else {
			listener.payFailed(params, NOT_PAID);
		}
	}

	public static void queryUserMonthlyOrderStatus(Activity activity, HashMap<String, String> params,
			EgameQueryOrderInterface callback) {
		callback.callBack(params, monthlyResult);
	}

	public static void exit(Activity activity, final EgameExitListener listener) {
		new AlertDialog.Builder(activity).setMessage("确定退出游戏？")
				.setPositiveButton("退出", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						listener.exit();
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						listener.cancel();
					}
				}).show();
	}

	public static void moreGame(Activity activity) {
		moreGameCalled = true;
	}
}
