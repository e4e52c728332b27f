/*
 * Builds a purchase dialog whose message joins the price and the goods name, and show displays it.
 * Confirm reports true and cancel reports false. Because it is not cancelable, back or an outside
 * tap does not close it, so it closes through a button.
 */
package com.obtalor.PaymentSdkV2.model;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.obtalor.PaymentSdkV2.listener.CheckCodeListener;

/**
 * 购买确认框: 确认回调 true, 取消回调 false
 */
public class CtDialog {
	private final AlertDialog.Builder builder;

	public CtDialog(Activity activity, String goodsPrice, String goodsName, final CheckCodeListener listener) {
		builder = new AlertDialog.Builder(activity);
		builder.setTitle("购买确认");
		// e.g. price "6" and name "A" give "确认支付6元购买A？".
		builder.setMessage("确认支付" + goodsPrice + "元购买" + goodsName + "？");
		builder.setCancelable(false);
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				listener.onResult(true);
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				listener.onResult(false);
			}
		});
	}

	public void show() {
		builder.show();
	}
}
