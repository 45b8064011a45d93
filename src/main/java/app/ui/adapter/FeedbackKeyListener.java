package app.ui.adapter;

import android.view.KeyEvent;
import android.view.View;

public final class FeedbackKeyListener implements View.OnKeyListener {
    public final FeedbackAdapter adapter;

    public FeedbackKeyListener(FeedbackAdapter feedbackAdapter) {
        adapter = feedbackAdapter;
    }

    /**
     * Attached only when adapter.keyListener was set at bind time. The return value decides
     * whether the key is consumed.
     */
    public final boolean onKey(View view, int i, KeyEvent keyevent) {
        return adapter.keyListener.onKey(view, i, keyevent);
    }
}
