/*
 * Shows the day of the week in a stored time zone, which defaults to the device zone at
 * construction. While attached, a runnable on a new Handler formats the calendar with dateFormat
 * and posts itself again, and a settings observer re-runs updateDateFormat. Detaching unregisters
 * the observer and drops the pending post. setTimeZone changes only the field, so a new zone shows
 * on the next run.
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
import android.widget.TextView;

import java.util.Calendar;
import java.util.TimeZone;

@SuppressLint("AppCompatCustomView")
public class DigitalClockWeek extends TextView {
	public static final int DEFAULT_VALUE = 0;
	public Calendar calendar;
	public String dateFormat;
	public Handler handler;
	public Runnable tickRunnable;
	public boolean detached = false;
	public SettingsObserver observer;
	public TimeZone timeZone = null;

	public DigitalClockWeek(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		if (calendar == null) calendar = Calendar.getInstance();
		timeZone = TimeZone.getDefault();
		updateDateFormat();
	}

	private boolean get24HourMode() {
		return android.text.format.DateFormat.is24HourFormat(getContext());
	}

	/**
	 * The pattern "E" formats as the short day name, such as Mon, in the calendar's zone.
	 */
	public final void updateDateFormat() {
		if (get24HourMode()) {
			dateFormat = "E";
		} else {
			dateFormat = "E";
		}
	}

	@Override
	public final void onAttachedToWindow() {
		// Cleared before the first direct run below, which skips its work while this flag is set.
		detached = false;
		super.onAttachedToWindow();
		observer = new SettingsObserver();
		getContext().getContentResolver().registerContentObserver(Settings.System.CONTENT_URI, true, observer);
		handler = new Handler();
		tickRunnable = new Runnable() {
			@Override
			public final void run() {
				if (!detached) {
					calendar.setTimeInMillis(System.currentTimeMillis());
					// The instant is set first, then the zone; Calendar recomputes its fields for
					// the zone, so the day shown is the one in timeZone.
					calendar.setTimeZone(timeZone);
					setText(android.text.format.DateFormat.format(
							dateFormat,
							calendar));
					invalidate();
					long now = SystemClock.uptimeMillis();
					// The next run is due at the following multiple of 86400 ms on the uptime
					// clock: uptime 100000 gives 100000 + 86400 - 13600 = 172800.
					handler.postAtTime(
							tickRunnable,
							now + 86400 - now % 86400);
				}
			}
		};
		// A direct run fills in the text at attach without waiting for a post.
		tickRunnable.run();
	}

	@Override
	public final void onDetachedFromWindow() {
		getContext().getContentResolver().unregisterContentObserver(observer);
		// The pending tick goes too, so a re-attach starts a single new one.
		handler.removeCallbacksAndMessages(null);
		super.onDetachedFromWindow();
		detached = true;
	}

	@Override
	@SuppressLint("NewApi")
	public final void onInitializeAccessibilityEvent(AccessibilityEvent event) {
		super.onInitializeAccessibilityEvent(event);
		event.setClassName(DigitalClockWeek.class.getName());
	}

	@Override
	@SuppressLint("NewApi")
	public final void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
		super.onInitializeAccessibilityNodeInfo(info);
		info.setClassName(DigitalClockWeek.class.getName());
	}

	/**
	 * A null zone is ignored and the current one kept; a change appears on the next run.
	 */
	public void setTimeZone(TimeZone tz) {
		if (tz != null)
			timeZone = tz;
	}

	@SuppressLint("NewApi")
	public final class SettingsObserver extends ContentObserver {
		public SettingsObserver() {
			super(new Handler());
		}

		@SuppressLint({"NewApi", "NewApi", "NewApi"})
		@Override
		public final void onChange(boolean selfChange) {
			updateDateFormat();
		}
	}
}
