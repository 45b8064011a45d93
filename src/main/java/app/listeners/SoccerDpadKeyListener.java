package app.listeners;

import android.view.KeyEvent;
import android.view.View;

import com.dorravik.live.ui.SoccerFragment;
import app.ui.FocusHelper;

public final class SoccerDpadKeyListener implements View.OnKeyListener {
    public final SoccerFragment fragment;

    public SoccerDpadKeyListener(SoccerFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Returns true for every key, down and up alike, so the view gets no default focus movement.
     * Left goes to the first match; up goes to the selected category.
     */
    @Override
    public final boolean onKey(View view, int key, KeyEvent event) {
        if (event.getAction() == 0) {
            if (key == 21) {
                FocusHelper.focusItem(fragment.selectedCategoryView, fragment.soccerList, fragment.soccerList, 0);
            } else if (key == 19) {
                FocusHelper.focusItem(null, fragment.categoryList, fragment.categoryList, fragment.selectedCategoryIndex);
            }
        }
        return true;
    }
}
