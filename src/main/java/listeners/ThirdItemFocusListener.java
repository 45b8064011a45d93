/*
 * Shows the dialog's switch tab when this item gains focus, creating the fragment the first time.
 */
package listeners;

import android.view.View;

import com.dorravik.live.setUi.SwitchFragment;
import com.dorravik.live.setUi.SetDialog;

/**
 * Focusing the settings item shows its tab, made on first use.
 */
public final class ThirdItemFocusListener implements View.OnFocusChangeListener {
    public final SetDialog dialog;

    public ThirdItemFocusListener(SetDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            // The fragment is kept on the dialog, so later focus reuses it. Losing focus leaves
            // the tab shown.
            if (dialog.switchFragment == null) {
                dialog.switchFragment = new SwitchFragment();
            }
            dialog.showFragment(dialog.switchFragment);
        }
    }
}
