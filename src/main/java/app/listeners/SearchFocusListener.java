/*
 * Stores in emptyView the search fragment's view whose focus last changed, on every gain and every
 * loss of focus.
 */
package app.listeners;

import android.view.View;

import com.dorravik.live.ui.SearchFragment;

public final class SearchFocusListener implements View.OnFocusChangeListener {
    public final SearchFragment searchFragment;

    public SearchFocusListener(SearchFragment searchFragment) {
        this.searchFragment = searchFragment;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        searchFragment.emptyView = view;
    }
}
