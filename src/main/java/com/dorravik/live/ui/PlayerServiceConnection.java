package com.dorravik.live.ui;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.branenor.udppush.BraneNorPlayerMessageService;

/**
 * The cast requires the service's LocalBinder. On connect it calls startListening(port): 9998
 * (the default) for catch-up, 9997 for the live player; disconnect does nothing.
 */
public final class PlayerServiceConnection implements ServiceConnection {
    public final int port;

    public PlayerServiceConnection() {
        this(9998);
    }

    public PlayerServiceConnection(int port) {
        this.port = port;
    }

    @Override // android.content.ServiceConnection
    public final void onServiceConnected(ComponentName className, IBinder service) {
        ((BraneNorPlayerMessageService.LocalBinder) service).getService().startListening(port);
    }

    @Override // android.content.ServiceConnection
    public final void onServiceDisconnected(ComponentName name) {
    }
}
