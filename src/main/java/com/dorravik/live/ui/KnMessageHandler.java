/*
 * Receives messages and only logs each one's what code under the EpgPlayActivity tag, taking no
 * other action.
 */
package com.dorravik.live.ui;

import android.os.Handler;
import android.os.Message;
import android.support.design.widget.LogUtils;

public final class KnMessageHandler extends Handler {
    @Override // android.os.Handler
    public final void handleMessage(Message msg) {
        LogUtils.i("EpgPlayActivity", "knJniHander msg.what=" + msg.what);
    }
}
