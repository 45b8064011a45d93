/*
 * Handles D-pad keys on the search fragment's key views. Every key-down resets the timeout. Right
 * is consumed on keys tagged F, L, R, X, 4 or 0 while there is no result list to enter. Left is
 * consumed on keys tagged A, G, M, S, Y or 5 after posting message 64. Everything else returns
 * false.
 */
package app.listeners;

import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;

import com.dorravik.live.app.StartApplication;
import com.dorravik.live.ui.SearchFragment;

public final class SearchKeyListener implements View.OnKeyListener {
    public final SearchFragment searchFragment;

    public SearchKeyListener(SearchFragment searchFragment) {
        this.searchFragment = searchFragment;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            Handler handler = StartApplication.getInstance().handler;
            if (handler != null) {
                // 41: reset timeout task
                handler.sendEmptyMessage(41);
            }
            if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                // Right is blocked only while the channel list is gone or channelResults is empty;
                // otherwise focus may move on.
                if (searchFragment.channelList.getVisibility() == View.GONE || searchFragment.channelResults.size() == 0) {
                    String tag = (String) view.getTag();
                    // Every key view needs a String tag, since equals is called on it.
                    if (tag.equals("F") || tag.equals("L") || tag.equals("R") || tag.equals("X") || tag.equals("4") || tag.equals("0")) {
                        return true;
                    }
                }
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                String tag = (String) view.getTag();
                // Other keys let left move focus as usual.
                if (tag.equals("A") || tag.equals("G") || tag.equals("M") || tag.equals("S") || tag.equals("Y") || tag.equals("5")) {
                    if (handler != null) {
                        // 64: left key up
                        handler.sendEmptyMessage(64);
                    }
                    return true;
                }
            }
        }
        return false;
    }
}
