/*
 * Handles the done button of the feedback popup built by InfoFeedbackClickListener, which hands it
 * the popup's tip, question list and status views.
 */
package app.listeners;

import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dorravik.live.ui.InfoFragment;

public final class FeedbackDoneClickListener implements View.OnClickListener {
    public final InfoFragment fragment;
    public final TextView tipView;
    public final RecyclerView questionList;
    public final ConstraintLayout statusLayout;
    public final TextView statusButton;

    public FeedbackDoneClickListener(InfoFragment fragment, TextView tipView, RecyclerView questionList, ConstraintLayout statusLayout, TextView statusButton) {
        this.fragment = fragment;
        this.tipView = tipView;
        this.questionList = questionList;
        this.statusLayout = statusLayout;
        this.statusButton = statusButton;
    }

    @Override
    public final void onClick(View view) {
        /* show the question list again */
        tipView.setVisibility(View.VISIBLE);
        questionList.setVisibility(View.VISIBLE);
        statusLayout.setVisibility(View.GONE);
        statusButton.setVisibility(View.GONE);
        // Dismissing fires InfoPopupDismissListener, which sets fragment.popup to null, so the
        // popup is reached through the fragment only at this last step.
        fragment.popup.dismiss();
    }
}
