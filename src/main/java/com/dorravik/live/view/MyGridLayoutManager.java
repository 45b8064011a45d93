package com.dorravik.live.view;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class MyGridLayoutManager extends GridLayoutManager {
    @Override
    public final View M(View focused, int direction, RecyclerView.q_2 recycler, RecyclerView.t_2 state) {
        // Moving down targets the position E further on; if p gives no view there, focus stays on
        // focused.
        if (direction == View.FOCUS_DOWN) {
            int pos = RecyclerView.l_2.C(focused);
            pos += E;
            if (p(pos) != null) {
                return p(pos);
            } else {
                return focused;
            }
        } else {
            return super.M(focused,direction,recycler,state);
        }
    }

    @Override
    public final View Q(int direction, View focused) {
        android.support.design.widget.b_2.K("MyGridLayoutManager", "onInterceptFocusSearch , focused = "
                + focused + " direction = " + direction);
        int span = E;
        RecyclerView recycleView = this.b;
        int count = 0;
        RecyclerView.d_2 adapter = null;
        if (recycleView != null) {
            adapter = recycleView.getAdapter();
        }
        // Without a RecyclerView or adapter, count stays 0, so up, left and right keep focus on
        // focused.
        if (adapter != null) {
            count = adapter.a();
        }
        int fromPos = RecyclerView.l_2.C(focused);
        switch (direction) {
            case View.FOCUS_UP:
                fromPos -= span;
                break;
            case View.FOCUS_DOWN:
                fromPos += span;
                // Down past the end clamps to the last item. Example: count 10, span 4, from 7
                // gives 11, clamped to 9.
                if (fromPos >= count) {
                    fromPos = count - 1;
                    return p(fromPos);
                }
                break;
            case View.FOCUS_LEFT:
                // Left and right step by one, so they cross row ends.
                fromPos--;
                break;
            case View.FOCUS_RIGHT:
                fromPos++;
                break;
        }
        android.support.design.widget.b_2.K("MyGridLayoutManager", "onInterceptFocusSearch , fromPos = "
                + fromPos + " count = " + count + " span = " + span);
        if (fromPos < 0) {
            return focused;
        } else if (fromPos >= count) {
            return focused;
        } else {
            View result = p(fromPos);
            android.support.design.widget.b_2.i("MyGridLayoutManager", "view = " + result);
            return result;
        }
    }
}
