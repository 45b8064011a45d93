/*
 * Handles the confirm click on LockFragment's password box. It compares the typed text with the
 * fragment's password field and saves a new password through PrefsUtil. The field is the only copy
 * that is compared, so the first non-empty entry both sets and stores the password, and later
 * clicks are checked against it. Messages come from string resources and are shown as long toasts.
 */
package app.listeners;

import android.view.View;
import android.widget.Toast;

import com.dorravik.live.R;
import com.dorravik.live.ui.LockFragment;
import app.ui.FocusHelper;
import app.ui.PrefsUtil;

public final class LockPasswordClickListener implements View.OnClickListener  {
    public final LockFragment fragment;
    public LockPasswordClickListener(LockFragment fragment) { this.fragment = fragment; }

    @Override
    public final void onClick(View v) {
        // Compared as typed, with no trimming, so " 1234" does not match "1234".
        String pw = this.fragment.passwordInput.getText().toString();
        // Empty input only shows a hint and changes nothing.
        if (pw.isEmpty()) {
            Toast.makeText(this.fragment.context, this.fragment.getResources().getString(R.string.input_passwd_tip), Toast.LENGTH_LONG).show();
            return;
        }

        // With no stored password, the input becomes the password and is saved under "PASSWORD".
        // Nothing is unlocked on this click.
        if (this.fragment.password.isEmpty()) {
            this.fragment.password = pw;
            PrefsUtil.putPref("PASSWORD", pw);
            return;
        }
        // A match focuses the first category, then hides the password box, so the focus never
        // leaves the page. Any mismatch falls through to the failure toast.
        if (this.fragment.password.equals(pw)) {
            // The category container is shown before focusing, since a row inside a GONE container
            // cannot take focus.
            this.fragment.categoriesContainer.setVisibility(View.VISIBLE);
            // Container and list are the same view. The list takes focus first, and row 0 follows
            // after layout if it is not bound yet.
            FocusHelper.focusItem(null, this.fragment.categoriesList, this.fragment.categoriesList, 0);
            this.fragment.passwordContainer.setVisibility(View.GONE);
            return;
        }
        Toast.makeText(this.fragment.context, this.fragment.getResources().getString(R.string.password_result_fail), Toast.LENGTH_LONG).show();
    }
}
