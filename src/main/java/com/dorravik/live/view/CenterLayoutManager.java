package com.dorravik.live.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;

public class CenterLayoutManager extends LinearLayoutManager {
	public CenterLayoutManager() {
		// Orientation 1 equals LinearLayoutManager.VERTICAL, so this no-argument form lays items
		// out vertically.
		super(null, 1, false);
		setItemPrefetchEnabled(false);
	}

	public CenterLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}
}
