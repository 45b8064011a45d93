/*
 * Builds and shows the feedback popup each time the feedback entry is clicked. It inflates
 * dialog_feedback and wires the popup's views to FeedbackDoneClickListener, InfoFocusListener and
 * InfoButtonFocusListener. A FeedbackAdapter over fragment.problemItems fills the question list.
 * The new PopupWindow and the feedback button are stored on the fragment because those listeners
 * read fragment.popup and fragment.hintText, and InfoPopupDismissListener clears the popup field
 * when the window closes.
 */
package app.listeners;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorravik.live.R;
import com.dorravik.live.ui.InfoFragment;
import com.dorravik.live.view.MyLinearLayoutManager;
import app.ui.adapter.FeedbackAdapter;

public final class InfoFeedbackClickListener implements View.OnClickListener {
    public final InfoFragment fragment;

    public InfoFeedbackClickListener(InfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        Context context = fragment.context;
        ConstraintLayout container = fragment.infoContainer;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with a null root gives a detached view tree, which the popup window then
        // hosts.
        View popupView = inflater.inflate(R.layout.dialog_feedback, null, false);
        ConstraintLayout contactLayout = popupView.findViewById(R.id.feedback_contact_re);
        ConstraintLayout questionLayout = popupView.findViewById(R.id.feedback_question_re);
        RecyclerView problemRv = popupView.findViewById(R.id.feedback_question_list);
        TextView tipTv = popupView.findViewById(R.id.feedback_tip);

        ConstraintLayout statusLayout = popupView.findViewById(R.id.feedback_status_re);
        ImageView statusIv = popupView.findViewById(R.id.feedback_status_icon);
        TextView statusTv = popupView.findViewById(R.id.feedback_status_text);
        TextView statusButton = popupView.findViewById(R.id.feedback_status_button);

        TextView contactTv = popupView.findViewById(R.id.contact_button);
        // The feedback button is stored as fragment.hintText before the focus listeners are
        // created, since both listeners recolour it through the fragment.
        fragment.hintText = popupView.findViewById(R.id.feedback_button);

        statusButton.setOnClickListener(new FeedbackDoneClickListener(fragment, tipTv, problemRv, statusLayout, statusButton));
        fragment.hintText.setOnFocusChangeListener(new InfoFocusListener(contactLayout, questionLayout, contactTv, fragment));
        contactTv.setOnFocusChangeListener(new InfoButtonFocusListener(contactLayout, questionLayout, contactTv, fragment));

        problemRv.setLayoutManager(new MyLinearLayoutManager(RecyclerView.VERTICAL));

        // The size is match-parent in both directions. The true flag makes the popup
        // focusable so it receives key events.
        fragment.popup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        fragment.popup.setOnDismissListener(new InfoPopupDismissListener(fragment));

        FeedbackAdapter adapter = new FeedbackAdapter(fragment.context, fragment.problemItems);
        // Question clicks receive the same tip, list and status views as the done button, plus the
        // status icon and text.
        adapter.clickListener = new QuestionClickListener(fragment, tipTv, problemRv, statusIv, statusTv, statusLayout, statusButton);
        adapter.keyListener = new FeedbackKeyListener(fragment);

        // Focus goes to the feedback button first, and its InfoFocusListener shows the question
        // layout and hides the contact layout.
        fragment.hintText.requestFocus();
        problemRv.setAdapter(adapter);
        // The container only supplies the window token; the popup is centred with zero offsets.
        fragment.popup.showAtLocation(container, Gravity.CENTER, 0, 0);
    }
}
