/*
 * Handles D-pad key-down on program-guide rows in ChannelFragment. Every press first sends message
 * 41. Left moves focus back to the EPG start view or the selected date. Up and down are swallowed
 * at the first and last rows, so focus cannot leave the list.
 */
package app.listeners;

import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;

import com.dorravik.live.app.StartApplication;
import com.dorravik.live.bean.EpgPosItem;
import com.dorravik.live.ui.ChannelFragment;

public final class ChannelEpgKeyListener implements View.OnKeyListener {
    public final ChannelFragment fragment;
    public ChannelEpgKeyListener(ChannelFragment fragment) { this.fragment = fragment; }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() != KeyEvent.ACTION_DOWN)
            return false;
        final Handler handler = StartApplication.getInstance().handler;
        if (handler != null)
            handler.sendEmptyMessage(41);
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                // epgFirstView takes priority and the date adapter's selectedView is the fallback;
                // if both are null the key is still consumed, so focus stays put.
                final View epgFirstView = this.fragment.epgFirstView;
                if(epgFirstView!=null)
                    epgFirstView.requestFocus();
                else {
                    final View selectedView = this.fragment.epgDateAdapter.selectedView;
                    if(selectedView !=null)
                        selectedView.requestFocus();
                }
                return true;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                return false;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                final EpgPosItem item = (EpgPosItem)v.getTag();
                // Returning true on the last index, e.g. pos 9 of 10 items, consumes the key so
                // default navigation cannot move focus out.
                if(item.pos == this.fragment.epgItems.size()-1) {
                    return true;
                }
                return false;
            case KeyEvent.KEYCODE_DPAD_UP:

                final EpgPosItem upItem = (EpgPosItem)v.getTag();
                if(upItem.pos == 0) {
                    return true;
                }
                return false;
            default:
                return false;
        }
    }
}
