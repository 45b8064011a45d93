/*
 * Colours activity.activateButton's text red while the watched view has focus and white once focus
 * leaves; both branches recolour that button, whichever view the listener is attached to.
 */
package app.listeners;

import android.view.View;

import com.dorravik.live.R;
import com.dorravik.live.ui.ActivatorActivity;

public final class ActivatorButtonFocusListener implements View.OnFocusChangeListener {
    public final ActivatorActivity activity;

    public ActivatorButtonFocusListener(ActivatorActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            activity.activateButton.setTextColor(activity.getResources().getColor(R.color.red));
        } else {
            activity.activateButton.setTextColor(activity.getResources().getColor(R.color.white));
        }
    }
}
