/*
 * Handles the trial button: it shows a loading dialog, records trial mode, and starts activation
 * against the API host from getApiDomain. If no host is returned, a network error toast is shown
 * and no activation call is made.
 */
package app.listeners;

import android.support.design.widget.LogUtils;
import android.view.View;
import android.widget.Toast;

import com.dorravik.live.R;
import com.dorravik.live.app.StartApplication;
import com.dorravik.live.ui.SelectActivity;

import app.ui.dialog.AnimatedLoadingDialog;

/**
 * Starts a trial activation: it shows the loading dialog, stores trial=true, and asks
 * getApiDomain for a host starting from index 0.
 */
public final class SelectActivityTrialClickListener implements View.OnClickListener {

    public final SelectActivity activity;

    public SelectActivityTrialClickListener(SelectActivity selectActivity) {
        this.activity = selectActivity;
    }

    @Override
    public final void onClick(View view) {
        // The dialog is created once and reused on later clicks.
        if (this.activity.loadingDialog == null) {
            this.activity.loadingDialog = new AnimatedLoadingDialog(this.activity);
        }
        // Checking isShowing avoids calling show again on a dialog already on screen when the
        // button is clicked twice.
        if (this.activity.loadingDialog != null && !this.activity.loadingDialog.isShowing()) {
            this.activity.loadingDialog.show();
            LogUtils.i("SelectActivity", "show load");
        }
        StartApplication.getInstance();
        // commit() finishes the write before the API lookup below runs.
        StartApplication.preferences.edit().putBoolean("trial", true).commit();
        // m3AIPPosition is reset before getApiDomain is called.
        this.activity.m3AIPPosition = 0;
        this.activity.curapi = SelectActivity.getApiDomain(this.activity);
        // A null curapi means getApiDomain found no host.
        if (this.activity.curapi != null) {
            this.activity.activate(this.activity.curapi, this.activity.cbAuth, "1111111111111111");
        } else {
            Toast.makeText(this.activity, this.activity.getResources().getString(R.string.msg_neterror), Toast.LENGTH_SHORT).show();
        }
    }
}
