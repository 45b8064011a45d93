/*
 * Fragment with a Switch that reflects the "APPSWITCH" boolean preference, which defaults to
 * false, and hands changes to AppSwitchListener. The view is inflated and set up only while
 * rootView, which this class does not declare, is null. Later calls return the cached view without
 * reading the preference again.
 */
package com.dorravik.live.setUi;

import android.os.Bundle;
import android.support.design.widget.LogUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;

import com.dorravik.live.R;
import com.dorravik.live.app.StartApplication;
import com.dorravik.live.base.BaseFragment;

import listeners.AppSwitchListener;

public class SwitchFragment extends BaseFragment {

    public Switch switchView;
    @Override
    public final void onResume() {
        super.onResume();
    }
    @Override
    public final void onHiddenChanged(boolean hidden) {
        LogUtils.i("SwitchFragment", "onHiddenChanged hidden:" + hidden);
        super.onHiddenChanged(hidden);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With no container, nothing is built and rootView stays null, so a later call that has a
        // container can still create it.
        if (container == null) {
            return null;
        }
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.frag_switch, container, false);
            switchView = rootView.findViewById(R.id.appSwitch);
            // The saved state is applied before the listener is attached, so restoring it does not
            // fire AppSwitchListener.
            switchView.setChecked(StartApplication.preferences.getBoolean("APPSWITCH", false));
            switchView.setOnCheckedChangeListener(new AppSwitchListener());
        }
        return rootView;
    }
}
