/*
 * Shows the dialog's info tab when this item gains focus, creating the fragment the first time.
 */
package listeners;

import android.view.View;

import com.dorravik.live.setUi.InfoFragment;
import com.dorravik.live.setUi.SetDialog;

/**
 * Focusing the settings item shows its tab, made on first use.
 */
public final class FirstItemFocusListener implements View.OnFocusChangeListener {
    public final SetDialog dialog;

    public FirstItemFocusListener(SetDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            // The fragment is kept on the dialog, so later focus shows the same instance. Losing
            // focus does nothing.
            if (dialog.infoFragment == null) {
                dialog.infoFragment = new InfoFragment();
            }
            dialog.showFragment(dialog.infoFragment);
        }
    }
}
