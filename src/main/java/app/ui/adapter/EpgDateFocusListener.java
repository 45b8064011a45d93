/*
 * Recolors the week and date labels of EPG date rows as focus moves, then forwards the event to
 * the adapter's focusChangeListener. A row losing focus turns red and is stored in the adapter's
 * focusedView. A row gaining focus turns white, and so does the stored view. A label missing from
 * a row is skipped.
 */
package app.ui.adapter;

import android.support.v4.app.TextHelper;
import android.view.View;
import android.widget.TextView;

import com.dorravik.live.R;

/**
 * EPG date item focus listener
 */
public final class EpgDateFocusListener implements View.OnFocusChangeListener {

    public final EpgDateAdapter dateAdapter;

    public EpgDateFocusListener(EpgDateAdapter adapter) {
        this.dateAdapter = adapter;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        TextView weekView;
        TextView dateView;
        if (hasFocus) {
            // focusedView holds the row that most recently lost focus; its labels go back to white
            // before the newly focused row is styled.
            if (dateAdapter.focusedView != null) {
                // Reset styles for previous selected
                weekView = (TextView) dateAdapter.focusedView.findViewById(R.id.epg_date_item_week);
                dateView = (TextView) dateAdapter.focusedView.findViewById(R.id.epg_date_item_date);
                if (weekView != null) {
                    TextHelper.setTextColor(dateAdapter.context, R.color.white, weekView);
                }
                if (dateView != null) {
                    TextHelper.setTextColor(dateAdapter.context, R.color.white, dateView);
                }
            }
            // Style the focused item
            weekView = (TextView) v.findViewById(R.id.epg_date_item_week);
            dateView = (TextView) v.findViewById(R.id.epg_date_item_date);
            if (weekView != null) {
                TextHelper.setTextColor(dateAdapter.context, R.color.white, weekView);
            }
            if (dateView != null) {
                TextHelper.setTextColor(dateAdapter.context, R.color.white, dateView);
            }
        } else {
            // Set style for unfocused item and remember it
            weekView = (TextView) v.findViewById(R.id.epg_date_item_week);
            dateView = (TextView) v.findViewById(R.id.epg_date_item_date);
            if (weekView != null) {
                TextHelper.setTextColor(dateAdapter.context, R.color.red, weekView);
            }
            if (dateView != null) {
                TextHelper.setTextColor(dateAdapter.context, R.color.red, dateView);
            }
            // Storing the view here, on focus loss, lets the next focus gain find that row and
            // reset it.
            dateAdapter.focusedView = v;
        }
        // The event is forwarded after the setTextColor calls, whichever way focus moved.
        if (dateAdapter.focusChangeListener != null) {
            dateAdapter.focusChangeListener.onFocusChange(v, hasFocus);
        }
    }
}
