/*
 * Writes info-level log lines under the PaymentSdk tag.
 */
package com.obtalor.PaymentSdkV2.Log;

import android.util.Log;

public class FALog {
	public static void i(String msg) {
		Log.i("PaymentSdk", msg);
	}
}
