/*
 * Runs the feedback screen's send flow after a question is chosen. The clicked row's int tag
 * indexes problemItems, and the chosen text is logged. The list and tip give way to a pending
 * panel. A callback posted on that panel with a delay then switches it to the success state and
 * moves focus to commitSuccess. The success step is driven only by the timer in this code.
 */
package app.listeners;

import android.support.constraint.ConstraintLayout;
import android.support.v4.app.TextHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorravik.live.R;
import com.dorravik.live.ui.InfoFragment;

/**
 * Handles choosing a feedback question. It hides the tip and the question list and shows a pending status;
 * after 5000 ms it shows the success text and focuses commitSuccess.
 */
public final class QuestionClickListener implements View.OnClickListener {
    public final InfoFragment infoFragment;
    /**
     * Views captured at construction; the delayed callback updates these same references.
     */
    public final TextView tipView;
    public final RecyclerView questionList;
    public final ImageView pendingIcon;
    public final TextView statusText;
    public final ConstraintLayout pendingFeedback;
    public final TextView commitSuccess;

    public QuestionClickListener(InfoFragment infoFragment, TextView tipView, RecyclerView questionList, ImageView pendingIcon, TextView statusText, ConstraintLayout pendingFeedback, TextView commitSuccess) {
        this.infoFragment = infoFragment;
        this.tipView = tipView;
        this.questionList = questionList;
        this.pendingIcon = pendingIcon;
        this.statusText = statusText;
        this.pendingFeedback = pendingFeedback;
        this.commitSuccess = commitSuccess;
    }

    @Override
    public void onClick(View v) {
        int pos = (int) v.getTag();
        // Only the upper bound of the tag is checked against problemItems; a tag at or past the
        // end does nothing.
        if (pos < infoFragment.problemItems.size()) {
            TextHelper.appendAndLog(TextHelper.builder("select question:"), (String) infoFragment.problemItems.get(pos), "InfoFragment");
            this.tipView.setVisibility(View.GONE);
            questionList.setVisibility(View.GONE);
            pendingIcon.setBackgroundResource(R.mipmap.loanding);
            statusText.setText(infoFragment.getResources().getString(R.string.notice_tip));
            pendingFeedback.setVisibility(View.VISIBLE);
            // Each accepted click posts its own callback and nothing cancels it, so two clicks
            // within 5000 ms run the success update twice.
            pendingFeedback.postDelayed(new Runnable() {
                @Override
                public void run() {
                    pendingIcon.setBackgroundResource(R.mipmap.ativo);
                    // The view's resources, as the page may have left its activity by now.
                    statusText.setText(statusText.getResources().getString(R.string.send_success_tip));
                    commitSuccess.setVisibility(View.VISIBLE);
                    commitSuccess.requestFocus();
                }
            }, 5000);
        }
    }
}
