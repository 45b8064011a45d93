/*
 * Adds fixed pixel spacing around every RecyclerView item; the constructor sets right and top,
 * while left and bottom stay 0 unless the public fields are changed.
 */
package app.ui.dialog;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public final class SpacingDecoration
        extends RecyclerView.ItemDecoration {
    public int bottom;
    public int left = 0;
    public int right;
    public int top;

    public SpacingDecoration(int right, int top) {
        this.right = right;
        this.top = top;
        this.bottom = 0;
    }

    @Override
    public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only positive sides are written, and the others are left as passed in: (8, 12) gives
        // each item 8 px on the right and 12 px on top.
        if (this.left > 0) {
            outRect.left = this.left;
        }
        if (this.right > 0) {
            outRect.right = this.right;
        }
        if (this.bottom > 0) {
            outRect.bottom = this.bottom;
        }
        if (this.top > 0) {
            outRect.top = this.top;
        }
    }
}
