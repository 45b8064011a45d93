package app.ui.adapter;

import android.support.v7.widget.RecyclerView;

/**
 * Declares nothing of its own; all behaviour comes from the superclass.
 */
public final class EmptyAdapter extends RecyclerView.d_2<Object> {
}
