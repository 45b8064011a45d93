/*
 * Shows the dialog's download tab when this item gains focus, creating the fragment the first
 * time.
 */
package listeners;

import android.view.View;

import com.dorravik.live.setUi.DownloadFragment;
import com.dorravik.live.setUi.SetDialog;

/**
 * Focusing the settings item shows its tab, made on first use.
 */
public final class SecondItemFocusListener implements View.OnFocusChangeListener {
    public final SetDialog dialog;

    public SecondItemFocusListener(SetDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            // The fragment is kept on the dialog, so later focus reuses it. Losing focus leaves
            // the tab shown.
            if (dialog.downloadFragment == null) {
                dialog.downloadFragment = new DownloadFragment();
            }
            dialog.showFragment(dialog.downloadFragment);
        }
    }
}
