/*
 * On key-down DPAD_UP, the first feedback question row sends focus to the info fragment's hintText
 * and consumes the key. That row has id feedback_question_item_bg and tag 0. Every other key, and
 * every key-up, returns false for default handling.
 */
package app.listeners;

import android.view.KeyEvent;
import android.view.View;

import com.dorravik.live.R;
import com.dorravik.live.ui.InfoFragment;

public final class FeedbackKeyListener implements View.OnKeyListener {
    public final InfoFragment infoFragment;

    public FeedbackKeyListener(InfoFragment infoFragment) {
        this.infoFragment = infoFragment;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent keyEvent) {
        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                // The tag is read as an int row index, and only row 0 redirects upward.
                if (v.getId() == R.id.feedback_question_item_bg && (int) v.getTag() == 0) {
                    infoFragment.hintText.requestFocus();
                    return true;
                }
            }
        }
        return false;
    }
}
