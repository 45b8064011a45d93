/*
 * Colors the info fragment's checkUpdateText red while the listened view holds focus and white
 * when focus leaves. Both branches of the conditional pick the same text view.
 */
package app.listeners;

import android.view.View;

import com.dorravik.live.R;
import com.dorravik.live.ui.InfoFragment;

public final class TitleFocusListener implements View.OnFocusChangeListener {
    public final InfoFragment infoFragment;

    public TitleFocusListener(InfoFragment infoFragment) {
        this.infoFragment = infoFragment;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        (hasFocus ? infoFragment.checkUpdateText : infoFragment.checkUpdateText).setTextColor(hasFocus ? infoFragment.getResources().getColor(R.color.red) : infoFragment.getResources().getColor(R.color.white));
    }
}
