/*
 * Positive-button handler for the payment confirmation dialog. It keeps the activity, map and
 * listener from EGamePay and starts payment only when the user taps it.
 */
package cn.callevex.egamemanager;

import android.app.Activity;
import android.content.DialogInterface;

import cn.egame.terminal.paysdk.EgamePay;
import cn.egame.terminal.paysdk.EgamePayListener;

import java.util.HashMap;

final class PayConfirmListener implements DialogInterface.OnClickListener {
    private Activity activity;
    private final HashMap map;
    private final EgamePayListener listener;

    PayConfirmListener(Activity activity, final HashMap map, final EgamePayListener listener) {
        this.activity = activity;
        this.map = map;
        this.listener = listener;
    }

    @Override
    public final void onClick(DialogInterface dialog,
            int whichButton) {
    	// The map already carries the show_surface entry that EGamePay added.
    	EgamePay.pay(activity, map, listener);
    }
}
