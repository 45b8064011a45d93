/*
 * Keeps the favourites screen's position counter and its record of the last focused item in step
 * with focus changes.
 */
package app.listeners;

import android.view.View;

import com.dorravik.live.ui.FavoriteFragment;

public final class FavoriteFragmentFocusListener implements View.OnFocusChangeListener {

    public final FavoriteFragment fragment;

    public FavoriteFragmentFocusListener(FavoriteFragment favoriteFragment) {
        this.fragment = favoriteFragment;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            // The tag is a zero-based Integer index and the counter is one-based, so tag 0 gives
            // updateCount(1).
            int pos = (Integer) view.getTag();
            this.fragment.updateCount(pos + 1);
        }
        // This is set on focus loss too, so focusedView keeps pointing at the view that lost focus
        // until another one gains it.
        this.fragment.focusedView = view;
    }
}
