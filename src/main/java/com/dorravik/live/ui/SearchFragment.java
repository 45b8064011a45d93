/*
 * Builds an on-screen search page where a six-column grid of letter and digit keys edits a query,
 * and each edit lists matching channels. Clicks on keys and on the clear and delete buttons all
 * arrive at onClick. It rebuilds queryBuilder from the current input text and then calls
 * updateSearchResults, which writes the query back into searchInput, asks
 * VodDao.queryChBeanByPinyin for matches and refills channelResults, the list behind
 * channelAdapter. Views and adapters are wired once per rootView in onCreateView, and focus and
 * key events go to listener objects that each receive this fragment.
 */
package com.dorravik.live.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.LogUtils;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorravik.live.R;
import com.dorravik.live.app.StartApplication;
import com.dorravik.live.base.BaseFragment;
import com.dorravik.live.db.VodDao;
import com.dorravik.live.view.MyLinearLayoutManager;

import app.ui.adapter.ChannelListAdapter;
import app.ui.adapter.MenuAdapter;
import app.ui.FocusHelper;
import app.listeners.ClearIconFocusListener;
import app.listeners.DeleteIconFocusListener;
import app.listeners.SearchFocusListener;
import app.listeners.SearchItemClickListener;
import app.listeners.SearchKeyListener;
import app.listeners.SearchResultKeyListener;
import app.listeners.SearchRightKeyGuard;
import app.listeners.SearchRightKeyListener;
import app.ui.dialog.SpacingDecoration;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Serves as the click listener for the clear button, the delete button and every key in the
 * keyboard grid, since onCreateView registers this on all three.
 */
public class SearchFragment extends BaseFragment implements View.OnClickListener {

    //键盘
    public RecyclerView keyBoardList;
    //清空按钮
    public ImageView clearButton;
    //删除按钮
    public ImageView deleteButton;
    public EditText searchInput;
    //搜索结果数量
    public TextView resultCountText;
    //搜索结果列表
    public RecyclerView channelList;
    public ChannelListAdapter channelAdapter;
    //未找到结果的提示
    public TextView noResultText;
    //结果数量的文字容器
    public LinearLayout resultContainer;
    public View emptyView;
    //键盘数据
    public ArrayList<String> keyItems = new ArrayList<String>();
    /**
     * Holds thirty-six keys: the 26 letters, then the digits 1 to 9 and 0. That fills the
     * six-column grid in exactly six rows.
     */
    public String[] keys_array = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R",
            "S", "T", "U", "V", "W", "X", "Y", "Z", "1", "2", "3", "4", "5", "6", "7", "8", "9", "0"};

    public VodDao vodDao = VodDao.getInstance();

    /**
     * A raw list handed to channelAdapter's constructor; updateSearchResults clears and refills
     * this same list and then notifies the adapter.
     */
    public ArrayList channelResults = new ArrayList();

    /**
     * Null until the first handled onClick. updateSearchResults reads it, so that method depends
     * on onClick having set it first.
     */
    public StringBuilder queryBuilder;

    public Context context;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without a parent container no view is built and null is returned.
        if (container == null) {
            return null;
        }
        context = inflater.getContext();
        // When rootView is already set, this block is skipped and the existing view returned, so
        // keyItems is not filled with a second copy of every key.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_search, container, false);
            // Drawable alpha runs from 0 to 255, so 200 leaves the background about 78 percent
            // opaque.
            rootView.findViewById(R.id.search_bg).getBackground().setAlpha(200);
            clearButton = rootView.findViewById(R.id.search_key_clear);
            deleteButton = rootView.findViewById(R.id.search_key_del);
            keyBoardList = rootView.findViewById(R.id.search_key_board);
            searchInput = rootView.findViewById(R.id.search_input);
            resultCountText = rootView.findViewById(R.id.search_result);
            channelList = rootView.findViewById(R.id.channel_result);
            noResultText = rootView.findViewById(R.id.search_no_found);
            resultContainer = rootView.findViewById(R.id.search_result_text_re);
            clearButton.setOnClickListener(this);
            deleteButton.setOnClickListener(this);
            // The clear and delete buttons get different key listeners and their own focus
            // listeners; each listener is given this fragment.
            clearButton.setOnKeyListener(new SearchRightKeyListener(this));
            clearButton.setOnFocusChangeListener(new ClearIconFocusListener(this));
            deleteButton.setOnKeyListener(new SearchRightKeyGuard(this));
            deleteButton.setOnFocusChangeListener(new DeleteIconFocusListener(this));
            // Six columns over the 36 keys give six rows; the orientation set next makes the grid
            // scroll vertically.
            LinearLayoutManager keyBoardManager = new GridLayoutManager(context, 6);
            keyBoardManager.setOrientation(LinearLayoutManager.VERTICAL);
            keyBoardList.setLayoutManager(keyBoardManager);
            // The same spacing dimension is passed for both arguments of the decoration.
            keyBoardList.addItemDecoration(new SpacingDecoration((int) context.getResources().getDimension(R.dimen._6dp_in1080p), (int) context.getResources().getDimension(R.dimen._6dp_in1080p)));
            channelList.setLayoutManager(new MyLinearLayoutManager(LinearLayoutManager.VERTICAL));
            for (int i = 0; i < keys_array.length; i++) {
                keyItems.add(keys_array[i]);
            }
            MenuAdapter keyAdapter = new MenuAdapter(context, keyItems);
            // Key presses return to onClick, where the alpha_item case appends the pressed view's
            // tag to the query.
            keyAdapter.clickListener = this;
            keyAdapter.focusListener = new SearchFocusListener(this);
            keyAdapter.keyListener = new SearchKeyListener(this);
            keyBoardList.setAdapter(keyAdapter);
            channelAdapter = new ChannelListAdapter(context, channelResults);
            channelAdapter.keyListener = new SearchResultKeyListener(this);
            channelAdapter.clickListener = new SearchItemClickListener(this);
            channelList.setAdapter(channelAdapter);
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        LogUtils.i("SearchFragment", "onHiddenChanged hidden:" + hidden);
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        // Each handled case builds a fresh queryBuilder; ids outside the three cases return before
        // any search runs.
        switch (v.getId()) {
            case R.id.alpha_item:
                // Starting from the input's current text keeps the builder in step with what is
                // shown. Example: input "AB" and a key tagged "C" give "ABC".
                queryBuilder = new StringBuilder(searchInput.getText().toString());
                queryBuilder.append(v.getTag());
                break;
            case R.id.search_key_clear:
                // Clearing yields an empty query, which updateSearchResults shows as the no-result
                // state.
                queryBuilder = new StringBuilder();
                break;
            case R.id.search_key_del:
                queryBuilder = new StringBuilder(searchInput.getText().toString());
                // Only a non-empty query loses its last character, so "ABC" becomes "AB", while ""
                // stays "" and still refreshes the results.
                if (queryBuilder.length() >= 0 && queryBuilder.length() != 0) {
                    queryBuilder.deleteCharAt(queryBuilder.length() - 1);
                }
                break;
            default:
                return;
        }
        updateSearchResults();
    }

    /**
     * Shows the query in the input and refills channelResults. An empty query hides the result
     * views and shows the no-result text.
     */
    public final void updateSearchResults() {
        String query = queryBuilder.toString();
        // Writing the query back into searchInput is what lets the next onClick read the current
        // query from the input text.
        searchInput.setText(query);
        channelResults.clear();
        LogUtils.i("SearchFragment", "readyToSearch str:" + query.toLowerCase());
        if (!query.isEmpty()) {
            // The lookup uses the lower-cased query, so keys typed as "AB" search for "ab".
            List channels = vodDao.queryChBeanByPinyin(query.toLowerCase());
            if (channels != null && channels.size() > 0) {
                // LinkedHashSet drops repeated entries by equals and hashCode and keeps first-seen
                // order. Results [x, y, x] become [x, y] and the count reads 2. Copying the set
                // back into channels keeps the count and the list in agreement.
                Set uniqueChannels = new LinkedHashSet();
                uniqueChannels.addAll(channels);
                channels.clear();
                channels.addAll(uniqueChannels);
                resultCountText.setText(String.valueOf(channels.size()));
                channelResults.addAll(channels);
                noResultText.setVisibility(View.GONE);
                resultCountText.setVisibility(View.VISIBLE);
                resultContainer.setVisibility(View.VISIBLE);
                channelList.setVisibility(View.VISIBLE);
            } else {
                // A non-empty query with no matches sets the count to 0 and shows the no-result
                // text.
                resultCountText.setText("0");
                // This branch leaves the visibility of resultContainer and resultCountText as it
                // was, so they stay hidden if an earlier empty query hid them.
                noResultText.setVisibility(View.VISIBLE);
                channelList.setVisibility(View.GONE);
            }
        } else {
            // An empty query hides the count, its container and the list, and shows only the
            // no-result text.
            noResultText.setVisibility(View.VISIBLE);
            resultContainer.setVisibility(View.GONE);
            channelList.setVisibility(View.GONE);
            resultCountText.setVisibility(View.GONE);
        }
        // Runs on every path, including the empty query after a clear, so the list always matches
        // the freshly cleared and refilled channelResults.
        channelAdapter.notifyDataSetChanged();
    }

    @Override
    public final boolean onKeyDown(View view, int keyCode) {
        // Message 41 goes to the application handler on every key event that reaches this method,
        // before the key is checked. It is skipped only when the handler is null.
        Handler handler = StartApplication.getInstance().handler;
        if (handler != null) {
            handler.sendEmptyMessage(41);
        }
        // Right on a menu_list_item moves focus to position 0 of the keyboard grid and consumes
        // the key, even when keyBoardList is still null. Every other key returns false so it can
        // be handled elsewhere.
        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && view.getId() == R.id.menu_list_item) {
            if (keyBoardList != null) {
                FocusHelper.focusItem(null, keyBoardList, keyBoardList, 0);
            }
            return true;
        }
        return false;
    }

}
