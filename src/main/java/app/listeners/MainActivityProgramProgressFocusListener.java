/*
 * Only logs the info bar progress view's focus changes and changes no state.
 */
package app.listeners;

import android.support.design.widget.LogUtils;
import android.view.View;


public final class MainActivityProgramProgressFocusListener implements View.OnFocusChangeListener {

    public MainActivityProgramProgressFocusListener() {
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        LogUtils.i("MainActivity", "mInfoBarProgramProgress onFocusChange b:" + hasFocus);
    }
}
