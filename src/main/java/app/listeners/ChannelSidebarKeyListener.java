/*
 * Key-down handler for the side column of ChannelFragment, sending message 41 on each press. Left
 * is consumed so focus cannot leave to the left, and up and down are left to the system. Right
 * moves focus into the channel list or, while the password panel is showing, into the password
 * input.
 */
package app.listeners;

import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;

import com.dorravik.live.app.StartApplication;
import com.dorravik.live.ui.ChannelFragment;
import app.ui.FocusHelper;

public final class ChannelSidebarKeyListener implements View.OnKeyListener  {
    ///边框陷阱
    public final ChannelFragment fragment;
    public ChannelSidebarKeyListener(ChannelFragment fragment) { this.fragment = fragment; }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() != KeyEvent.ACTION_DOWN)
            return false;
        Handler handler = StartApplication.getInstance().handler;
        if (handler != null)
            handler.sendEmptyMessage(41);
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_DOWN:
                return false;
            case KeyEvent.KEYCODE_DPAD_UP:
                return false;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                // Consuming left keeps focus on the sidebar.
                return true;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                // The password panel takes precedence: while it is not GONE, right always goes to
                // passwordInput, even if channels exist.
                if (this.fragment.passwordLayout.getVisibility() == View.GONE) {

                    // With no channels loaded the key is still consumed, so focus does not move.
                    if (this.fragment.mainActivity.currentChannels.size() > 0) {
                        final ChannelFragment channelFragment = this.fragment;
                        // Focus is placed using lastChannelView and currentChannelPos. A visible
                        // category panel is then hidden and the arrow shown.
                        FocusHelper.focusItem(channelFragment.lastChannelView,  channelFragment.channelListLayout, channelFragment.channelList, channelFragment.mainActivity.currentChannelPos);
                        if (this.fragment.categoryLayout.getVisibility() == View.VISIBLE) {
                            this.fragment.categoryLayout.setVisibility(View.GONE);
                            this.fragment.channelListArrow.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    this.fragment.passwordInput.requestFocus();
                }
                return true;
            default:
                return false;
        }
    }


}
