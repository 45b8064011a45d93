/*
 * Key-down handler for date rows in ChannelFragment, whose view tag is the date string. Left
 * returns focus to lastChannelView, and up on the first date or down on the last date is consumed
 * so focus stays inside the list.
 */
package app.listeners;

import android.view.KeyEvent;
import android.view.View;

import com.dorravik.live.ui.ChannelFragment;

public final class ChannelKeyListener implements View.OnKeyListener  {
    public final ChannelFragment fragment;
    public ChannelKeyListener(ChannelFragment fragment) { this.fragment = fragment; }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() != KeyEvent.ACTION_DOWN)
            return false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                final View lastView = this.fragment.lastChannelView;
                // With no remembered channel view, false lets the system move focus as usual.
                if(lastView !=null){
                    lastView.requestFocus();
                    return true;
                }
                return false;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                return false;
            case KeyEvent.KEYCODE_DPAD_UP:
                // The tag is cast to String and compared by value with dates.get(0), so dates must
                // hold at least one entry here.
                if(((String)v.getTag()).equals(this.fragment.dates.get(0)))
                {
                   return true;
                }
                return false;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                if(((String)v.getTag()).equals(this.fragment.dates.get(this.fragment.dates.size()-1)))
                {
                    return true;
                }
                return false;
            default:

                return false;
        }
    }
}
