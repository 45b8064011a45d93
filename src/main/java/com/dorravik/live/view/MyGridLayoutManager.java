/*
 * Grid layout manager that moves D-pad focus by adapter position. onInterceptFocusSearch picks the
 * target before the normal search runs, stepping a whole span for up and down and one item for
 * left and right. onFocusSearchFailed handles a failed downward move. Both return only views
 * already laid out, found through findViewByPosition.
 */
package com.dorravik.live.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class MyGridLayoutManager extends GridLayoutManager {
    public MyGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public final View onFocusSearchFailed(View focused, int direction, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Moving down targets the position one span further on; if no view is there, focus stays
        // on focused.
        if (direction == View.FOCUS_DOWN) {
            int pos = getPosition(focused);
            pos += getSpanCount();
            if (findViewByPosition(pos) != null) {
                return findViewByPosition(pos);
            } else {
                return focused;
            }
        } else {
            return super.onFocusSearchFailed(focused,direction,recycler,state);
        }
    }

    @Override
    public final View onInterceptFocusSearch(View focused, int direction) {
        android.support.design.widget.LogUtils.w("MyGridLayoutManager", "onInterceptFocusSearch , focused = "
                + focused + " direction = " + direction);
        int span = getSpanCount();
        // Without a RecyclerView or adapter, count is 0, so up, left and right keep focus on
        // focused.
        int count = getItemCount();
        int fromPos = getPosition(focused);
        switch (direction) {
            case View.FOCUS_UP:
                fromPos -= span;
                break;
            case View.FOCUS_DOWN:
                fromPos += span;
                // Example with span 4 and 10 items: down from 7 gives 11, past the end, so it is
                // clamped to 9 in the last, partial row.
                if (fromPos >= count) {
                    fromPos = count - 1;
                    return findViewByPosition(fromPos);
                }
                break;
            // Left and right step one position, so with span 4 left from 4 goes to 3, the end of
            // the row above.
            case View.FOCUS_LEFT:
                fromPos--;
                break;
            case View.FOCUS_RIGHT:
                fromPos++;
                break;
        }
        android.support.design.widget.LogUtils.w("MyGridLayoutManager", "onInterceptFocusSearch , fromPos = "
                + fromPos + " count = " + count + " span = " + span);
        // Up from 2 with span 4 gives -2, and right from the last item gives count, so both keep
        // focus; other directions leave fromPos at the focused position.
        if (fromPos < 0) {
            return focused;
        } else if (fromPos >= count) {
            return focused;
        } else {
            // A null result, when the target has no laid-out view, lets the normal focus search
            // carry on.
            View result = findViewByPosition(fromPos);
            android.support.design.widget.LogUtils.i("MyGridLayoutManager", "view = " + result);
            return result;
        }
    }
}
