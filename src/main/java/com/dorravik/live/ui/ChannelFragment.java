/*
 * Drives the live-TV side panel, made of a category column, a channel column, a password pane for
 * categories of type "serial", and an EPG pane with a date list and a programme list. Most of its
 * state lives on MainActivity. Focusing a category refills currentChannels from categoryChannelMap
 * and sets browsedGroupIndex, and focusChannel later copies currentGroupIndex and
 * currentChannelPos into the browsed indices. onKeyDown routes D-pad and Menu keys by the focused
 * view's id and by its integer tag, which holds the adapter position. The views are bound in
 * onCreateView, so setFocus defers to the FocusChannelRetry chain while channelList is still null.
 */
package com.dorravik.live.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.LogUtils;
import android.support.v4.app.TextHelper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
import com.dorravik.live.bean.ChBean;
import com.dorravik.live.db.VodDao;
import com.dorravik.live.mvp.bean.LiveEpg;
import com.dorravik.live.view.CenterLayoutManager;
import com.dorravik.live.view.MyLinearLayoutManager;

import app.listeners.ChannelEpgKeyListener;
import app.listeners.ChannelFirstItemFocuser;
import app.listeners.ChannelFragmentRefreshTask;
import app.listeners.ChannelItemClickListener;
import app.listeners.ChannelKeyListener;
import app.listeners.ChannelItemKeyListener;
import app.listeners.ChannelLastItemFocuser;
import app.listeners.ChannelSettingsClickListener;
import app.listeners.ChannelSidebarKeyListener;
import app.listeners.ChannelTabFocusListener;
import app.listeners.ConsumeKeyListener;
import app.listeners.DateFocusListener;
import app.listeners.EmptyClickListener;
import app.listeners.EpgClickListener;
import app.listeners.EpgFocusListener;
import app.listeners.LiveEpgStartTimeComparator;
import app.listeners.NoOpFocusListener;
import app.listeners.PasswordClickListener;
import app.listeners.SearchEditorActionListener;
import app.listeners.UserActivityKeyListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.ui.FocusHelper;

import app.ui.adapter.CategoryAdapter;
import app.ui.adapter.ChannelAdapter;
import app.ui.adapter.EpgAdapter;
import app.ui.adapter.EpgDateAdapter;

public class ChannelFragment
  extends BaseFragment {
  /**
   * Value that browsedChannelIndex is reset to whenever a different category gains focus.
   */
  public static final int DEFAULT_INDEX = 0;
  /**
   * Holds the shared lists and indices. It is set in onCreate, and setFocus and onCreateView fetch
   * it from StartApplication if it is still null.
   */
  public MainActivity mainActivity;
  public Context context;
  public LinearLayout categoryLayout;
  public TextView categoryName;
  public TextView channelCount;
  public EditText passwordInput;
  public TextView passwordSubmit;
  /**
   * Programme row that RIGHT from a channel row focuses when the EPG pane is open. When it is
   * null, the first row of epgList is used. loadEpg clears it.
   */
  public View epgFocusView = null;
  public RecyclerView epgList;
  public RecyclerView epgDateList;
  public CategoryAdapter categoryAdapter;
  public ChannelAdapter channelAdapter;
  /**
   * Raw list of the loaded EPG map's date keys. It is handed to epgDateAdapter at creation and
   * refilled in place by loadEpg.
   */
  public ArrayList dates = new ArrayList();
  /**
   * Channel row that last gained or lost focus. LEFT from the date list and hideEpgAndFocusChannel
   * return focus here. It is cleared when another category is focused, because that category's
   * rows differ.
   */
  public View lastChannelView;
  public View lastCategoryView;
  public ImageView channelListArrow;
  public TextView epgChannelName;
  public TextView epgDesc;
  public TextView epgNoData;
  public ConstraintLayout arrowLayout;
  public ConstraintLayout channelListLayout;
  public ConstraintLayout passwordLayout;
  public ConstraintLayout epgLayout;
  public RecyclerView categoryList;
  public RecyclerView channelList;
  public ConstraintLayout epgDateLayout;
  public TextView epgTime;
  public TextView epgMonth;
  public EpgDateAdapter epgDateAdapter;
  public EpgAdapter epgAdapter;
  /**
   * Date row that LEFT from a programme row focuses. When it is null, the first date row is used.
   * loadEpg clears it.
   */
  public View epgFirstView=null;
  /**
   * Programmes of the day being shown. The list is handed to epgAdapter at creation and refilled
   * in place by loadEpg.
   */
  public ArrayList epgItems=new ArrayList();
  public VodDao vodDao=VodDao.getInstance();
  public CategoryFocusListener categoryFocusListener=new CategoryFocusListener();
  public ChannelFocusListener channelFocusListener=new ChannelFocusListener();
  public SimpleDateFormat dateFormat=new SimpleDateFormat("yyyy-MM-dd");
  /**
   * Abbreviated month name in the default locale, shown for today's date above the date list.
   */
  public SimpleDateFormat monthFormat=new SimpleDateFormat("MMM");

  public ChannelFragment() {
  }

  @Override
  public final void lazyLoad() {
    LogUtils.i("ChannelFragment", TextHelper.builder("lazyLoad isPrepared:").append(this.isPrepared).append(" isVisible:").append(false).toString());
    // The fragment is only marked prepared; nothing is loaded here.
    if (!this.isPrepared) {
      this.isPrepared = true;
    }
  }

  /**
   * Receives the focused view and returns true when the key is consumed. Any case that breaks out
   * ends at the final return false, which leaves the key unconsumed.
   */
  @Override
  public final boolean onKeyDown(View view, int keyCode) {
    LogUtils.i("ChannelFragment", "onKeyDown keycode:" + keyCode);
    outer:
    if (view != null) {
      int id = view.getId();
      ChBean bean;
      int pos;
      switch (keyCode) {
        case KeyEvent.KEYCODE_DPAD_UP:
          if (view.getId() == R.id.category_item) {
            // The first category item (tag 0) hands UP to the app handler as message 40, which
            // consumes it. If no handler exists, the key is simply not consumed.
            if ((Integer) view.getTag() == 0) {
              Handler handler = StartApplication.getInstance().handler;
              if (handler != null) {
                handler.sendEmptyMessage(40);
                return true;
              }
            }
          } else if (view.getId() == R.id.channel_item) {
            // UP on the first channel wraps around to the last one. The list scrolls first. If the
            // last row has no holder yet, ChannelLastItemFocuser is posted for 500 ms later and
            // this key is not consumed.
            if ((int) view.getTag() == 0 && this.mainActivity.currentChannels.size() > 0) {
              channelListLayout.requestFocus();
              channelList.scrollToPosition(this.mainActivity.currentChannels.size() - 1);
              RecyclerView.ViewHolder holder = channelList.findViewHolderForAdapterPosition(this.mainActivity.currentChannels.size() - 1);
              if (holder != null) {
                holder.itemView.requestFocus();
                return true;
              } else {
                channelList.postDelayed(new ChannelLastItemFocuser(this), 500L);
              }
            }
          } else if (view.getId() == R.id.channel_list_re) {
            // The channel list container and the password field both swallow UP.
            return true;
          } else if (view.getId() == R.id.channel_password_lock_password_input) {
            return true;
          }
          break;
        case KeyEvent.KEYCODE_DPAD_DOWN:
          if (view.getId() == R.id.channel_item) {
            // DOWN on the last channel wraps around to row 0, with the same 500 ms retry when row
            // 0 has no holder yet. For example, with 8 channels, tag 7 wraps to 0.
            if ((int) view.getTag() == mainActivity.currentChannels.size() - 1) {
              channelListLayout.requestFocus();
              channelList.scrollToPosition(0);
              RecyclerView.ViewHolder holder = channelList.findViewHolderForAdapterPosition(0);
              if (holder != null) {
                holder.itemView.requestFocus();
                return true;
              } else {
                channelList.postDelayed(new ChannelFirstItemFocuser(this), 500L);
              }
            }
          } else if (view.getId() == R.id.channel_list_re) {
            return true;
          } else if (view.getId() == R.id.channel_password_lock_submit) {
            return true;

          } else if (view.getId() == R.id.channel_password_lock_password_input) {
            passwordSubmit.requestFocus();
            return true;
          }
          // Any view tagged with R.id.tab_tag that got this far sends DOWN to the first category.
          if (null != view.getTag(R.id.tab_tag)) {
            FocusHelper.focusItem(null, categoryList, categoryList, 0);
            return true;
          }

          break outer;
        case KeyEvent.KEYCODE_DPAD_LEFT:
          // hideEpgAndFocusChannel falls back to row 0 when lastChannelView is null. The extra
          // request below applies only when a row is recorded.
          if (view.getId() == R.id.epg_date_item_bg) {
            this.hideEpgAndFocusChannel();
            if (this.lastChannelView != null) {
              this.lastChannelView.requestFocus();
            }
            return true;

          } else if (view.getId() == R.id.channel_item) {
            this.hideEpgAndFocusChannel();
            this.showCategoryLayout();
            return true;

          } else if (view.getId() == R.id.category_item) {
            return true;

          } else if (view.getId() == R.id.epg_content_item_bg) {
            View dateView = null;

            // LEFT from a programme moves to the saved date row, or else to date row 0. The key is
            // consumed even when no date row exists yet.
            if (this.epgFirstView == null) {
              RecyclerView.ViewHolder holder = epgDateList.findViewHolderForAdapterPosition(0);
              if (holder != null) {
                dateView = holder.itemView;
              } else {
                return true;
              }
            } else {
              dateView = this.epgFirstView;
            }
            dateView.requestFocus();
            return true;

          } else {
            break;
          }
        case KeyEvent.KEYCODE_DPAD_RIGHT:
          // RIGHT on a channel row opens the EPG for that channel if the pane is closed. If the
          // pane is already open, the key moves focus into the programme list.
          if (view.getId() == R.id.channel_item) {
            pos = (int) view.getTag();
            if (this.epgLayout.getVisibility() == View.GONE) {

              // An out-of-range tag, or no activity, leaves the key unconsumed.
              if (this.mainActivity == null || pos
                      >= this.mainActivity.currentChannels.size()) {
                break;
              }

              this.showEpgFor(this.mainActivity.currentChannels.get(pos));

              return true;

            } else {
              View programmeView;
              if (this.epgFocusView == null) {
                RecyclerView.ViewHolder holder = epgList.findViewHolderForAdapterPosition(0);
                if (holder != null) {
                  programmeView = holder.itemView;
                } else {
                  return true;
                }
              } else {
                programmeView = this.epgFocusView;
              }
              programmeView.requestFocus();
              return true;
            }
          } else if (view.getId() == R.id.epg_content_item_bg) {
            return true;
          } else if (view.getId() == R.id.category_item) {
            // While a locked category shows the password pane, RIGHT enters the input. Otherwise
            // the key is not consumed.
            if (passwordLayout.getVisibility() == View.VISIBLE) {
              passwordInput.requestFocus();
              return true;
            }
            return false;

          } else if (view.getId() == R.id.menu_list_item) {
            // From a menu item, RIGHT returns to the committed category, currentGroupIndex, which
            // is not necessarily the category last browsed.
            FocusHelper.focusItem(lastCategoryView, channelListLayout, categoryList, mainActivity.currentGroupIndex);
            return true;

          } else {
            break;
          }
        case KeyEvent.KEYCODE_MENU:
          // MENU toggles the favourite flag, program_state 1, on the focused channel. The flag is
          // saved through VodDao, and favoriteChannels and the row's number badge are updated to
          // match.
          if (id == R.id.channel_item && mainActivity != null) {
            pos = (int) view.getTag();
            bean = null;
            // If the tag is outside currentChannels, bean stays null, nothing changes, and false
            // is returned.
            if (pos >= 0 && pos < mainActivity.currentChannels.size()) {
              bean = mainActivity.currentChannels.get(pos);
            }

            if (bean != null) {
              if (bean.getProgram_state() == 1) { // remove from fav

                bean.setProgram_state(0);

                vodDao.updateChBean(bean);  //update chbean

                // Removes only the first favourite with the same program_code. Entries that are
                // null or have empty codes are skipped. If nothing matches, the list is left
                // unchanged.
                ArrayList<ChBean> favs = mainActivity.favoriteChannels;
                String code = bean.getProgram_code();
                if (favs != null && favs.size() > 0) {
                  for (int i = 0; i < favs.size(); i++) {
                    if (favs.get(i) != null && !TextUtils.isEmpty(favs.get(i).getProgram_code())) {
                      if (code.equals(favs.get(i).getProgram_code())) {
                        favs.remove(i);
                        break;
                      }
                    }
                  }
                }

                // Group index 1 is kept in step with favoriteChannels, so while it is browsed its
                // visible list is edited directly. Removing at pos shifts every later position
                // down by one.
                if (mainActivity.browsedGroupIndex == 1) {
                  mainActivity.currentChannels.remove(pos);
                  channelAdapter.notifyDataSetChanged();
                }

                // The badge loses its favourite background. A row without chn_no returns false
                // here, after the flag has already been saved.
                TextView chNo = view.findViewById(R.id.chn_no);
                if (chNo != null) {
                  chNo.setBackgroundResource(R.color.transparent);
                } else {
                  return false;
                }

              } else { //add to fav

                // This branch is reached only when program_state is not 1, so the bean is appended
                // to favoriteChannels without a duplicate check. While group 1 is browsed, it is
                // also appended to the end of the visible list.
                bean.setProgram_state(1);
                vodDao.updateChBean(bean);  //update chbean

                mainActivity.favoriteChannels.add(bean);

                if (mainActivity.browsedGroupIndex == 1) {
                  mainActivity.currentChannels.add(bean);
                  channelAdapter.notifyDataSetChanged();
                }
                TextView chNo = view.findViewById(R.id.chn_no);
                if (chNo != null) {
                  chNo.setBackgroundResource(R.mipmap.favorito);
                } else {
                  return false;
                }
              }
            }
          }
      }
    }

    return false;
  }

  /**
   * Sends message 66 to the app handler on every call, even when the category column is already
   * showing. The column and the arrow change only when the column was GONE.
   */
  public final void showCategoryLayout() {
    Handler handler = StartApplication.getInstance().handler;
    if (handler != null) {
      handler.sendEmptyMessage(66);
    }
    if (categoryLayout != null && categoryLayout.getVisibility() == View.GONE) {
      categoryLayout.setVisibility(View.VISIBLE);

      channelListArrow.setVisibility(View.GONE);
    }
  }

  /**
   * Commits the group at currentGroupIndex: browsedGroupIndex and browsedChannelIndex are synced from
   * the activity, and currentChannels is rebuilt from categoryChannelMap. Focus then goes to pos,
   * or back to the categories if the group is empty.
   */
  public final void focusChannel(final int pos) {
    LogUtils.i("ChannelFragment", TextHelper.builder("channelFocus pos:", pos, " act.mCurGroupIndex:")
            .append(mainActivity.currentGroupIndex).append(" cate size:").append(mainActivity.categoryChannelMap.size()).toString());

    // When leaving a locked category, the password pane is swapped back for the channel column.
    if (passwordLayout.getVisibility() == View.VISIBLE) {
      passwordLayout.setVisibility(View.GONE);
      if (channelListLayout.getVisibility() == View.GONE) {
        channelListLayout.setVisibility(View.VISIBLE);
      }
    }
    // currentChannelPos becomes browsedChannelIndex. Refocusing that row then shows the info bar
    // through ChannelFocusListener instead of reloading the EPG.
    mainActivity.browsedGroupIndex = mainActivity.currentGroupIndex;
    mainActivity.browsedChannelIndex = mainActivity.currentChannelPos;

    LogUtils.i("ChannelFragment", TextHelper.builder("resetCategoryList mCurGroupIndex:")
            .append(mainActivity.currentGroupIndex).toString());
    categoryAdapter.notifyDataSetChanged();

    // channelAdapter was built on this same list, so the list is refilled in place. A category
    // that is absent from categoryChannelMap leaves it empty.
    mainActivity.currentChannels.clear();

    // Precondition: currentGroupIndex must be a valid index into categories for this lookup.
    List<ChBean> chList =
            mainActivity.categoryChannelMap.get(mainActivity.categories.get(mainActivity.currentGroupIndex).getId());
    if (chList != null) {
      mainActivity.currentChannels.addAll(chList);
    }
    channelAdapter.notifyDataSetChanged();
    if (mainActivity != null && mainActivity.currentGroupIndex < mainActivity.categories.size()) {
      categoryName.setText(mainActivity.categories.get(mainActivity.currentGroupIndex).getName());

      channelCount.setText(Integer.toString(mainActivity.currentChannels.size()));
    }
    arrowLayout.setVisibility(View.VISIBLE);
    this.channelListArrow.setVisibility(View.VISIBLE);

    hideEpgAndFocusChannel();

    epgLayout.setVisibility(View.GONE);

    categoryName.setText(mainActivity.categories.get(mainActivity.currentGroupIndex).getName());

    channelCount.setText(Integer.toString(mainActivity.currentChannels.size()));
    // With channels present, the category column is hidden and row pos is focused. With none,
    // focus goes back to the category column.
    if (mainActivity.currentChannels.size() > 0) {
      if (this.categoryLayout.getVisibility() == View.VISIBLE) {
        this.categoryLayout.setVisibility(View.GONE);

        this.channelListArrow.setVisibility(View.VISIBLE);
      }
      FocusHelper.focusItem(null, channelListLayout, this.channelList, pos);
    } else {
      // An empty group leaves nothing to focus in the channel column, so focus returns to the
      // category at browsedGroupIndex.
      this.showCategoryLayout();
      FocusHelper.focusItem(null, categoryList, categoryList, mainActivity.browsedGroupIndex);
    }
  }

  /**
   * Redraws the channel rows and the header from currentChannels as they stand, without rebuilding
   * the list. It does nothing before mainActivity is known, and it updates the header only when
   * currentGroupIndex is below the number of categories.
   */
  public final void refreshChannelList() {
    if (mainActivity == null) {
      return;
    }
    if (channelAdapter != null) {
      channelAdapter.notifyDataSetChanged();
    }
    LogUtils.i("ChannelFragment", TextHelper.builder("freshChannelList act.mCurGroupIndex:")
            .append(mainActivity.currentGroupIndex).append(" act.mCurChannelIndex:")
            .append(mainActivity.currentChannelPos).toString());

    if (mainActivity.currentGroupIndex < mainActivity.categories.size()) {
      categoryName.setText(mainActivity.categories.get(mainActivity.currentGroupIndex).getName());

      channelCount.setText(Integer.toString(mainActivity.currentChannels.size()));
    }
  }

  /**
   * Restores the arrow, closes the EPG pane, and focuses lastChannelView, or row 0 when none is
   * recorded. If row 0 has no holder yet, focus is left where it is.
   */
  public final void hideEpgAndFocusChannel() {
    this.arrowLayout.setVisibility(View.VISIBLE);
    if (this.epgLayout.getVisibility() == View.VISIBLE) {
      this.epgLayout.setVisibility(View.GONE);
    }
    View channelView = this.lastChannelView;
    if (channelView == null) {
      RecyclerView.ViewHolder holder = this.channelList.findViewHolderForAdapterPosition(0);
      if (holder != null) {
        channelView = holder.itemView;
      } else {
        return;
      }
    }

    channelView.requestFocus();
  }

  /**
   * Takes one channel's map from date key to programmes, rebuilds dates and epgItems, picks the
   * day to show, and refreshes both lists. A null map, or an empty one, shows the no-data text
   * instead of the lists.
   */
  public final void loadEpg(Map<String, List<LiveEpg>> epgMap) {
    dates.clear();
    epgItems.clear();
    // Clearing the saved focus targets makes LEFT and RIGHT fall back to the first rows of the new
    // lists.
    epgFocusView=null;
    epgFirstView=null;
    if (epgMap != null) {
      Date today = new Date();

      epgMonth.setText(monthFormat.format(today));

      // Today's key is built with the date adapter's own format. If the map lacks today, for
      // example when it holds only yesterday and tomorrow, the first entry in the map's iteration
      // order is shown. That entry is not necessarily the earliest date in the sorted list.
      epgDateAdapter.todayString = epgDateAdapter.dateFormat.format(new Date());
      epgDateAdapter.selectedDate = epgDateAdapter.todayString;

      Iterator<String> iterator = epgMap.keySet().iterator();
      while (iterator.hasNext()) {
        dates.add(iterator.next());
      }
      // The keys are sorted in natural String order.
      Collections.sort(dates);
      epgItems.clear();

      List<LiveEpg> data = epgMap.get(epgDateAdapter.selectedDate);

      if (data == null) {
        Iterator entries = epgMap.entrySet().iterator();
        if (entries.hasNext()) {
          Map.Entry entry = (Map.Entry) entries.next();
          data = (List) entry.getValue();
          epgDateAdapter.selectedDate = (String) entry.getKey();
        }
      }
      if (data != null) {
        // The LinkedHashSet drops entries that are equal under LiveEpg.equals and keeps the first
        // of each in order. The map's own list is then rewritten in place, so later loads of this
        // channel see the trimmed, sorted list.
        Set<LiveEpg> set = new LinkedHashSet<LiveEpg>();
        set.addAll(data);
        data.clear();
        data.addAll(set);

        epgNoData.setVisibility(View.GONE);
        epgList.setVisibility(View.VISIBLE);

        Collections.sort(data, new LiveEpgStartTimeComparator());

        epgItems.addAll(data);

        epgDateLayout.setVisibility(View.VISIBLE);
      } else {
        epgDateLayout.setVisibility(View.GONE);
        epgNoData.setVisibility(View.VISIBLE);
        epgList.setVisibility(View.GONE);
      }
    } else {
      epgDateLayout.setVisibility(View.GONE);
      epgNoData.setVisibility(View.VISIBLE);
      epgList.setVisibility(View.GONE);
    }

    // Rows carry the day shown, so a click reads that day's list.
    epgAdapter.date = epgDateAdapter.selectedDate;
    // RecyclerView does not accept notifyDataSetChanged while it is computing layout, so the
    // refresh is posted to run later with the selected date's position. Otherwise both adapters
    // are notified at once and scrolled to the selected date and the playing programme.
    if (epgList.isComputingLayout()) {
      int index = epgDateAdapter.findSelectedPosition();
      epgList.post(new ChannelFragmentRefreshTask(this, index));
    } else {
      epgDateAdapter.notifyDataSetChanged();
      epgAdapter.notifyDataSetChanged();
      FocusHelper.scrollToItem(epgDateList, epgDateAdapter.findSelectedPosition());
      FocusHelper.scrollToItem(epgList, epgAdapter.findPlayingPosition());
    }
  }

  public final void setFocus(int pos) {
    LogUtils.i("ChannelFragment", "setFocus pos:" + pos);
    // mainActivity may still be null if the fragment was not created through onCreate. If
    // StartApplication has no activity either, the call is dropped.
    if (mainActivity == null) {
      mainActivity = StartApplication.getInstance().mainActivity;
    }
    if (mainActivity == null) {
      return;
    }
    // An empty browsed group leaves no channel row to focus, so focus returns to the browsed
    // category.
    if (mainActivity.currentChannels.size() == 0) {
      this.showCategoryLayout();
      FocusHelper.focusItem(null, categoryList, categoryList, mainActivity.browsedGroupIndex);
      return;
    }
    // Before onCreateView has bound channelList, up to four attempts are made at 150 ms intervals
    // on the app handler. Without a handler, the request is lost.
    if (channelList == null) {
      Handler handler = StartApplication.getInstance().handler;
      if (handler != null) {
        handler.postDelayed(new FocusChannelRetry(this, pos), 150L);
      }
      return;
    }
    LogUtils.i("ChannelFragment", "setFocus pos:" + pos);
    focusChannel(pos);
  }

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // With no container, nothing is inflated and null is returned.
    if (container == null) {
      return null;
    }
    this.context = inflater.getContext();
    // The root view is kept across calls. Views, adapters, listeners and the initial setFocus
    // happen only on the first inflation, and later calls return the same view.
    if (this.rootView == null) {
      this.rootView = inflater.inflate(R.layout.fragment_channel, container, false);
      LogUtils.i("ChannelFragment", "initView");
      this.categoryLayout = this.rootView.findViewById(R.id.channel_category_re);

      // setAlpha takes values from 0 to 255, so 229 leaves the category background about 90%
      // opaque.
      this.categoryLayout.getBackground().setAlpha(229);
      this.channelListLayout = this.rootView.findViewById(R.id.channel_list_re);
      channelListLayout.setOnFocusChangeListener(new NoOpFocusListener());

      TextView settingsTab = rootView.findViewById(R.id.tvSet);
      settingsTab.setOnFocusChangeListener(new ChannelTabFocusListener(this, settingsTab));
      settingsTab.setOnClickListener(new ChannelSettingsClickListener(this));
      channelListArrow = this.rootView.findViewById(R.id.channel_list_arrow);
      categoryList = this.rootView.findViewById(R.id.channel_category_list);
      channelList = this.rootView.findViewById(R.id.channel_list);

      categoryName = this.rootView.findViewById(R.id.channel_category_name);
      channelCount = this.rootView.findViewById(R.id.channel_numbers);
      arrowLayout = this.rootView.findViewById(R.id.channel_arrow_re);
      epgLayout = this.rootView.findViewById(R.id.channel_epg_re);
      epgMonth = this.rootView.findViewById(R.id.epg_date_item_month);
      epgDateLayout = this.rootView.findViewById(R.id.epg_date_list_re);
      epgDateList = this.rootView.findViewById(R.id.epg_date_list);
      epgTime = this.rootView.findViewById(R.id.epg_desc_epg_time);
      epgChannelName = this.rootView.findViewById(R.id.epg_desc_epg_channel_name);
      epgDesc = this.rootView.findViewById(R.id.epg_desc_epg_desc);
      epgList = this.rootView.findViewById(R.id.epg_epg_list);
      epgNoData = this.rootView.findViewById(R.id.epg_epg_no_data);
      this.channelListLayout.setOnKeyListener(new ConsumeKeyListener());
      passwordLayout = this.rootView.findViewById(R.id.channel_password_re);
      passwordInput = this.rootView.findViewById(R.id.channel_password_lock_password_input);
      passwordSubmit = this.rootView.findViewById(R.id.channel_password_lock_submit);

      passwordSubmit.setOnClickListener(new PasswordClickListener(this));
      passwordInput.setOnKeyListener(new UserActivityKeyListener());
      passwordInput.setOnEditorActionListener(new SearchEditorActionListener());
      categoryList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
      channelList.setLayoutManager(new MyLinearLayoutManager(LinearLayoutManager.VERTICAL));
      this.epgDateList.setLayoutManager(new CenterLayoutManager());

      // The date and programme adapters are given the fragment's dates and epgItems lists, which
      // loadEpg later refills.
      this.epgDateAdapter = new EpgDateAdapter(this.getActivity(), this.dates);
      epgDateAdapter.focusChangeListener = new DateFocusListener(this);
      epgDateAdapter.clickListener = new EmptyClickListener();
      epgDateAdapter.keyListener=new ChannelKeyListener(this);
      epgDateList.setAdapter(epgDateAdapter);

      this.epgList.setLayoutManager(new CenterLayoutManager());
      this.epgAdapter =
              new EpgAdapter(this.getActivity(), this.epgItems,dateFormat.format(new Date()));

      this.epgAdapter.focusListener = new EpgFocusListener(this);
      epgAdapter.keyListener=new ChannelEpgKeyListener(this);
      this.epgAdapter.clickListener = new EpgClickListener(this);
      this.epgList.setAdapter(this.epgAdapter);

      // mainActivity comes from onCreate, or else from StartApplication. If neither gives one, the
      // category and channel adapters are never set.
      if (mainActivity != null ||
              (mainActivity = StartApplication.getInstance().mainActivity) != null) {
        categoryAdapter = new CategoryAdapter(this.context, mainActivity.categories, mainActivity.chineseLocale);
        categoryAdapter.focusListener = categoryFocusListener;
        categoryAdapter.keyListener = new ChannelSidebarKeyListener(this);
        categoryList.setAdapter(categoryAdapter);
        if (mainActivity.categories.size() > 0) {
          String currentChannelId = "";
          // The id of the channel at currentChannelPos is passed to ChannelAdapter only when that
          // position exists in currentChannels.
          if (mainActivity.currentChannels.size() > mainActivity.currentChannelPos) {
            currentChannelId = mainActivity.currentChannels.get(mainActivity.currentChannelPos).getChannel_id();
          }

          // The adapter is given MainActivity's currentChannels and channelEpgMap. Other code here
          // refills currentChannels in place and then calls notifyDataSetChanged.
          channelAdapter =
                  new ChannelAdapter(this.context, channelList, mainActivity.currentChannels, mainActivity.channelEpgMap, currentChannelId, mainActivity.chineseLocale);
          channelAdapter.focusListener = channelFocusListener;
          channelAdapter.clickListener = new ChannelItemClickListener(this);
          channelAdapter.keyListener=new ChannelItemKeyListener(this);
          channelList.setAdapter(channelAdapter);
          // The category name is set only for an index in the range 0 to size-1, and the count
          // only when the index is below size.
          if (mainActivity.currentGroupIndex < mainActivity.categories.size()) {
            if (mainActivity.currentGroupIndex >= 0) {
              categoryName.setText(mainActivity.categories.get(mainActivity.currentGroupIndex).getName());
            }

            channelCount.setText(Integer.toString(mainActivity.currentChannels.size()));
          }
        }
      }
      // The initial focus goes to the channel that MainActivity treats as current.
      setFocus(mainActivity.currentChannelPos);
    }
    return rootView;
  }

  /**
   * Does nothing unless the password pane is showing. With hasFocus false, as
   * CategoryFocusListener passes, channels present only swap the panes. With hasFocus true, focus
   * also moves to channel row 0. With no channels, focus goes back to the browsed category either
   * way.
   */
  public final void hidePasswordLayout(boolean hasFocus) {
    if (passwordLayout.getVisibility() == View.VISIBLE) {
      if (channelListLayout.getVisibility() == View.GONE) {
        channelListLayout.setVisibility(View.VISIBLE);
      }
      if (mainActivity.currentChannels.size() > 0) {
        if (hasFocus) {
          channelListLayout.requestFocus();
        }

        if (hasFocus) {
          FocusHelper.focusItem(null, channelListLayout, channelList, 0);
        }

      } else {
        FocusHelper.focusItem(lastCategoryView, channelListLayout, categoryList, mainActivity.browsedGroupIndex);
      }
      passwordLayout.setVisibility(View.GONE);
    }
  }

  /**
   * Opens the EPG pane for one channel, loads that channel's map from channelEpgMap, and fills the
   * header from the programme that epgAdapter reports as playing. Returns whether the shown day
   * has any programmes.
   */
  public final boolean showEpgFor(ChBean channel) {
    if (epgLayout.getVisibility() == View.GONE) {
      arrowLayout.setVisibility(View.GONE);

      epgLayout.setVisibility(View.VISIBLE);
    }
    Map<String, List<LiveEpg>> epgMap = mainActivity.channelEpgMap.get(channel.getChannel_id());
    channel.getLive_tvod();

    loadEpg(epgMap);

    if (epgItems.size() > 0) {
      epgNoData.setVisibility(View.GONE);
      epgDateLayout.setVisibility(View.VISIBLE);
      epgList.setVisibility(View.VISIBLE);

      // The playing position is used directly as an index into epgItems.
      int pos = epgAdapter.findPlayingPosition();

      LiveEpg epg = (LiveEpg) epgItems.get(pos);
      epgTime.setText(epg.getStart_time() + "-" + epg.getEnd_time());
      epgChannelName.setText(epg.getChannel_title());
      epgDesc.setText(epg.getEpg_description());
      return true;
    }
    epgDateLayout.setVisibility(View.GONE);
    epgNoData.setVisibility(View.VISIBLE);
    epgList.setVisibility(View.GONE);
    return false;
  }

  /**
   * Finds channelId in channelAdapter.channels and sends a message to its epgHandler, with arg1
   * set to the row and obj set to the title. If the id appears more than once the last match wins;
   * for example, with ids A, B, A and channelId A, the row is 2. Nothing is sent when no row
   * matches or the title is empty, and any exception in the search is swallowed.
   */
  public final void updateEpgTitle(String channelId, LiveEpg epg) {
    if (channelAdapter == null) {
      return;
    }
    String epgTitle = epg.getEpg_title();
    if (!TextUtils.isEmpty(epgTitle) && channelAdapter.channels != null &&
            channelAdapter.channels.size() >= 0) {
      try {
        Message msg = Message.obtain();
        int index = -1;
        for (int i = 0; i < channelAdapter.channels.size(); ++i) {
          if (channelAdapter.channels.get(i) != null &&
                  channelAdapter.channels.get(i).getChannel_id().equals(channelId)) {
            index = i;
          }
        }
        if (index != -1 && index < channelAdapter.channels.size()) {
          msg.arg1 = index;
          msg.obj = epgTitle;
          channelAdapter.epgHandler.sendMessage(msg);
        }
      } catch (Exception ignored) {
      }
    }
  }

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The host activity must be a MainActivity, or this cast throws.
    mainActivity = (MainActivity) getActivity();
  }

  @Override
  public final void onHiddenChanged(boolean hidden) {
    // This and the two lifecycle overrides below only log before deferring to BaseFragment.
    LogUtils.i("ChannelFragment", "onHiddenChanged hidden:" + hidden);
    super.onHiddenChanged(hidden);
  }

  @Override
  public final void onPause() {
    LogUtils.i("ChannelFragment", "onPause");
    super.onPause();
  }

  @Override
  public final void onResume() {
    LogUtils.i("ChannelFragment", "onResume");
    super.onResume();
  }

  /**
   * Focusing a category previews its channels without changing currentGroupIndex. browsedGroupIndex
   * records the category being browsed, and focusChannel later commits the group. lastCategoryView
   * is updated on focus loss as well as on gain.
   */
  private class CategoryFocusListener implements View.OnFocusChangeListener {
    public CategoryFocusListener() {

    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
      lastCategoryView = view;
      if (hasFocus) {
        int pos = (int) view.getTag();
        // Refocusing the category that is already browsed does nothing, so returning from the
        // channel column keeps its list and lastChannelView.
        if (mainActivity != null && pos != mainActivity.browsedGroupIndex) {
          // A category of type "serial" hides the channel column behind the password pane with an
          // empty input. Any other category removes the pane without moving focus.
          if (mainActivity.categories.get(pos).getType() != null &&
                  mainActivity.categories.get(pos).getType().equals("serial")) {
            channelListLayout.setVisibility(View.GONE);

            passwordLayout.setVisibility(View.VISIBLE);
            passwordInput.setText("");
          } else {
            hidePasswordLayout(false);
          }
          // The new category's rows differ, so the browsed channel goes back to 0 and the saved
          // channel row is dropped.
          mainActivity.browsedChannelIndex = DEFAULT_INDEX;

          lastChannelView = null;
          mainActivity.browsedGroupIndex = pos;
          LogUtils.i("ChannelFragment", TextHelper.builder("mCategoryItemOnFocusListener pos=", pos, " id:")
                  .append(mainActivity.categories.get(pos).getId()).toString());
          if (pos < 0 || pos >= mainActivity.categories.size()) {
            return;
          }
          // currentChannels is refilled in place for preview while currentGroupIndex stays
          // unchanged. Only focusChannel commits the group.
          mainActivity.currentChannels.clear();

          categoryName.setText(mainActivity.categories.get(pos).getName());

          List<ChBean> chList = mainActivity.categoryChannelMap.get(mainActivity.categories.get(pos).getId());
          if (chList != null) {
            mainActivity.currentChannels.addAll(chList);
          }
          channelAdapter.notifyDataSetChanged();
          channelCount.setText(Integer.toString(mainActivity.currentChannels.size()));
        }
      }
    }
  }

  /**
   * Keeps browsedChannelIndex on the focused channel row. Focusing the row already recorded there
   * shows the info bar and returns, so lastChannelView is not updated in that case. Any other row
   * becomes the browsed one and, while the EPG pane is open, loads that channel's programmes into
   * it.
   */
  private class ChannelFocusListener implements View.OnFocusChangeListener {
    public ChannelFocusListener() {

    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
      if (hasFocus) {
        int pos = (int) view.getTag();

        if (pos == mainActivity.browsedChannelIndex) {
          mainActivity.showInfoBar();
          return;
        } else {
          mainActivity.browsedChannelIndex = pos;

          if (epgLayout.getVisibility() == View.VISIBLE &&
                  pos >= 0 && pos < mainActivity.currentChannels.size()) {
            ChannelFragment.this.loadEpg(mainActivity.channelEpgMap.get(mainActivity.currentChannels.get(pos).getChannel_id()));
            mainActivity.currentChannels.get(pos).getLive_tvod();

            // Here the header shows the first programme of the day shown, whereas showEpgFor uses
            // the playing programme.
            if (epgItems != null && epgItems.size() > 0) {
              LiveEpg epg = (LiveEpg) ChannelFragment.this.epgItems.get(0);
              epgTime.setText(epg.getStart_time() + "-" + epg.getEnd_time());
              epgChannelName.setText(epg.getChannel_title());
              epgDesc.setText(epg.getEpg_description());
            } else {
              // With no programmes, the header is cleared and the no-data text replaces the list.
              epgTime.setText("");
              epgChannelName.setText("");
              epgDesc.setText("");
              epgNoData.setVisibility(View.VISIBLE);
              epgList.setVisibility(View.GONE);
            }
          }
        }
      }
      // Losing focus also records the row, so the row left last is where focus returns.
      lastChannelView = view;
    }
  }
}
