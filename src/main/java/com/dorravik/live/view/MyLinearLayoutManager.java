package com.dorravik.live.view;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class MyLinearLayoutManager extends LinearLayoutManager {
	public MyLinearLayoutManager(int orientation) {
		super(null, orientation, false);
	}

	@Override
	public final void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
		// An IndexOutOfBoundsException here is printed and swallowed, leaving that layout pass
		// unfinished.
		try {
			super.onLayoutChildren(recycler, state);
		} catch (IndexOutOfBoundsException e) {
			e.printStackTrace();
		}
	}

	@Override
	public final View onInterceptFocusSearch(View focused, int direction) {
		// getItemCount is the attached adapter's count, or 0 without a RecyclerView or adapter.
		int count = getItemCount();
		int fromPos = getPosition(focused);
		int lastPos = findLastVisibleItemPosition();
		int firstPos = findFirstVisibleItemPosition();
		// Only moves along the orientation held change fromPos; other directions fall through
		// to the null return.
		if (getOrientation() == VERTICAL) {
			switch (direction) {
				case View.FOCUS_UP:
					fromPos -= 1;
					break;
				case View.FOCUS_DOWN:
					fromPos += 1;
					break;
			}
		} else {
			switch (direction) {
				case View.FOCUS_LEFT:
					fromPos -= 1;
					break;
				case View.FOCUS_RIGHT:
					fromPos += 1;
					break;
			}
		}
		// At either end focus stays on focused. With no child view found, lastPos is -1, so any
		// valid target scrolls.
		if (fromPos < 0 || fromPos >= count) {
			return focused;
		} else {
			// 目标位置不在可见范围内时，先滚动到该位置
			if (fromPos > lastPos || fromPos < firstPos) {
				scrollToPosition(fromPos);
			}
			return null;
		}
	}
}
