/*
 * Colours fragment.feedbackText red while the watched view has focus and white after focus leaves.
 * The view passed in is not used, so the same text is recoloured whichever view this listens to.
 */
package app.listeners;

import android.view.View;

import com.dorravik.live.R;
import com.dorravik.live.ui.InfoFragment;

public final class InfoTextFocusListener implements View.OnFocusChangeListener {
    public final InfoFragment fragment;

    public InfoTextFocusListener(InfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            fragment.feedbackText.setTextColor(fragment.getResources().getColor(R.color.red));
        } else {
            fragment.feedbackText.setTextColor(fragment.getResources().getColor(R.color.white));
        }
    }
}
