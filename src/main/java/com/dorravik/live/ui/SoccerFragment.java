/*
 * Builds a soccer schedule page from three linked lists: dates from the range pageDates builds, a
 * horizontal row of category titles headed by an "all" entry, and the matches VodDao returns for
 * the selected date. onCreateView builds all of this once per rootView. It starts with today's
 * date and the "all" category selected, and loads the first match list with a null title.
 * Selection state lives in the public fields, which the focus, key and click listeners receive
 * together with this fragment. onKeyDown moves focus into the category row when right is pressed
 * on a menu_list_item.
 */
package com.dorravik.live.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.LogUtils;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dorravik.live.R;
import com.dorravik.live.app.StartApplication;
import com.dorravik.live.base.BaseFragment;
import com.dorravik.live.bean.SoccerCategory;
import com.dorravik.live.bean.SoccerInfo;
import com.dorravik.live.db.VodDao;
import com.dorravik.live.view.MyLinearLayoutManager;

import app.ui.adapter.EpgDateAdapter;
import app.ui.adapter.SoccerCategoryAdapter;
import app.ui.adapter.SoccerListAdapter;
import app.ui.FocusHelper;
import app.listeners.SoccerCategoryFocusListener;
import app.listeners.SoccerDateFocusListener;
import app.listeners.SoccerDpadKeyListener;
import app.listeners.SoccerFocusSaveListener;
import app.listeners.SoccerFragmentClickListener;
import app.listeners.SoccerFragmentItemDecoration;
import app.listeners.SoccerFragmentKeyListener;
import app.listeners.SoccerItemClickListener;
import app.listeners.SoccerKeyListener;
import app.listeners.SoccerNavKeyListener;
import app.listeners.SoccerUpArrowFocusListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class SoccerFragment extends BaseFragment {

    public static final int DEFAULT_INDEX = 0;
    public RecyclerView dateList;
    public RecyclerView categoryList;
    public RecyclerView soccerList;
    public ImageView topButton;
    public EpgDateAdapter dateAdapter;
    public SoccerListAdapter soccerAdapter;

    public VodDao vodDao = VodDao.getInstance();
    /**
     * The yyyy-MM-dd pattern gives selectedDate a zero-padded year-month-day string for the VodDao
     * queries.
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Replaced by the result of pageDates in onCreateView; the empty list only holds until then.
     */
    public ArrayList<String> dates = new ArrayList<String>();
    public String selectedDate = null;
    public ArrayList<String> categoryNames = new ArrayList<>();
    public View selectedCategoryView = null;
    public String selectedCategory = null;
    /**
     * Index into categoryNames. 0 is the "all" entry, which is always added first.
     */
    public int selectedCategoryIndex = DEFAULT_INDEX;

    /**
     * The same list is handed to soccerAdapter when that adapter is built.
     */
    public ArrayList<SoccerInfo> soccerInfos = new ArrayList<SoccerInfo>();
    public View selectedMatchView = null;

    public Context context;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without a parent container no view is built and null is returned.
        if (container == null) {
            return null;
        }
        context = inflater.getContext();
        // The root view is inflated once and then reused. Later calls skip the wiring, so
        // categoryNames and soccerInfos are not filled twice.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_soccer, container, false);
            dateList = rootView.findViewById(R.id.soccer_date_list);
            categoryList = rootView.findViewById(R.id.soccer_category_list);
            soccerList = rootView.findViewById(R.id.soccer_list);
            topButton = rootView.findViewById(R.id.soccer_top_button);
            topButton.setOnFocusChangeListener(new SoccerUpArrowFocusListener(this));
            topButton.setOnKeyListener(new SoccerDpadKeyListener(this));
            topButton.setOnClickListener(new SoccerFragmentClickListener(this));
            soccerList.setLayoutManager(new MyLinearLayoutManager(LinearLayoutManager.VERTICAL));
            dateList.setLayoutManager(new MyLinearLayoutManager(LinearLayoutManager.VERTICAL));
            categoryList.setLayoutManager(new MyLinearLayoutManager(LinearLayoutManager.HORIZONTAL));
            categoryList.addItemDecoration(new SoccerFragmentItemDecoration(this));
            // selectedDate uses this fragment's format, while the adapter's selectedDate and
            // todayString use the adapter's own dateFormat. Both are taken from the current time.
            selectedDate = dateFormat.format(new Date());
            dates = pageDates();
            dateAdapter = new EpgDateAdapter(context, dates);
            // The chained assignment gives the adapter's selectedDate and todayString the same
            // string, so the selected date starts as today.
            dateAdapter.selectedDate = dateAdapter.todayString = dateAdapter.dateFormat.format(new Date());
            dateAdapter.keyListener = new SoccerFragmentKeyListener(this);
            dateAdapter.focusChangeListener = new SoccerDateFocusListener(this);
            dateList.setAdapter(dateAdapter);
            // Scrolls the list so the selected date, today, is in view when the list first shows.
            dateList.scrollToPosition(dateAdapter.findSelectedPosition());
            selectedCategory = getString(R.string.all_channel);
            // The first query uses a null title with today's date, while selectedCategory holds the
            // "all" label selected at index 0.
            List<SoccerInfo> list = vodDao.querySoccersByTitleDate(null, selectedDate);
            // A null result leaves soccerInfos empty, so the match list starts with no rows.
            if (list != null) {
                soccerInfos.addAll(list);
            }
            soccerAdapter = new SoccerListAdapter(context, soccerInfos);
            soccerAdapter.clickListener = new SoccerItemClickListener(this);
            soccerAdapter.focusListener = new SoccerFocusSaveListener(this);
            soccerAdapter.keyListener = new SoccerKeyListener(this);
            soccerList.setAdapter(soccerAdapter);
            // When the query returns null, categoryNames holds only the "all" entry.
            List<SoccerCategory> categories = vodDao.queryAllSoccerCategorys();
            // "all" is always first, so each category sits one position later in categoryNames
            // than in categories.
            categoryNames.add(context.getString(R.string.all_channel));
            if (categories != null) {
                for (int i = 0; i < categories.size(); i++) {
                    categoryNames.add(categories.get(i).getTitle());
                }
            }
            SoccerCategoryAdapter categoryAdapter = new SoccerCategoryAdapter(context, categoryNames);
            categoryAdapter.keyListener = new SoccerNavKeyListener(this);
            categoryAdapter.focusListener = new SoccerCategoryFocusListener(this);
            // The category row's key and focus events go to listener objects, and each one is
            // given this fragment.
            categoryList.setAdapter(categoryAdapter);
        }
        return rootView;
    }

    /** The dates the page lists, which SoccerSyncTask fetches. */
    public static ArrayList<String> pageDates() {
        Calendar startCalendar = Calendar.getInstance();
        startCalendar.add(Calendar.DAY_OF_MONTH, -7);
        Date startDate = startCalendar.getTime();
        Calendar endCalendar = Calendar.getInstance();
        endCalendar.add(Calendar.DAY_OF_MONTH, 7);
        Date endDate = endCalendar.getTime();
        return LogUtils.days(startDate, endDate);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public final boolean onKeyDown(View view, int keyCode) {
        // Message 41 goes to the application handler on every key event that reaches this method,
        // unless the handler is null.
        Handler handler = StartApplication.getInstance().handler;
        if (handler != null) {
            handler.sendEmptyMessage(41);
        }
        // Right on a menu_list_item moves focus to position 0 of the category row, the "all"
        // entry, and consumes the key even when categoryList is null. Other keys return false.
        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && view.getId() == R.id.menu_list_item) {
            if (categoryList != null) {
                FocusHelper.focusItem(null, categoryList, categoryList, 0);
            }
            return true;
        }
        return false;
    }

}
