/*
 * Shows subscribed items in a vertical recycler view. The layout is inflated once and kept in
 * rootView. The first inflation and every EventBusType event each start a SubscribeLoadTask on a
 * new thread, and that task is handed the fragment itself. EventBus registration is added on
 * resume and removed on destroy, and a right key press from the menu tab moves focus to the first
 * row.
 */
package com.dorravik.live.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.LogUtils;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorravik.live.R;
import com.dorravik.live.base.BaseFragment;
import com.dorravik.live.bean.EventBusType;
import com.dorravik.live.db.VodDao;
import com.dorravik.live.view.MyLinearLayoutManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.listeners.SubscribeLoadTask;

import java.util.ArrayList;

import app.ui.FocusHelper;

import org.greenrobot.eventbus.ThreadMode;

import app.ui.adapter.SubscribeAdapter;

public class SubscribeFragment extends BaseFragment {
    public static final int INITIAL_INDEX = 0;
    public Context context;
    public RecyclerView recyclerView;
    public TextView noDataView;
    public ConstraintLayout listContainer;
    public ArrayList items = new ArrayList();
    public SubscribeAdapter adapter;
    public Handler handler = new Handler();
    /**
     * Bound to this fragment; when run it reads currentPosition and items to pick the row to
     * focus.
     */
    public PageLoader focusRestorer =new PageLoader(this);
    /**
     * Starts at INITIAL_INDEX, 0, the first row.
     */
    public int currentPosition = INITIAL_INDEX;
    public VodDao vodDao = VodDao.getInstance();



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Without a parent the view is not built, so no load task starts either.
        if (container == null) {
            return null;
        }
        context = inflater.getContext();
        // Because rootView is kept, a later onCreateView returns the same view and does not start
        // a second load.
        if (rootView == null) {
            // 防止重复加载布局
            rootView = inflater.inflate(R.layout.fragment_subscribe, container, false);
            // Drawable alpha runs from 0 to 255, so 200 leaves the background about 78% opaque.
            rootView.findViewById(R.id.subscribe_bg).getBackground().setAlpha(200);


            listContainer = rootView.findViewById(R.id.subscribe_list_re);

            recyclerView = rootView.findViewById(R.id.subscribe_list);
            noDataView = rootView.findViewById(R.id.subscribe_no_data);
            recyclerView.setLayoutManager(new MyLinearLayoutManager(LinearLayoutManager.VERTICAL));
            // The load runs off the main thread.
            new Thread(new SubscribeLoadTask(this)).start();
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Passing null drops every pending post, including a reload queued by onEvent that has not
        // run yet.
        handler.removeCallbacksAndMessages(null);
        // 判断EventBus是否有此订阅对象
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * 注册EventBus订阅
     */
    @Override
    public void onResume() {
        super.onResume();
        // The check matters because onResume runs on every return to the foreground, and EventBus
        // rejects registering the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            // 查找带@Subscribe注解的公有方法并逐个订阅
            EventBus.getDefault().register(this);
        }
    }

    /**
     * 处理页面事件
     *
     * @param keyCode 按键值
     * @param view    旧焦点View
     */
    @Override
    public boolean onKeyDown(View view, int keyCode) {

        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            switch (view.getId()) {
            case R.id.menu_tab_item_bg:
                // 如果列表不为空，移动到第一个成员
                if (items != null && items.size() > 0) {
                    FocusHelper.focusItem(null, recyclerView, recyclerView, 0);

                }
                // True is returned even for an empty list, so the key counts as handled even when
                // no row gets focus.
                return true;
            default:
                break;
            }
        }
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        MainActivity activity = (MainActivity) getActivity();

    }



    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void onEvent(EventBusType data) {
        LogUtils.i("SubscribeFragment","onSubscribeEvent ");
        // Going through handler lets onDestroy drop the reload if it has not started yet.
        handler.post(new Runnable() {
            @Override
            public void run() {
                new Thread(new SubscribeLoadTask(SubscribeFragment.this)).start();
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        LogUtils.i("SubscribeFragment","onHiddenChanged hidden:"+hidden);
        super.onHiddenChanged(hidden);
    }
}
