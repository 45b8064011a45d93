/*
 * A Handler on the service's thread reruns measureTask every second, from onCreate until onDestroy
 * removes it. Each run takes the device's total received bytes and compares them with the previous
 * run. The difference is broadcast as kilobytes, which amounts to the bytes received during the
 * last second.
 */
package com.dorravik.live.service;

import android.app.Service;
import android.content.Intent;
import android.net.TrafficStats;
import android.os.Handler;
import android.os.IBinder;

/**
 * Measures the download speed once a second and broadcasts it as the "keynetchanged" extra of
 * netChangedAction.
 */
public class FloatService extends Service {
    public static String netChangedAction = "actionnetchanged";
    public Handler handler = new Handler();
    /**
     * -1 means no earlier sample, so the first run only records a baseline and sends nothing.
     */
    public long lastRxBytes = -1;

    public Runnable measureTask = new Runnable() {
        @Override
        public void run() {
            // Clamped to 0, so a negative counter value from TrafficStats is never used as a
            // count.
            long rxBytes = Math.max(0, TrafficStats.getTotalRxBytes());
            if (lastRxBytes >= 0) {
                Intent intent = new Intent(netChangedAction);
                // Integer division: 5,242,880 bytes since the last run gives "5120KB/S", and 1023
                // bytes gives "0KB/S". A counter that goes down gives 0 rather than a negative
                // speed.
                intent.putExtra("keynetchanged", Math.max(0, rxBytes - lastRxBytes) / 1024 + "KB/S");
                sendBroadcast(intent);
            }
            lastRxBytes = rxBytes;
            // The task posts itself again, so exactly one chain runs while the service lives.
            handler.postDelayed(this, 1000L);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        handler.post(measureTask);
    }

    @Override
    public void onDestroy() {
        // Removes the pending run so the chain stops with the service.
        handler.removeCallbacks(measureTask);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
