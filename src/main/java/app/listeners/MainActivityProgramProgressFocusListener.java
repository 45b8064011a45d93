package app.listeners;

import android.support.design.widget.LogUtils;
import android.view.View;

import com.dorravik.live.ui.MainActivity;

/**
 * Only logs focus changes of the info bar progress control. It changes no state.
 */
public final class MainActivityProgramProgressFocusListener implements View.OnFocusChangeListener {

    public MainActivityProgramProgressFocusListener() {
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        String str = "MainActivity";
        boolean activityVisible = MainActivity.activityVisible;
        LogUtils.i(str, "mInfoBarProgramProgress onFocusChange b:" + hasFocus);
    }
}
