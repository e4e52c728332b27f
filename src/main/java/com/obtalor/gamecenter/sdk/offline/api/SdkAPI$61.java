package com.obtalor.gamecenter.sdk.offline.api;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Message;
import android.widget.EditText;

import com.obtalor.gamecenter.sdk.offline.Global;
import com.obtalor.gamecenter.sdk.offline.biz.PlaneBiz;

/**
 * Handles the positive button of the redemption-code dialog. It reads the typed code and asks the
 * server to redeem it.
 */
class CdKeyClickListener implements DialogInterface.OnClickListener {
    private final EditText inputServer;
    private final String callback;

    CdKeyClickListener(EditText inputServer, String callback) {
        this.inputServer = inputServer;
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String inputCDKey = this.inputServer.getText().toString();
        // Only text that is exactly empty is rejected here. Input made only of whitespace still
        // goes to the server.
        if ("".equals(inputCDKey)) {
            Message msg = new Message();
            msg.what = 6;
            msg.obj = "兑换码为空";
            // Global.gameContext must be an Activity, or this cast throws.
            SdkAPI.getHandler((Activity) Global.gameContext).sendMessage(msg);
            return;
        }
        try {
            // The redemption runs on a new thread. The result reaches the game only through Unity,
            // and nothing is sent when the lookup returns null or no callback was given.
            new Thread() {
                @Override
                public void run() {
                    String token = SdkAPI.getToken();
                    String cdKey = new PlaneBiz(Global.gameContext).getCDKey(token, inputCDKey);
                    if (callback != null && cdKey != null) {
                        SingleAPI.sendMessageToUnity(callback, cdKey);
                    }
                }
            }.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
