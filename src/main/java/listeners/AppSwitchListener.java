/*
 * Saves the boot-start switch state to the shared preferences each time it is toggled.
 */
package listeners;

import android.widget.CompoundButton;

import com.dorravik.live.app.StartApplication;

/**
 * Stores the boot-start switch as APPSWITCH, which BootCompletedReceiver reads.
 */
public final class AppSwitchListener implements CompoundButton.OnCheckedChangeListener {
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // commit writes synchronously, so the value is stored before this callback returns.
        StartApplication.preferencesEditor.putBoolean("APPSWITCH", isChecked).commit();
    }
}
