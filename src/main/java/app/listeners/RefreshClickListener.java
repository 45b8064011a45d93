package app.listeners;

import android.view.View;

import com.dorravik.live.ui.InfoFragment;

/**
 * Delegates to presenter.loadApkInfo(). presenter must be set before the first click.
 */
public final class RefreshClickListener implements View.OnClickListener {
    public final InfoFragment infoFragment;

    public RefreshClickListener(InfoFragment infoFragment) {
        this.infoFragment = infoFragment;
    }

    @Override
    public void onClick(View v) {
        infoFragment.presenter.loadApkInfo();
    }
}
