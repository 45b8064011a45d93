package com.dorravik.live.view;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class MyLinearLayoutManager extends LinearLayoutManager {
	public MyLinearLayoutManager(int orientation) {
		super(orientation);
	}

	@Override
	public final void W(RecyclerView.q_2 recycler, RecyclerView.t_2 state) {
		// An IndexOutOfBoundsException here is printed and swallowed, leaving that layout pass
		// unfinished.
		try {
			super.W(recycler, state);
		} catch (IndexOutOfBoundsException e) {
			e.printStackTrace();
		}
	}

	@Override
	public final View Q(int direction, View focused) {
		RecyclerView recycleView = this.b;
		RecyclerView.d_2 adapter = null;
		int count = 0;
		if (recycleView != null) {
			adapter = recycleView.getAdapter();
		}
		if (adapter != null) {
			count = adapter.a();
		}
		int fromPos = RecyclerView.l_2.C(focused);
		View lastView = D0(u() - 1, -1, false);
		int lastPos = lastView == null ? -1 : RecyclerView.l_2.C(lastView);
		View firstView = D0(0, u(), false);
		int firstPos = firstView == null ? -1 : RecyclerView.l_2.C(firstView);
		// Only moves along the orientation p holds change fromPos; other directions fall through
		// to the null return.
		if (this.p == VERTICAL) {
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
		// valid target calls i0.
		if (fromPos < 0 || fromPos >= count) {
			return focused;
		} else {
			// 目标位置不在可见范围内时，先滚动到该位置
			if (fromPos > lastPos || fromPos < firstPos) {
				i0(fromPos);
			}
			return null;
		}
	}
}
