package com.dorravik.live.ui;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.branenor.udppush.BraneNorPlayerMessageService;

// 服务连接
public class PlayerServiceConnection implements ServiceConnection {
	@Override
	public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
		// The cast needs a same-process LocalBinder. Listening on 9997 starts again on every
		// connect.
		BraneNorPlayerMessageService.LocalBinder binder = (BraneNorPlayerMessageService.LocalBinder) iBinder;
		binder.getService().startListening(9997);
	}

	@Override
	public void onServiceDisconnected(ComponentName componentName) {
	}
}
