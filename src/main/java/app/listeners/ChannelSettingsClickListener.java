/*
 * Opens a new SetDialog under the tag SetDialog each time the view is clicked, through the host
 * activity's support fragment manager; the host must be an AppCompatActivity or the cast fails.
 */
package app.listeners;

import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.dorravik.live.setUi.SetDialog;
import com.dorravik.live.ui.ChannelFragment;

public class ChannelSettingsClickListener implements View.OnClickListener {

    public final ChannelFragment fragment;

    public ChannelSettingsClickListener(ChannelFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        SetDialog setDialog = new SetDialog();
        setDialog.show(((AppCompatActivity) fragment.getActivity()).getSupportFragmentManager(), "SetDialog");
    }
}
