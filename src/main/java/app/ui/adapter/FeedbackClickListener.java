/*
 * Passes a click on a feedback row to FeedbackAdapter's clickListener, read at click time, so a
 * listener set after binding still applies.
 */
package app.ui.adapter;

import android.view.View;

public final class FeedbackClickListener implements android.view.View.OnClickListener {
    public final FeedbackAdapter adapter;

    public FeedbackClickListener(FeedbackAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * With no outer click listener set, the click is dropped.
     */
    public final void onClick(View view) {
        if (adapter.clickListener != null) {
            adapter.clickListener.onClick(view);
        }
    }
}
