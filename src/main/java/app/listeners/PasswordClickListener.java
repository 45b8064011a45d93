package app.listeners;

import android.view.View;
import android.widget.Toast;

import com.dorravik.live.R;
import com.dorravik.live.app.StartApplication;
import com.dorravik.live.ui.ChannelFragment;

import android.support.design.widget.LogUtils;

public final class PasswordClickListener implements View.OnClickListener {
    public final ChannelFragment channelFragment;

    public PasswordClickListener(ChannelFragment channelFragment) {
        this.channelFragment = channelFragment;
    }

    @Override
    public void onClick(View view) {
        // An empty entry only shows a tip.
        String pw = channelFragment.passwordInput.getText().toString();
        if (pw.isEmpty()) {
            Toast.makeText(channelFragment.context, channelFragment.getResources().getString(R.string.input_passwd_tip), Toast.LENGTH_LONG).show();
        } else {
            LogUtils.i("ChannelFragment", "mPassword check");
            // A match with the stored lock password ("PASSWORD", 0808 until the lock page sets
            // another) hides the password layout. A wrong entry shows the failure text and clears
            // the field, so the next attempt starts blank.
            if (StartApplication.preferences.getString("PASSWORD", "0808").equals(pw)) {
                channelFragment.hidePasswordLayout(true);
            } else {
                Toast.makeText(channelFragment.context, channelFragment.getResources().getString(R.string.password_result_fail), Toast.LENGTH_LONG).show();
                channelFragment.passwordInput.setText("");
            }
        }
    }
}
