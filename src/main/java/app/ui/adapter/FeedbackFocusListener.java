/*
 * Looks up the row's title view by id on every focus change and recolours it through TextHelper
 * with the adapter's context. A row without that view is left as it is.
 */
package app.ui.adapter;

import android.view.View;
import android.widget.TextView;

import com.dorravik.live.R;

/**
 * Colours a question row red while focused and white otherwise. The adapter has no outer focus
 * listener to pass the event on to.
 */
public final class FeedbackFocusListener implements android.view.View.OnFocusChangeListener {
    public final FeedbackAdapter adapter;

    public FeedbackFocusListener(FeedbackAdapter adapter) {
        this.adapter = adapter;
    }

    public final void onFocusChange(View view, boolean hasFocus) {
        TextView titleView = (TextView) view.findViewById(R.id.feedback_question_item_bg);
        if (titleView != null) {
            android.support.v4.app.TextHelper.setTextColor(adapter.context, hasFocus ? R.color.red : R.color.white, titleView);
        }
    }
}
