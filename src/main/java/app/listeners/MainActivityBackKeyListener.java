package app.listeners;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.dorravik.live.ui.MainActivity;

/**
 * Key listener for the key-hint dialog. Every key-down calls scheduleHideBanner, and Back also
 * closes the hint.
 */
public final class MainActivityBackKeyListener implements DialogInterface.OnKeyListener {

    public final MainActivity activity;

    public MainActivityBackKeyListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            MainActivity activity = this.activity;
            boolean activityVisible = MainActivity.activityVisible;
            activity.scheduleHideBanner();
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                MainActivity activity2 = this.activity;
                // This runs after scheduleHideBanner, so Back removes the hide task that was just
                // scheduled.
                activity2.mainHandler.removeCallbacks(activity2.hideBannerTask);
                this.activity.keyHintShowing = false;
                this.activity.keyHintDialog.dismiss();
                // Back is consumed. Other keys and key-up events return false.
                return true;
            }
        }
        return false;
    }
}
