package app.listeners;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.TextView;

import com.dorravik.live.R;
import com.dorravik.live.ui.InfoFragment;

/**
 * Handles focus on the feedback button. On focus it shows the question layout (questionLayout),
 * hides the contact layout and recolours both buttons. On losing focus only the hint text returns
 * to white.
 * InfoButtonFocusListener does the reverse.
 */
public final class InfoFocusListener implements View.OnFocusChangeListener {
    public final InfoFragment fragment;
    public final TextView contactButton;
    public final ConstraintLayout contactLayout;
    public final ConstraintLayout questionLayout;

    public InfoFocusListener(ConstraintLayout contactLayout, ConstraintLayout questionLayout, TextView contactButton, InfoFragment fragment) {
        this.fragment = fragment;
        this.contactButton = contactButton;
        this.contactLayout = contactLayout;
        this.questionLayout = questionLayout;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            contactButton.setTextColor(fragment.getResources().getColor(R.color.white));
            fragment.hintText.setTextColor(fragment.getResources().getColor(R.color.account_blue));
            if (contactLayout.getVisibility() == View.VISIBLE) {
                contactLayout.setVisibility(View.GONE);
            }
            if (questionLayout.getVisibility() != View.VISIBLE) {
                questionLayout.setVisibility(View.VISIBLE);
                return;
            }
            return;
        }
        // The view's resources: the success text takes the focus even after the page has left.
        fragment.hintText.setTextColor(view.getResources().getColor(R.color.white));
    }
}
