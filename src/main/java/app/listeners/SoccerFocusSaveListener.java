/*
 * Remembers the last focused match view in fragment.selectedMatchView. Losing focus leaves it set,
 * so the key listeners can send focus back to that match.
 */
package app.listeners;

import android.view.View;

import com.dorravik.live.ui.SoccerFragment;

public class SoccerFocusSaveListener implements View.OnFocusChangeListener {

    public final SoccerFragment fragment;

    public SoccerFocusSaveListener(SoccerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            fragment.selectedMatchView = view;
        }
    }
}
