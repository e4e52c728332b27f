package com.obtalor.PaymentSdkV2.Logic;

/**
 * code 100 success, 101 failure, 102 cancel
 */
public interface PaymentCallback {
	void onCallback(int code, String msg, String data);
}
