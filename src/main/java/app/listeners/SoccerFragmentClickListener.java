/*
 * Click handler that sends the match list back to its first item; the size check skips scrolling
 * when there are no matches.
 */
package app.listeners;

import android.view.View;

import com.dorravik.live.ui.SoccerFragment;

/**
 * Scrolls soccerList to the top only when soccerInfos has entries.
 */
public final class SoccerFragmentClickListener implements View.OnClickListener {

    public final SoccerFragment fragment;

    public SoccerFragmentClickListener(SoccerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        if (this.fragment.soccerInfos.size() > 0) {
            this.fragment.soccerList.scrollToPosition(0);
        }
    }
}
