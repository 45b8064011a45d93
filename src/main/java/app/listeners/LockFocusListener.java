/*
 * Colours LockFragment's submitButton text red while the watched view has focus and white when it
 * loses it; the passed view is not used, so submitButton is the one restyled wherever this is
 * attached.
 */
package app.listeners;

import android.view.View;

import com.dorravik.live.R;
import com.dorravik.live.ui.LockFragment;

public final class LockFocusListener implements View.OnFocusChangeListener  {
    public final LockFragment fragment;
    public LockFocusListener(LockFragment fragment) { this.fragment = fragment; }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus)
            this.fragment.submitButton.setTextColor(this.fragment.getResources().getColor(R.color.red));
        else
            this.fragment.submitButton.setTextColor(this.fragment.getResources().getColor(R.color.white));
    }
}
