/*
 * Key handling for a result row of SearchFragment. On key-down, left sends focus back to the
 * fragment and right is swallowed. Every other key, and every key-up, returns false for default
 * handling.
 */
package app.listeners;

import android.view.KeyEvent;
import android.view.View;

import com.dorravik.live.ui.SearchFragment;

public final class SearchResultKeyListener implements View.OnKeyListener {
    public final SearchFragment fragment;
    public SearchResultKeyListener(SearchFragment fragment) { this.fragment = fragment; }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() != KeyEvent.ACTION_DOWN)
            return false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                final View emptyView =  this.fragment.emptyView;
                // Left focuses emptyView when set, else deleteButton, and is consumed.
                if(emptyView !=null)
                    emptyView.requestFocus();
                else
                    this.fragment.deleteButton.requestFocus();
                return true;
            // Right is consumed, so this view never passes focus rightwards.
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                return true;
            default:
                // Up and down fall back to the system focus search between results.
                return false;
        }
    }
}
