package app.ui.adapter;

import android.view.View;

/**
 * Unlike the other click listeners here, this one forwards nothing to an adapter-level listener.
 */
public final class SoccerCategoryClickListener implements View.OnClickListener {

    public final SoccerCategoryAdapter adapter;

    public SoccerCategoryClickListener(SoccerCategoryAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // Clicks on soccer categories are not handled here.
    }
}
