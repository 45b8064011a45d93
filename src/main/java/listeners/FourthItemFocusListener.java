/*
 * Shows the dialog's ativagoes tab when this item gains focus, creating the fragment the first
 * time.
 */
package listeners;

import android.view.View;

import com.dorravik.live.setUi.AtivagoesFragment;
import com.dorravik.live.setUi.SetDialog;

/**
 * Focusing the settings item shows its tab, made on first use.
 */
public final class FourthItemFocusListener implements View.OnFocusChangeListener {
    public final SetDialog dialog;

    public FourthItemFocusListener(SetDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            // The fragment is kept on the dialog, so later focus reuses it. Losing focus leaves
            // the tab shown.
            if (dialog.ativagoesFragment == null) {
                dialog.ativagoesFragment = new AtivagoesFragment();
            }
            dialog.showFragment(dialog.ativagoesFragment);
        }
    }
}
