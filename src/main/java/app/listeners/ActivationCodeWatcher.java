/*
 * Formats the activation code field as the user types, capping the text at 19 characters and
 * inserting a dash after each group of four. Every change writes the current text into
 * ActivatorActivity.savedText, so on the next call savedText holds the previous value and tells
 * deletion from typing.
 */
package app.listeners;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

import com.dorravik.live.R;
import com.dorravik.live.ui.ActivatorActivity;

public final class ActivationCodeWatcher implements TextWatcher {
    public final ActivatorActivity activity;

    public ActivationCodeWatcher(ActivatorActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // Deletion is found by comparing the new length with the text stored on the previous call.
        // Going from ABCD- to ABCD gives 4 < 5, so the dash is not put straight back.
        boolean deleting = activity.savedText != null && s.length() < activity.savedText.length();
        activity.savedText = s.toString();
        if (activity.savedText.length() > 19) {
            String newStr = activity.savedText.substring(0, 19);
            android.support.design.widget.LogUtils.w("ActivatorActivity", "newStr=" + newStr);
            // Setting the text re-enters this method with 19 characters; that call counts as
            // deleting and changes nothing.
            activity.inputField.setText(newStr);
            int position = newStr.length();
            activity.inputField.setSelection(position);
            Toast.makeText(activity, activity.getString(R.string.had_input_16bit), Toast.LENGTH_SHORT).show();
        } else if (activity.savedText != null && !deleting) {
            // While typing, a dash is added after lengths 4, 9 and 14. The re-entrant call then
            // sees 5, 10 or 15 and leaves the text alone.
            if (activity.savedText.length() == 4 || activity.savedText.length() == 9 || activity.savedText.length() == 14) {
                activity.savedText = activity.savedText + '-';
                activity.inputField.setText(activity.savedText);
                int position = activity.savedText.length();
                activity.inputField.setSelection(position);
            }
        }
    }
}
