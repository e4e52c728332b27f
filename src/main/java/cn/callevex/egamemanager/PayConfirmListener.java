package cn.callevex.egamemanager;

import android.content.DialogInterface;

import cn.egame.terminal.paysdk.EgamePay;
import cn.egame.terminal.paysdk.EgamePayListener;

import java.util.HashMap;

final class PayConfirmListener implements DialogInterface.OnClickListener {
    private GameManager manager;
    private final HashMap map;
    private final EgamePayListener listener;

    PayConfirmListener(GameManager manager, final HashMap map, final EgamePayListener listener) {
        this.manager = manager;
        this.map = map;
        this.listener = listener;
    }

    @Override
    public final void onClick(DialogInterface dialog,
            int whichButton) {
    	EgamePay.pay(manager.activity, map, listener);
    }
}
