package app.listeners;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.TextView;

import com.dorravik.live.R;
import com.dorravik.live.ui.InfoFragment;

/**
 * For the contact button, this is the reverse of InfoFocusListener. On focus it shows the contact
 * layout (contactLayout), hides the question layout and turns its own text blue. Losing focus
 * changes nothing here; InfoFocusListener resets the colour.
 */
public final class InfoButtonFocusListener implements View.OnFocusChangeListener {
    public final InfoFragment fragment;
    public final ConstraintLayout contactLayout;
    public final ConstraintLayout questionLayout;
    public final TextView contactButton;

    public InfoButtonFocusListener(ConstraintLayout contactLayout, ConstraintLayout questionLayout, TextView contactButton, InfoFragment fragment) {
        this.fragment = fragment;
        this.contactLayout = contactLayout;
        this.questionLayout = questionLayout;
        this.contactButton = contactButton;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            fragment.hintText.setTextColor(fragment.getResources().getColor(R.color.white));
            if (contactLayout.getVisibility() != View.VISIBLE) {
                contactLayout.setVisibility(View.VISIBLE);
            }
            if (questionLayout.getVisibility() == View.VISIBLE) {
                questionLayout.setVisibility(View.GONE);
            }
            contactButton.setTextColor(fragment.getResources().getColor(R.color.account_blue));
        }
    }
}
