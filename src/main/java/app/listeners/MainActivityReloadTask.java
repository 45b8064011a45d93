/*
 * Runnable wrapper around MainActivity.restoreLastChannel for the given activity; its run does
 * exactly what MainActivityRefreshTask's run does.
 */
package app.listeners;

import com.dorravik.live.ui.MainActivity;

public final class MainActivityReloadTask implements Runnable {
    public final MainActivity activity;

    public MainActivityReloadTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        MainActivity.restoreLastChannel(activity);
    }
}
