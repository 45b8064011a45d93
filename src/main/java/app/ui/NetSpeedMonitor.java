/*
 * Shows network speed text pushed by broadcasts. registerSpeedReceiver starts FloatService if it
 * is not found among the running services, then registers a receiver for the "actionnetchanged"
 * action. Each matching broadcast writes its "keynetchanged" string extra into every TextView
 * passed to the constructor, with a fixed fallback text when the extra is null or empty.
 */
package app.ui;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.TextView;

import com.dorravik.live.service.FloatService;

import java.util.List;

/**
 * 网速监控
 */
public final class NetSpeedMonitor {

  public Context context;

  public SpeedReceiver speedReceiver = new SpeedReceiver();

  public TextView[] speedViews; // 显示网速的TextView

  public NetSpeedMonitor(Context context, TextView... speedViews) {
    this.context = context;
    this.speedViews = speedViews;
  }

  /**
   * Inner class, so it reads speedViews from the enclosing monitor on each broadcast.
   */
  private class SpeedReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {

      String action = intent.getAction();

      if (action.equals("actionnetchanged")) {
        String speed = intent.getStringExtra("keynetchanged");
        for (int i = 0; i < speedViews.length; i++) {
          // Checked per view, so all views get the same text. For example, a missing extra puts
          // the fallback text into every view.
          if (speed != null && !speed.equals("")) {
            speedViews[i].setText("" + speed);
          } else {
            speedViews[i].setText("0uking/S");
          }
        }
      }
    }
  }

  /**
   * Each call registers the same receiver object again with the given context.
   */
  public final void registerSpeedReceiver() {
    android.support.design.widget.LogUtils.w("NetSpeedUtil", "registerNetSpeedReceiver");
    // 首先开启FloatService
    ActivityManager manager = (ActivityManager) context
        .getSystemService(Context.ACTIVITY_SERVICE);
    // Only up to 30 running services are inspected. A FloatService outside that list would be
    // started again; startService on a running service delivers a new start request rather than a
    // second instance.
    List<ActivityManager.RunningServiceInfo> runningServices =
        manager.getRunningServices(30);

    boolean isRunning = false;

    for (int i = 0; i < runningServices.size(); i++) {
      if (runningServices.get(i).service.getClassName().toString()
          .equals("com.dorravik.live.service.FloatService")) {
        isRunning = true;
        break;
      }
    }

    if (!isRunning) {
      Intent startIntent = new Intent();
      startIntent.setClass(context, FloatService.class);
      context.startService(startIntent);
    }

    // Same action string that onReceive checks, so the action test there matches every delivered
    // broadcast.
    IntentFilter filter = new IntentFilter("actionnetchanged");
    context.registerReceiver(speedReceiver, filter);
  }
}
