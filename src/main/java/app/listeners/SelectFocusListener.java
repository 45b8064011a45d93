/*
 * Turns SelectActivity's trialPeriodButton text red while the watched view is focused and white
 * otherwise; the view argument is ignored, so trialPeriodButton is always the one recoloured.
 */
package app.listeners;

import android.view.View;

import com.dorravik.live.R;
import com.dorravik.live.ui.SelectActivity;

public final class SelectFocusListener implements View.OnFocusChangeListener  {
    public final SelectActivity activity;
    public SelectFocusListener(SelectActivity activity) { this.activity = activity; }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus)
            this.activity.trialPeriodButton.setTextColor(this.activity.getResources().getColor(R.color.red));
        else
            this.activity.trialPeriodButton.setTextColor(this.activity.getResources().getColor(R.color.white));
    }
}
