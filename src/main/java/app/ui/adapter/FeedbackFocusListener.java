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

    public FeedbackFocusListener(FeedbackAdapter feedbackAdapter) {
        adapter = feedbackAdapter;
    }

    public final void onFocusChange(View view, boolean flag) {
        TextView textview = (TextView) view.findViewById(R.id.feedback_question_item_bg);
        if (textview != null) {
            android.support.v4.app.TextHelper.setTextColor(adapter.context, flag ? R.color.red : R.color.white, textview);
        }
    }
}
