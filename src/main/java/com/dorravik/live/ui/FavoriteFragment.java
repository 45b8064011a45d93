/*
 * Shows the main activity's favorite channels in a vertical list with a position counter such as
 * "1/5". The view is inflated once and kept in rootView, and the list adapter is wired to focus,
 * key and click listeners, two of which receive this fragment. The activity is taken from
 * getActivity() in onCreate, or from the application object if that gave null; when neither gives
 * one, no adapter or counter is set. A right key press on the menu tab moves focus into the list.
 */
package com.dorravik.live.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.LogUtils;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.HashMap;

import com.dorravik.live.R;
import com.dorravik.live.app.StartApplication;
import listeners.FavoriteClickListener;
import app.listeners.FavoriteFragmentFocusListener;
import app.listeners.SubscribeKeyListener;
import app.ui.FocusHelper;
import app.ui.adapter.ChannelAdapter;
import com.dorravik.live.base.BaseFragment;
import com.dorravik.live.view.MyLinearLayoutManager;

public class FavoriteFragment extends BaseFragment{
    public static final int defaultIndex = 0;
    public RecyclerView channelList;
    public ConstraintLayout listContainer;
    public MainActivity activity;
    public TextView countText;
    /**
     * Within this class it is only read, starting as null, and handed to FocusHelper.focusItem on
     * a right key press from the menu tab.
     */
    public View focusedView = null;

    public Context context;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (MainActivity) getActivity();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        LogUtils.i("FavoriteFragment", "onHiddenChanged hidden:" + hidden);
        super.onHiddenChanged(hidden);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without a parent container no view is built and the fragment shows nothing.
        if (null == container) {
            return null;
        }
        context = inflater.getContext();
        // The inflated view is kept across calls, so later calls skip the lookups and adapter
        // setup and return the same list.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_fav, container, false);
            listContainer = rootView.findViewById(R.id.fav_channel_list_re);
            countText = rootView.findViewById(R.id.fav_channel_numbers);
            channelList = rootView.findViewById(R.id.fav_channel_list);
            channelList.setLayoutManager(new MyLinearLayoutManager(LinearLayoutManager.VERTICAL));
            if (activity == null) {
                activity = StartApplication.getInstance().mainActivity;
            }
            if (activity != null) {
                ChannelAdapter adapter = new ChannelAdapter(context, channelList, activity.favoriteChannels, new HashMap(), null, activity.chineseLocale);
                adapter.focusListener = new FavoriteFragmentFocusListener(this);
                adapter.keyListener = new SubscribeKeyListener();
                adapter.clickListener = new FavoriteClickListener(this);
                channelList.setAdapter(adapter);
                // With defaultIndex 0 this shows the first position, e.g. "1/8" for eight
                // favorites; it runs only once the activity is known because the count comes from
                // its list.
                updateCount(defaultIndex + 1);
            }
        }

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Returns true only when a right press on the menu tab item has moved focus into the list;
     * center and every other key give false.
     */
    @Override
    public boolean onKeyDown(View view, int keyCode) {
        boolean result = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if (view.getId() == R.id.menu_tab_item_bg) {
                    FocusHelper.focusItem(focusedView, channelList, channelList, 0);
                    result = true;
                }
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                break;
            case KeyEvent.KEYCODE_DPAD_UP:
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                break;
            case KeyEvent.KEYCODE_DPAD_CENTER:
                return false;
            default:
        }

        return result;
    }

    /**
     * Writes the 1-based position against the number of favorites held by the activity, e.g. index
     * 3 with 10 favorites shows "3/10".
     */
    public void updateCount(int index) {
        int count = activity.favoriteChannels.size();
        countText.setText(index + "/" + count);
    }
}
