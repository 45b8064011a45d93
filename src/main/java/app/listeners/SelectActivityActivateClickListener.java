/*
 * Handles the click that switches from trial to full activation. The preference is written with
 * commit(), which finishes writing before startActivity runs, and the intent extra carries the
 * same false value.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.dorravik.live.app.StartApplication;
import com.dorravik.live.ui.ActivatorActivity;
import com.dorravik.live.ui.SelectActivity;

/**
 * Leaves trial mode. It resets mCountFail, stores trial=false, opens ActivatorActivity and finishes
 * this screen.
 */
public final class SelectActivityActivateClickListener implements View.OnClickListener {

    public final SelectActivity activity;

    public SelectActivityActivateClickListener(SelectActivity selectActivity) {
        this.activity = selectActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.mCountFail = 0;
        Intent intent = new Intent(this.activity, ActivatorActivity.class);
        intent.putExtra("trial", false);
        // The returned instance is ignored; preferences is read as a static field of
        // StartApplication.
        StartApplication.getInstance();
        StartApplication.preferences.edit().putBoolean("trial", false).commit();
        this.activity.startActivity(intent);
        // finish removes this screen from the back stack, so Back from the activator screen does
        // not return here.
        this.activity.finish();
    }
}
