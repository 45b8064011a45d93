/*
 * Shows a static message page: the layout is inflated once into rootView on the first call with a
 * container and returned on later calls, and no data, listeners or key handling are attached.
 */
package com.dorravik.live.ui;

import android.os.Bundle;
import android.support.design.widget.LogUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorravik.live.R;
import com.dorravik.live.base.BaseFragment;

public class MessageFragment extends BaseFragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        LogUtils.i("MessageFragment", "onHiddenChanged hidden:" + hidden);
        super.onHiddenChanged(hidden);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A null container gives no view.
        if (null == container) {
            return null;
        }
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_message, container, false);
        }

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
