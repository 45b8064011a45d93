/*
 * Passes clicks on a date row to EpgDateAdapter's clickListener, which is looked up on each click,
 * and ignores the click when that field is null.
 */
package app.ui.adapter;

import android.view.View;

public final class EpgDateClickListener implements View.OnClickListener {

    public final EpgDateAdapter dateAdapter;

    public EpgDateClickListener(EpgDateAdapter adapter) {
        this.dateAdapter = adapter;
    }

    @Override
    public void onClick(View v) {
        if (dateAdapter.clickListener != null) {
            dateAdapter.clickListener.onClick(v);
        }
    }
}
