/*
 * Shows the fragment_app layout as a fragment, inflating it once and reusing the cached rootView
 * on later view creations.
 */
package com.dorravik.live.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorravik.live.R;
import com.dorravik.live.base.BaseFragment;
import android.support.design.widget.LogUtils;

public class AppFragment extends BaseFragment {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With no parent container nothing is inflated and the fragment has no view.
        if (container == null)
            return null;

        if (rootView == null) {
            // Inflated without attaching, because the fragment manager adds the returned view to
            // the container itself.
            rootView = inflater.inflate(R.layout.fragment_app, container, false);
        }

        return rootView;
    }

    @Override
    public final void onHiddenChanged(boolean hidden) {
        // Only logs the change and defers to the base class.
        LogUtils.i("AppFragment", "onHiddenChanged hidden:" + hidden);
        super.onHiddenChanged(hidden);
    }

    @Override
    public final void onResume() {
        super.onResume();
    }
}
