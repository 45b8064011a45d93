/*
 * Meant to be posted after the settings dialog's view exists, because it reads the dialog's
 * binding.
 */
package tasks;

import com.dorravik.live.setUi.SetDialog;

/**
 * Posted once the settings dialog's view exists: shows the first tab and focuses its item.
 * SetDialog posts it with code 2.
 */
public final class PostedRunnable implements Runnable {
    public final int code;
    public final SetDialog dialog;

    public PostedRunnable(int code, SetDialog dialog) {
        this.code = code;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        // Shows the info tab first, then moves focus to the first settings item.
        dialog.showFragment(dialog.infoFragment);
        dialog.binding.firstItem.requestFocus();
    }
}
