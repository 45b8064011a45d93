/*
 * Bound service that hands its own instance to clients through a binder, so a client can call
 * startListening to start a UdpListener on a new thread. Unbinding sets that listener's stopped
 * flag and closes its socket.
 */
package com.branenor.udppush;

import android.annotation.SuppressLint;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Binder;
import android.os.IBinder;
import android.support.design.widget.LogUtils;

import udp.UdpListener;

/**
 * Bound service that receives UDP messages on a background listener thread.
 */
public class BraneNorPlayerMessageService extends Service {

    public final LocalBinder binder = new LocalBinder();
    public UdpListener receiver;
    /**
     * Returned from onBind; getService gives clients in the same process direct access to this
     * service, including startListening.
     */
    public class LocalBinder extends Binder {
        public BraneNorPlayerMessageService getService() {
            return BraneNorPlayerMessageService.this;
        }
    }
    public BraneNorPlayerMessageService() {
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // receiver stays null until startListening runs, so unbinding before that has nothing to
        // stop.
        if (receiver != null){
            LogUtils.i("UdpHelper","stop liste Udp Message");
            receiver.stopped = true;
            if (receiver.socket != null)
                receiver.socket.close();
        }

        return super.onUnbind(intent);
    }
    @SuppressLint("WifiManagerLeak")
    public void startListening(int port){
        Application app = BraneNorPlayerMessageService.this.getApplication();
        Context context = BraneNorPlayerMessageService.this.getApplicationContext();
        WifiManager manager =
                (WifiManager) BraneNorPlayerMessageService.this.getApplication().getSystemService(Context.WIFI_SERVICE);
        // Each call replaces receiver with a new listener on the given port, and only the latest
        // one is stopped by onUnbind.
        receiver = new UdpListener(context,port);
        new Thread(receiver).start();
        super.onCreate();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return Service.START_STICKY; //attempt to re-create a terminated service
    }
}
