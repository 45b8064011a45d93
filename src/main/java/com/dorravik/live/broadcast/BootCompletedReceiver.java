/*
 * Launches the welcome screen after device boot when the APPSWITCH preference is true; it defaults
 * to false, so an unset flag only logs. The launch is skipped while the welcome or main screen is
 * on top of any running task.
 */
package com.dorravik.live.broadcast;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.design.widget.LogUtils;

import com.dorravik.live.app.StartApplication;
import com.dorravik.live.ui.MainActivity;
import com.dorravik.live.ui.WelcomeActivity;

import java.util.List;

public class BootCompletedReceiver extends BroadcastReceiver {

	/**
	 * Returns true once any running task's top activity has the class's fully qualified name. An
	 * activity lower in a back stack does not count, and a missing ActivityManager gives false.
	 */
	public static boolean isActivityRunning(Context context,
			Class<?> cls) {
		boolean running = false;
		ActivityManager manager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		if (manager == null)
			return false;
		List<RunningTaskInfo> tasks = manager.getRunningTasks(Integer.MAX_VALUE);
		for (RunningTaskInfo runningTaskInfo : tasks) {
			ComponentName topActivity = runningTaskInfo.topActivity;
			if (cls.getName().equals(topActivity.getClassName())) {
				running = true;
				break;
			}
		}
		return running;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		LogUtils.e("BootCompletedReceiver", intent.getAction());
		if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {
			boolean isAutoRun = StartApplication.preferences.getBoolean(
					"APPSWITCH", false);
			if (isAutoRun) {
				if (isActivityRunning(context, WelcomeActivity.class)
						|| isActivityRunning(context,
								MainActivity.class)) {
				} else {
					Intent start = new Intent(context,
							WelcomeActivity.class);
					// A receiver's context has no task of its own, so NEW_TASK is required for
					// startActivity here.
					start.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(start);
				}
			} else {
				LogUtils.e("BootCompletedReceiver", "no start ");
			}
		}
	}

}
