package app.listeners;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.TextView;

import com.dorravik.live.R;
import com.dorravik.live.ui.InfoFragment;

/**
 * For the contact button, this is the reverse of InfoFocusListener. On focus it shows the contact
 * layout (layout), hides the question layout and turns its own text blue. Losing focus changes
 * nothing here; InfoFocusListener resets the colour.
 */
public final class InfoButtonFocusListener implements View.OnFocusChangeListener {
    public final InfoFragment fragment;
    public final ConstraintLayout layout;
    public final ConstraintLayout layout1;
    public final TextView textView;

    public InfoButtonFocusListener(ConstraintLayout layout, ConstraintLayout layout1, TextView textView, InfoFragment fragment) {
        this.fragment = fragment;
        this.layout = layout;
        this.layout1 = layout1;
        this.textView = textView;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            fragment.hintText.setTextColor(fragment.getResources().getColor(R.color.white));
            if (layout.getVisibility() != View.VISIBLE) {
                layout.setVisibility(View.VISIBLE);
            }
            if (layout1.getVisibility() == View.VISIBLE) {
                layout1.setVisibility(View.GONE);
            }
            textView.setTextColor(fragment.getResources().getColor(R.color.account_blue));
        }
    }
}
