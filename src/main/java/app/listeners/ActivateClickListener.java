/*
 * Handles a click on the activation button by checking the typed code, reducing it to a bare
 * upper-case code and starting activation through the activity. All state lives in fields of
 * ActivatorActivity. savedText is shared with ActivationCodeWatcher, and the activating flag makes
 * a click during a running request show a toast instead of starting another. A code is accepted
 * only at 19 characters: four groups of four joined by the three dashes the watcher inserts.
 */
package app.listeners;

import android.view.View;
import android.widget.Toast;

import com.dorravik.live.R;
import com.dorravik.live.ui.ActivatorActivity;
import app.ui.dialog.AnimatedLoadingDialog;

public final class ActivateClickListener implements View.OnClickListener {
    public final ActivatorActivity activity;

    public ActivateClickListener(ActivatorActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.savedText = activity.inputField.getText().toString();
        if (activity.savedText == null || activity.savedText.length() == 19) {
            /* if it is activating,show toast */
            if (!activity.activating) {
                activity.codeTipText.setVisibility(View.GONE);
                String activationCodeInputtext = activity.savedText;
                StringBuilder bf = new StringBuilder();
                for (int i = 0; i < activationCodeInputtext.length(); i++) {
                    if (activationCodeInputtext.charAt(i) != '-') {
                        bf.append(activationCodeInputtext.charAt(i));
                    }
                }
                // Dashes are dropped, then trimming and upper-casing apply; for example
                // abcd-efgh-ijkl-mnop becomes ABCDEFGHIJKLMNOP.
                activity.activationCode = bf.toString().trim().toUpperCase();
                android.support.design.widget.LogUtils.w("ActivatorActivity",
                        android.support.v4.app.TextHelper.builder("onClick CODE=").append(activity.activationCode).toString());
                // The loading dialog is created once and kept on the activity, so later clicks
                // reuse it.
                if (activity.progressDialog == null) {
                    activity.progressDialog = new AnimatedLoadingDialog(activity);
                }
                if (activity.progressDialog != null && !activity.progressDialog.isShowing()) {
                    activity.progressDialog.show();
                    android.support.design.widget.LogUtils.i("ActivatorActivity", "show load");
                }
                // ipIndex is reset to 0 before nextHost is called, and failCount before the
                // request starts, so no count carries over from an earlier attempt.
                activity.ipIndex = 0;
                activity.host = ActivatorActivity.nextHost(activity);
                if (activity.host != null) {
                    activity.failCount = 0;
                    // The flag is set before the request starts, so a click while it runs takes
                    // the activating-toast branch below.
                    activity.activating = true;
                    activity.startActivate(activity.host, activity.activateCallback, activity.activationCode);
                } else {
                    // With no host, activating stays false and the loading dialog closes, so the
                    // user can retry.
                    ActivatorActivity.dismissLoading(activity);
                    Toast.makeText(activity, activity.getResources().getString(R.string.msg_neterror), Toast.LENGTH_SHORT).show();
                }
                return;
            }
            Toast.makeText(activity, activity.getResources().getString(R.string.activating), Toast.LENGTH_SHORT).show();
            return;
        }
        // Any length other than 19 ends here with the input-code prompt.
        Toast.makeText(activity, activity.getResources().getString(R.string.input_16bit_code), Toast.LENGTH_SHORT).show();
    }
}
