/*
 * Switches fragment.topButton to a white background with the focused arrow image while the watched
 * view has focus, and back to a red background with the default arrow once focus leaves.
 */
package app.listeners;

import android.view.View;

import com.dorravik.live.R;
import com.dorravik.live.ui.SoccerFragment;

public final class SoccerUpArrowFocusListener implements View.OnFocusChangeListener {
    public final SoccerFragment fragment;

    public SoccerUpArrowFocusListener(SoccerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            fragment.topButton.setBackgroundResource(R.color.white);
            fragment.topButton.setImageResource(R.mipmap.up_arrow_focus);
        } else {
            fragment.topButton.setBackgroundResource(R.color.red);
            fragment.topButton.setImageResource(R.mipmap.up_arrow_default);
        }
    }
}
