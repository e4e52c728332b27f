/*
 * Dialog button listener that reports a cancelled payment: whichever button is clicked, the stored
 * map is handed to the listener's payCancel.
 */
package cn.callevex.egamemanager;

import android.content.DialogInterface;

import cn.egame.terminal.paysdk.EgamePayListener;

import java.util.HashMap;

final class PayCancelListener implements DialogInterface.OnClickListener {
	private GameManager manager;
	private final EgamePayListener listener;
	private final HashMap map;

	PayCancelListener(GameManager manager, final EgamePayListener listener, final HashMap map) {
		this.manager = manager;
		this.listener = listener;
		this.map = map;
	}

	@Override
	public final void onClick(DialogInterface dialog, int whichButton) {
		listener.payCancel(map);
	}
}
