/*
 * Shows the current time as hours and minutes in the Roboto regular face, refreshed each second
 * while attached. Attaching registers a settings observer and starts a self-reposting tick on a
 * new Handler. Detaching sets detached, drops the pending tick and unregisters the observer. The
 * observer only rewrites timeFormat, so a switch between 12- and 24-hour mode shows on the next
 * tick.
 */
package com.dorravik.live.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import java.util.Calendar;

public class DigitalClockEx extends RobotoRegularFontTextView {
	public static final int DEFAULT_VALUE = 0;
	/**
	 * Reused by every tick; only its time is reset before formatting.
	 */
	public Calendar calendar;
	public String timeFormat;
	public Handler handler;
	public Runnable tickRunnable;
	public boolean detached = false;
	public SettingsObserver observer;

	public DigitalClockEx(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		if (calendar == null) calendar = Calendar.getInstance();
		updateTimeFormat();
	}

	private boolean get24HourMode() {
		return android.text.format.DateFormat.is24HourFormat(getContext());
	}

	/**
	 * Called at construction and by the observer; it sets the pattern but changes no text itself.
	 */
	public final void updateTimeFormat() {
		if (get24HourMode()) {
			timeFormat = "kk:mm";
		} else {
			timeFormat = "h:mm aa";
		}
	}

	@Override
	public final void onAttachedToWindow() {
		// Cleared before the first direct run below, which does nothing while this flag is set.
		detached = false;
		super.onAttachedToWindow();
		observer = new SettingsObserver();
		// Observes all system settings, descendants included, while attached, so any settings
		// change re-runs updateTimeFormat on the attaching thread's looper.
		getContext().getContentResolver().registerContentObserver(Settings.System.CONTENT_URI, true, observer);
		handler = new Handler();
		tickRunnable = new Runnable() {
			@Override
			public final void run() {
				if (!detached) {
					calendar.setTimeInMillis(System.currentTimeMillis());
					setText(android.text.format.DateFormat.format(
							timeFormat,
							calendar));
					invalidate();
					// Example: uptime 12345 ms gives 12345 + 1000 - 345 = 13000, so ticks land on
					// whole seconds of the uptime clock, not of wall time.
					long now = SystemClock.uptimeMillis();
					// next tick on the following full second
					handler.postAtTime(
							tickRunnable,
							now + 1000 - now % 1000);
				}
			}
		};
		// A direct run fills in the text at attach instead of leaving it blank until a post fires.
		tickRunnable.run();
	}

	@Override
	public final void onDetachedFromWindow() {
		detached = true;
		// Clears the pending tick, and detached stops a tick already running from posting again.
		handler.removeCallbacksAndMessages(null);
		if (observer != null) {
			getContext().getContentResolver().unregisterContentObserver(observer);
			observer = null;
		}
		super.onDetachedFromWindow();
	}

	@Override
	@SuppressLint("NewApi")
	public final void onInitializeAccessibilityEvent(AccessibilityEvent event) {
		super.onInitializeAccessibilityEvent(event);
		// Accessibility services see this class name rather than the text view's.
		event.setClassName(DigitalClockEx.class.getName());
	}

	@Override
	@SuppressLint("NewApi")
	public final void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
		super.onInitializeAccessibilityNodeInfo(info);
		info.setClassName(DigitalClockEx.class.getName());
	}

	@SuppressLint("NewApi")
	public final class SettingsObserver extends ContentObserver {
		public SettingsObserver() {
			super(new Handler());
		}

		@SuppressLint({"NewApi", "NewApi", "NewApi"})
		@Override
		public final void onChange(boolean selfChange) {
			updateTimeFormat();
		}
	}
}
