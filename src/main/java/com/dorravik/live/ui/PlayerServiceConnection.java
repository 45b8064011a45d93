package com.dorravik.live.ui;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.branenor.udppush.BraneNorPlayerMessageService;

/**
 * The cast requires the service's LocalBinder. On connect it calls startListening(9998);
 * disconnect does nothing.
 */
public final class PlayerServiceConnection implements ServiceConnection {
    @Override // android.content.ServiceConnection
    public final void onServiceConnected(ComponentName className, IBinder service) {
        ((BraneNorPlayerMessageService.LocalBinder) service).getService().startListening(9998);
    }

    @Override // android.content.ServiceConnection
    public final void onServiceDisconnected(ComponentName name) {
    }
}
