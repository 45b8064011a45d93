/*
 * Recolours activePlanButton red when the observed view gains focus and white when it loses it,
 * whichever view the listener is attached to.
 */
package app.listeners;

import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import com.dorravik.live.R;
import com.dorravik.live.ui.SelectActivity;

public final class SelectActivityFocusListener implements View.OnFocusChangeListener {

    public final SelectActivity activity;

    public SelectActivityFocusListener(SelectActivity selectActivity) {
        this.activity = selectActivity;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        TextView textView;
        Resources resources;
        int color;
        if (hasFocus) {
            textView = this.activity.activePlanButton;
            resources = this.activity.getResources();
            color = R.color.red;
        } else {
            textView = this.activity.activePlanButton;
            resources = this.activity.getResources();
            color = R.color.white;
        }
        // getColor turns the colour resource id into the ARGB value that setTextColor needs;
        // passing the id itself would give a wrong colour.
        textView.setTextColor(resources.getColor(color));
    }
}
