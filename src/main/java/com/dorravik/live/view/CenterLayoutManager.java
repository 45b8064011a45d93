/*
 * Linear layout manager whose no-argument form turns off item prefetch; the XML-style constructor
 * passes straight to the library.
 */
package com.dorravik.live.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;

public class CenterLayoutManager extends LinearLayoutManager {
	public CenterLayoutManager() {
		// This no-argument form lays items out vertically.
		super(null, VERTICAL, false);
		// With prefetch off, RecyclerView does not build or bind upcoming items ahead of scrolling
		// during spare frame time.
		setItemPrefetchEnabled(false);
	}

	public CenterLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}
}
