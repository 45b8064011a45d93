/*
 * Builds a side menu with two tabs, favorites and subscriptions, and puts the favorites page into
 * the activity's content_id container on the first view creation. tabItems and fragments are
 * filled in the same order, so a tab's position indexes its page in fragments; selectedTab and
 * currentFragment record what is shown, starting at defaultTab. The tab adapter's focus and key
 * listeners receive this fragment and so can read and change these fields. onKeyDown posts
 * messages to the application handler and moves focus from a list item back to the last focused
 * tab.
 */
package com.dorravik.live.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.LogUtils;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorravik.live.R;
import com.dorravik.live.app.StartApplication;
import app.listeners.MenuFocusListener;
import app.listeners.MenuKeyListener;
import app.ui.adapter.TabAdapter;
import com.dorravik.live.base.BaseFragment;
import com.dorravik.live.bean.MyTabItem;
import com.dorravik.live.view.MyLinearLayoutManager;

import java.util.ArrayList;

public class MenuFragment extends BaseFragment {
    public static final int defaultTab = 0;
    public ArrayList tabItems = new ArrayList<>();
    public ArrayList fragments;
    public RecyclerView tabList;

    public TabAdapter tabAdapter;
    public Context context;
    /**
     * Holds -1 until the first view creation sets it to defaultTab.
     */
    public int selectedTab = -1;
    public View lastFocusedView;
    public MainActivity activity;
    /**
     * The page placed into content_id; it starts as the favorites fragment.
     */
    public BaseFragment currentFragment = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (MainActivity) getActivity();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        LogUtils.i("MenuFragment", "onHiddenChanged hidden:" + hidden);
        super.onHiddenChanged(hidden);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (null == container) {
            return null;
        }
        context = inflater.getContext();
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_menu, container, false);
            // Tab 0 is favorites and tab 1 subscriptions, matching the order of pages added to
            // fragments below.
            MyTabItem tabItem = new MyTabItem();
            tabItem.setTabItemNormalIcon(R.mipmap.menu_fav_default);
            tabItem.setTabItemFocusIcon(R.mipmap.menu_fav_focus);
            tabItem.setTabItemText(getString(R.string.Favorites));
            tabItems.add(tabItem);

            tabItem = new MyTabItem();
            tabItem.setTabItemNormalIcon(R.mipmap.menu_list_default);
            tabItem.setTabItemFocusIcon(R.mipmap.menu_list_focus);
            tabItem.setTabItemText(getString(R.string.subscribe_list));
            tabItems.add(tabItem);

            fragments = new ArrayList();
            LogUtils.w("FavoriteFragment", "FavoriteFragment newInstance ");
            fragments.add(new FavoriteFragment());
            LogUtils.w("SubscribeFragment", "SubscribeFragment newInstance ");
            fragments.add(new SubscribeFragment());
            Fragment fragment = (Fragment) fragments.get(MenuFragment.defaultTab);
            // Uses the activity taken in onCreate; replace swaps out whatever fragment was in
            // content_id, and commit schedules the change rather than running it at once.
            FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.content_id, fragment);
            transaction.commit();
            currentFragment = (BaseFragment) fragment;
            selectedTab = MenuFragment.defaultTab;

            tabAdapter = new TabAdapter(context, tabItems);
            tabAdapter.focusListener = new MenuFocusListener(this);
            tabAdapter.keyListener = new MenuKeyListener(this);

            LogUtils.i("MenuFragment", "initView");
            tabList = rootView.findViewById(R.id.menu_tab);
            tabList.setLayoutManager(new MyLinearLayoutManager(LinearLayoutManager.VERTICAL));
            tabList.setAdapter(tabAdapter);

        }

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.i("MenuFragment", "onResume");
    }

    @Override
    public boolean onKeyDown(View v, int keyCode) {
        LogUtils.i("MenuFragment", "onKeyDown keyCode:" + keyCode + " view:" + v);
        // Message 41 goes to the application handler on every key press, before the key is
        // examined, whenever a handler exists.
        Handler handler = StartApplication.getInstance().handler;
        if (handler != null) {
            handler.sendEmptyMessage(41);
        }
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
                if (v != null) {
                    if ((v.getId() == R.id.menu_tab_item_bg)) {

                        int tag = (Integer) (v.getTag());

                    }
                }

                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                // Right on a list item returns focus to lastFocusedView, or to the first tab row
                // if none is recorded; true is returned even when no target is found, so the press
                // is consumed.
                if (v.getId() == R.id.menu_list_item) {
                    View focusView = lastFocusedView;
                    if (focusView == null) {
                        if (tabList == null) {
                            return true;
                        }
                        // fall back to the first tab
                        RecyclerView.ViewHolder holder = tabList.findViewHolderForAdapterPosition(0);
                        // The holder is null when position 0 has no laid-out row.
                        if (holder == null) {
                            return true;
                        }
                        focusView = holder.itemView;
                    }
                    focusView.requestFocus();
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                // Left sends message 64 when a handler exists and always consumes the press.
                if (handler != null) {
                    handler.sendEmptyMessage(64);
                }
                return true;
            case KeyEvent.KEYCODE_DPAD_CENTER:
                return false;
            default:
                break;
        }
        // Up, down, and right on views other than list items end here with false.
        return false;
    }
}
