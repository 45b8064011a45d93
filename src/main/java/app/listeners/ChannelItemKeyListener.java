/*
 * Handles D-pad key-downs on a channel row of ChannelFragment. It reads the fragment's layouts and
 * lists and the activity's currentChannels and browsedGroupIndex, and moves focus only through
 * FocusHelper.focusItem. Each row's tag gives its position in currentChannels, which the right, up
 * and down cases read. Returning true stops the default focus search. Returning false lets the
 * system move focus as usual, as with up and down away from the ends of the list.
 */
package app.listeners;

import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;

import com.dorravik.live.app.StartApplication;
import com.dorravik.live.bean.ChBean;
import com.dorravik.live.ui.ChannelFragment;
import com.dorravik.live.ui.MainActivity;

import app.ui.FocusHelper;

/**
 * Keys on a channel item. Left and right move focus between the category, channel and EPG lists,
 * and up and down wrap around the channel list.
 */
public final class ChannelItemKeyListener implements View.OnKeyListener {

    public final ChannelFragment fragment;

    public ChannelItemKeyListener(ChannelFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            // Only key-down is handled. Each key-down first sends message 41 when an application
            // handler exists.
            Handler handler = StartApplication.getInstance().handler;
            if (handler != null) {
                handler.sendEmptyMessage(41);
            }
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                // Left closes an open EPG first. Otherwise it shows or focuses the category list
                // at browsedGroupIndex.
                if (this.fragment.epgLayout.getVisibility() == View.VISIBLE) {
                    // Returning here keeps the same press from also opening the category list.
                    this.fragment.hideEpgAndFocusChannel();
                    return true;
                }
                // When categoryLayout is shown but categoryList is not VISIBLE, neither branch
                // runs and the key falls through to false.
                if (this.fragment.categoryLayout.getVisibility() == View.GONE) {
                    this.fragment.showCategoryLayout();
                    // No fallback is given, so a row that is not laid out yet is focused after the
                    // next layout pass.
                    FocusHelper.focusItem(null, this.fragment.channelListLayout, this.fragment.categoryList, this.fragment.mainActivity.browsedGroupIndex);
                    return true;
                } else if (this.fragment.categoryList.getVisibility() == View.VISIBLE) {
                    FocusHelper.focusItem(null, this.fragment.channelListLayout, this.fragment.categoryList, this.fragment.mainActivity.browsedGroupIndex);
                    return true;
                }
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                if (this.fragment.epgLayout.getVisibility() == View.GONE) {
                    // The view tag must hold the item position as an Integer.
                    int pos = (Integer) view.getTag();
                    MainActivity mainActivity = this.fragment.mainActivity;
                    // A position past the end of currentChannels falls through to the visible-EPG
                    // check below.
                    if (mainActivity != null && pos < mainActivity.currentChannels.size()) {
                        ChBean chBean = this.fragment.mainActivity.currentChannels.get(pos);
                        if (this.fragment.showEpgFor(chBean)) {
                            // A negative position makes focusItem return without moving focus.
                            int playingPos = this.fragment.epgAdapter.findPlayingPosition();
                            // epgFocusView takes the focus when the playing row has no view yet.
                            FocusHelper.focusItem(this.fragment.epgFocusView, this.fragment.channelListLayout, this.fragment.epgList, playingPos);
                        }
                        // The key is consumed even when showEpgFor returns false.
                        return true;
                    }
                }
                if (this.fragment.epgLayout.getVisibility() == View.VISIBLE) {
                    // With the EPG already open, its current item is focused only when the adapter
                    // reports entries.
                    if (this.fragment.epgAdapter.getItemCount() > 0) {
                        int playingPos = this.fragment.epgAdapter.findPlayingPosition();
                        // With no entries the EPG stays open without moving focus, and the key is
                        // still consumed.
                        FocusHelper.focusItem(this.fragment.epgFocusView, this.fragment.channelListLayout, this.fragment.epgList, playingPos);
                    }
                    return true;
                }
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                // Up on any row but the first returns false, so the system moves focus up.
                int pos = (Integer) view.getTag();
                // Up on the first item wraps to the last one. Down on the last item wraps to 0.
                if (pos == 0 && this.fragment.mainActivity.currentChannels.size() > 0) {
                    FocusHelper.focusItem(null, this.fragment.channelListLayout, this.fragment.channelList, this.fragment.mainActivity.currentChannels.size() - 1);
                    return true;
                }
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && ((Integer) view.getTag()).intValue() == this.fragment.mainActivity.currentChannels.size() - 1) {
                FocusHelper.focusItem(null, this.fragment.channelListLayout, this.fragment.channelList, 0);
                return true;
            }
        }
        // Key-up events and other keys are left to default handling.
        return false;
    }
}
