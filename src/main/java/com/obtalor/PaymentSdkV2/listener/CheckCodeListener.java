/*
 * Reports a yes or no result, as CtDialog does for its two buttons.
 */
package com.obtalor.PaymentSdkV2.listener;

public interface CheckCodeListener {
	void onResult(boolean result);
}
