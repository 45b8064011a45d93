/*
 * Clears fragment.popup when the feedback popup closes, so the field stays null until
 * InfoFeedbackClickListener builds the next popup.
 */
package app.listeners;

import android.widget.PopupWindow;

import com.dorravik.live.ui.InfoFragment;

public final class InfoPopupDismissListener implements PopupWindow.OnDismissListener {
    public final InfoFragment fragment;

    public InfoPopupDismissListener(InfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onDismiss() {
        fragment.popup = null;
    }
}
