package app.listeners;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.dorravik.live.ui.MainActivity;

/**
 * Key listener for the PIP menu dialog. Every key-down calls scheduleHidePipMenu, and Back also
 * closes the menu.
 */
public final class MainActivityBackKeyListener implements DialogInterface.OnKeyListener {

    public final MainActivity activity;

    public MainActivityBackKeyListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            this.activity.scheduleHidePipMenu();
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                // This runs after scheduleHidePipMenu, so Back removes the hide task that was just
                // scheduled.
                this.activity.mainHandler.removeCallbacks(this.activity.hidePipMenuTask);
                this.activity.pipMenuShowing = false;
                this.activity.pipMenuDialog.dismiss();
                // Back is consumed. Other keys and key-up events return false.
                return true;
            }
        }
        return false;
    }
}
