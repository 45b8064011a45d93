package app.listeners;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.TextView;

import com.dorravik.live.R;
import com.dorravik.live.ui.InfoFragment;

/**
 * Handles focus on the feedback button. On focus it shows the question layout (layout1), hides the
 * contact layout and recolours both buttons. On losing focus only the hint text returns to white.
 * InfoButtonFocusListener does the reverse.
 */
public final class InfoFocusListener implements View.OnFocusChangeListener {
    public final InfoFragment fragment;
    public final TextView textView;
    public final ConstraintLayout layout;
    public final ConstraintLayout layout1;

    public InfoFocusListener(ConstraintLayout layout, ConstraintLayout layout1, TextView textView, InfoFragment fragment) {
        this.fragment = fragment;
        this.textView = textView;
        this.layout = layout;
        this.layout1 = layout1;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            textView.setTextColor(fragment.getResources().getColor(R.color.white));
            fragment.hintText.setTextColor(fragment.getResources().getColor(R.color.account_blue));
            if (layout.getVisibility() == View.VISIBLE) {
                layout.setVisibility(View.GONE);
            }
            if (layout1.getVisibility() != View.VISIBLE) {
                layout1.setVisibility(View.VISIBLE);
                return;
            }
            return;
        }
        // The view's resources: the success text takes the focus even after the page has left.
        fragment.hintText.setTextColor(view.getResources().getColor(R.color.white));
    }
}
