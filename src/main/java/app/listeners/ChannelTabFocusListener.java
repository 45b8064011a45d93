/*
 * Highlights a channel tab while it has focus by marking it selected on the menu-item background.
 * On losing focus it clears the selection and sets white text on a transparent background.
 */
package app.listeners;

import android.view.View;
import android.widget.TextView;

import com.dorravik.live.R;
import com.dorravik.live.ui.ChannelFragment;

public class ChannelTabFocusListener implements View.OnFocusChangeListener {

    public final ChannelFragment fragment;
    public final TextView tab;

    public ChannelTabFocusListener(ChannelFragment fragment, TextView tab) {
        this.fragment = fragment;
        this.tab = tab;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            tab.setSelected(true);
            tab.setBackgroundResource(R.color.menu_item_bg);
        } else {
            tab.setSelected(false);
            // Text colour is set only here; the focused branch leaves it as it was.
            tab.setTextColor(fragment.getContext().getResources().getColor(R.color.white));
            tab.setBackgroundResource(R.color.transparent);
        }
    }
}
