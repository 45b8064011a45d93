/*
 * Wraps one shared xUtils DbManager for user_live.db with save, query and delete calls for
 * categories, channels, programme guide entries, status rows, football fixtures and subscriptions.
 * Failures are printed and swallowed. After a failure, queries return null, counts return 0 and
 * the boolean methods return false, so callers must check results rather than expect an exception.
 * Multi-step methods such as the update pair issue separate calls and can stop half way.
 */
package com.dorravik.live.db;

import android.support.design.widget.LogUtils;
import android.text.TextUtils;
import android.util.Log;

import com.dorravik.live.bean.CatagoryBean;
import com.dorravik.live.bean.ChBean;
import com.dorravik.live.bean.EpgStatus;
import com.dorravik.live.bean.SoccerCategory;
import com.dorravik.live.bean.SoccerInfo;
import com.dorravik.live.bean.SoccerStatus;
import com.dorravik.live.bean.SubscribeItem;
import com.dorravik.live.mvp.bean.LiveEpg;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;

public class VodDao  {
	public static final String TAG = "VodDao";

	private static VodDao instance;

	/**
	 * Opened once, when the class loads, through XutilDb.getDbManager and shared by every method.
	 * That helper returns null if opening fails.
	 */
	private static DbManager db = XutilDb.getDbManager(XutilDb.DB_NAME_USER_VOD);

	private VodDao() {
	}

	/**
	 * Creates the instance on the first call and returns the same one afterwards; the object
	 * itself holds no fields.
	 */
	public static VodDao getInstance() {
		if (instance == null) {
			instance = new VodDao();
		}
		return instance;
	}

	/**
	 * saveOrUpdate updates the row with the same id when one exists and otherwise inserts, so
	 * adding the same bean twice leaves one row.
	 */
	public void addCategoryBean(CatagoryBean categoryBean) {
		try {
			db.saveOrUpdate(categoryBean);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	public void addChBean(ChBean chBean) {
		try {
			db.saveOrUpdate(chBean);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	public void addEpg(LiveEpg epg) {
		try {
			db.saveOrUpdate(epg);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The list forms hand the whole list to saveOrUpdate in a single call.
	 */
	public void addAllCategoryBeans(List<CatagoryBean> categoryBeans) {
		try {
			db.saveOrUpdate(categoryBeans);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
	public void addAllChBeans(List<ChBean> chBeans) {
		try {
			db.saveOrUpdate(chBeans);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	public void addAllEpg(List<LiveEpg> epgs) {
		try {
			db.saveOrUpdate(epgs);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * A DbException leaves count at 0, so a failed read looks the same as an empty table.
	 */
	public long countAllChBeans() {
		long count = 0;
		try {
			count = db.selector(ChBean.class)
					.count();
		} catch (DbException e) {
			e.printStackTrace();
		}
		return count;
	}
	public long countAllCategoryBeans() {
		long count = 0;
		try {
			count = db.selector(CatagoryBean.class)
					.count();
		} catch (DbException e) {
			e.printStackTrace();
		}
		return count;
	}
	/**
	 * Deletes every category row whose id equals the argument; the count returned by delete is
	 * only logged.
	 */
	public void deleteCategoryBean(String id) {
		try {
			LogUtils.i("VodDao", "deleteCategoryBean ret:" + db.delete(
					CatagoryBean.class,
					WhereBuilder.b("id", "=", id)));
		} catch (DbException e) {
			e.printStackTrace();
		}
	}


	/**
	 * A channel row is picked by its category id and channel id together, so rows with the same
	 * channel under other categories stay.
	 */
	public void deleteChBean(String category_id, String channel_id) {
		try {
			db.delete(ChBean.class,
					WhereBuilder.b("channel_id", "=", channel_id).and("category_id", "=",category_id));
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	public List<CatagoryBean> queryCategoryBeanAll() {
		List<CatagoryBean> categories = null;
		try {
			categories = db.selector(CatagoryBean.class).findAll();
		} catch (DbException e) {
			e.printStackTrace();
		}
		return categories;
	}

	/**
	 * "in" with a one-element array acts as equality. ""+type turns a null type into the text
	 * "null", so a null argument matches only rows storing that literal text.
	 */
	public List<CatagoryBean> queryCategoryBeanAllByType(String type) {
		List<CatagoryBean> categories = null;
		try {
			categories = db.selector(CatagoryBean.class).where("type", "in", new String[]{""+type})
					.findAll();
		} catch (DbException e) {
			e.printStackTrace();
		}
		return categories;
	}

	public List<CatagoryBean> queryCategoryBeanByCategoryId(String category_id) {
		List<CatagoryBean> categories = null;
		try {
			categories = db.selector(CatagoryBean.class)
					.where("category_id", "in", new String[]{""+category_id})
					.findAll();
		} catch (DbException e) {
			e.printStackTrace();
		}
		return categories;
	}
	public List<ChBean> queryChBeanAll() {
		List<ChBean> channels = null;
		try {
			channels = db.selector(ChBean.class)
					.findAll();
		} catch (DbException e) {
			e.printStackTrace();
		}
		return channels;
	}
	public List<ChBean> queryChBeanByCategoryId(String category_id) {
		List<ChBean> channels = null;
		try {
			channels = db.selector(ChBean.class)
					.where("category_id", "=",category_id)
					.findAll();
		} catch (DbException e) {
			e.printStackTrace();
		}
		return channels;
	}
	/**
	 * Returns all rows with this channel id, while the one-argument queryChBeanByChannelId below
	 * returns only the first such row.
	 */
	public List<ChBean> queryChBeansByChannelId(String channel_id) {
		List<ChBean> channels = null;
		try {
			channels = db.selector(ChBean.class)
					.where("channel_id", "=",channel_id)
					.findAll();
		} catch (DbException e) {
			e.printStackTrace();
		}
		return channels;
	}
	public ChBean queryChBeanByChannelId(String channel_id) {
		ChBean chBean = null;
		try {
			chBean = db.selector(ChBean.class)
					.where("channel_id", "=",channel_id)
					.findFirst();
		} catch (DbException e) {
			e.printStackTrace();
		}
		return chBean;
	}

	/**
	 * Narrows the lookup to one category, the same pair that deleteChBean and updateChBean use.
	 */
	public ChBean queryChBeanByChannelId(String category_id , String channel_id) {
		ChBean chBean = null;
		try {
			chBean = db.selector(ChBean.class)
					.where("channel_id", "=",channel_id)
					.and("category_id","=",category_id)
					.findFirst();
		} catch (DbException e) {
			e.printStackTrace();
		}
		return chBean;
	}
	/**
	 * Matches channels whose short_title contains keyword anywhere; with keyword "cc", "ccA",
	 * "Acc" and "AccB" all match. A null keyword becomes the text "null", and any % or _ in
	 * keyword acts as a LIKE wildcard.
	 */
	public List<ChBean> queryChBeanByPinyin(String keyword) {
		List<ChBean> channels = null;
		LogUtils.i(TAG, "queryChBeanByPinyin str=" + keyword);
		try {
			channels = db
					.selector(ChBean.class)
					.where("short_title", "like", "%" + keyword + "%")
					.or("short_title", "like",
							keyword + "%")
					.or("short_title", "like", "%" + keyword)
					.findAll();
		} catch (DbException e) {
			e.printStackTrace();
		}
		LogUtils.i(TAG, "queryChBeanByPinyin albumList=" + channels);
		return channels;
	}

	public List<ChBean> queryFavChBeans() {
		List<ChBean> channels = null;
		try {
			channels = db.selector(ChBean.class).where("program_state", "=", 1).findAll();
		} catch (DbException e) {
			e.printStackTrace();
		}
		return channels;
	}

	/**
	 * Replaces a category by deleting rows with its id and then saving it as new. If the save
	 * fails, the old row is already gone.
	 */
	public void updateCategoryBean(CatagoryBean categoryBean) {
		deleteCategoryBean(categoryBean.getId());
		try {
			db.save(categoryBean);
		} catch (DbException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Uses the same delete-then-save replacement for a channel, keyed by category id plus channel
	 * id. A failed save leaves neither the old row nor the new one.
	 */
	public void updateChBean(ChBean chBean) {
		deleteChBean(chBean.getCategory_id(),chBean.getChannel_id());
		try {
			db.save(chBean);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	public void addAllStatus(List<EpgStatus> statusList) {
		try {
			db.saveOrUpdate(statusList);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	public void addEpgStatus(EpgStatus status) {
		try {
			db.saveOrUpdate(status);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Looks up one status row with a single-value "in" match; a null id is searched as the text
	 * "null".
	 */
	public EpgStatus queryEpgStatus(String id) {
		EpgStatus epgStatus = null;
		try {
			epgStatus = db
					.selector(EpgStatus.class)
					.where("id", "in", new String[]{"" + id})
					.findFirst();
		} catch (DbException e) {
			e.printStackTrace();
		}
		return epgStatus;
	}
	/**
	 * 和足球
	 */
	public void deleteOldSoccer(String rawDate) {
		// An empty or null cut-off returns early, so no delete runs without a bound.
		if (TextUtils.isEmpty(rawDate)) {
			return;
		}
		try {
			// Removes every fixture whose raw_date compares below rawDate under SQL "<"; rows with
			// an equal raw_date stay.
			db.delete(SoccerInfo.class, WhereBuilder.b("raw_date", "<", rawDate));
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	public void addSoccerStatus(SoccerStatus sea) {
		try {
			db.saveOrUpdate(sea);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
	public void addAllSoccerStatus(List<SoccerStatus> statusList) {
		try {
			db.saveOrUpdate(statusList);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
	public void addAllSoccerCategory(List<SoccerCategory> categories) {
		try {
			db.saveOrUpdate(categories);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
	public void addAllSoccer(List<SoccerInfo> soccers) {
		try {
			db.saveOrUpdate(soccers);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	public SoccerStatus querySoccerStatus(String id) {
		SoccerStatus soccerStatus = null;
		try {
			soccerStatus = db
					.selector(SoccerStatus.class)
					.where("id", "in", new String[]{"" + id})
					.findFirst();
		} catch (DbException e) {
			e.printStackTrace();
		}
		return soccerStatus;
	}
	public List<SoccerCategory> queryAllSoccerCategorys() {
		List<SoccerCategory> categories = null;
		try {
			categories = db.selector(SoccerCategory.class)
					.orderBy("title")
					.findAll();
		} catch (DbException e) {
			e.printStackTrace();
		}
		return categories;
	}
	public List<SoccerInfo> querySoccersByTitleDate(String title, String date) {
		LogUtils.i(TAG, "querySoccersByTitleDate title:" + title + " date:" + date);

		WhereBuilder whereBuilder;

		// Builds the filter from whichever arguments are non-null. Both give title and date, title
		// alone gives title, and otherwise date is used alone, even when it is also null.
		if (title != null && date != null) {
			whereBuilder = WhereBuilder.b("game_title", "=", title)
					.and("raw_date", "=", date);
		} else if (title != null) {
			whereBuilder = WhereBuilder.b("game_title", "=", title);
		} else {
			whereBuilder = WhereBuilder.b("raw_date", "=", date);
		}

		List<SoccerInfo> soccers = null;
		try {
			// Results sort by raw_date first, then by start_time within the same date.
			soccers = db.selector(SoccerInfo.class)
					.where(whereBuilder)
					.orderBy("raw_date")
					.orderBy("start_time")
					.findAll();
		} catch (DbException e) {
			e.printStackTrace();
		}
		return soccers;
	}
	public List<SoccerInfo> queryAllSoccers() {
		List<SoccerInfo> soccers = null;
		try {
			soccers = db.selector(SoccerInfo.class)
					.orderBy("raw_date")
					.orderBy("start_time")
					.findAll();
		} catch (DbException e) {
			e.printStackTrace();
		}
		return soccers;
	}
	/**
	 * Unlike querySoccersByTitleDate, no ordering is applied, so rows come back in whatever order
	 * the database returns.
	 */
	public List<SoccerInfo> querySoccersByDate(String date) {
		List<SoccerInfo> soccers = null;
		try {
			soccers = db.selector(SoccerInfo.class)
					.where("raw_date", "=", date)
					.findAll();
		} catch (DbException e) {
			e.printStackTrace();
		}
		return soccers;
	}

	/**
	 * 直播节目单
	 */
	public void deleteOldEpg(String rawDate) {
		// Uses the same guard as deleteOldSoccer; here the cut-off is compared with the date
		// column of programme rows.
		if (TextUtils.isEmpty(rawDate)) {
			return;
		}
		try {
			db.delete(LiveEpg.class, WhereBuilder.b("date", "<", rawDate));
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
	public List<LiveEpg> queryAllEpgs() {
		List<LiveEpg> epgs = null;
		try {
			epgs = db.selector(LiveEpg.class)
				.findAll();
		} catch (DbException e) {
			e.printStackTrace();
		}
		return epgs;
	}
	/**
	 * Returns null when now does not parse, because the ParseException is caught together with
	 * DbException.
	 */
	public LiveEpg queryCurrentEpg(String channelId, String now) {
		LiveEpg epg = null;
		try {
			// Picks a programme whose span, start inclusive and end exclusive, contains now. With
			// start 10 and end 20, now 10 matches and now 20 does not. Overlapping rows yield
			// whichever comes first. now ("yyyy-MM-dd HH:mm:ss") is compared as epoch time.
			long nowTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(now).getTime();
			epg = db.selector(LiveEpg.class)
					.where("channel_id", "in", new String[]{""+channelId})
					.and("startTime","<=",nowTime)
					.and("endTime",">",nowTime)
					.findFirst();
		} catch (DbException | ParseException e) {
			e.printStackTrace();
		}
		return epg;
	}
	public LiveEpg queryEpg(String epgId) {
		LiveEpg epg = null;
		try {
			epg = db.selector(LiveEpg.class)
					.where("epg_id", "in", new String[]{""+epgId})
					.findFirst();
		} catch (DbException e) {
			e.printStackTrace();
		}
		return epg;
	}
	/**
	 * Needs exact equality on channel, date and startTime, so a start time that differs by any
	 * amount finds nothing.
	 */
	public LiveEpg queryEpgByStartTime(String channelId,String date,long startTime) {
		LiveEpg epg = null;
		try {
			epg = db.selector(LiveEpg.class)
					.where("channel_id", "=", channelId)
					.and("date","=",date)
					.and("startTime","=",startTime)
					.findFirst();
		} catch (DbException e) {
			e.printStackTrace();
		}
		return epg;
	}
	/**
	 * Returns true only when saveOrUpdate completes. A null item skips the write and returns
	 * false, and any exception, not only DbException, is caught.
	 */
	public boolean insertSubscribeItem(SubscribeItem item) {
		boolean result = false;
		if(item != null){
			try {
				db.saveOrUpdate(item);
				result = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		Log.d(TAG, "insert result" + result);
		return result;
	}
	/**
	 * Deletes by primary key, while querySubscribeById below matches epg_id instead. An empty or
	 * null id returns false without touching the database.
	 */
	public boolean deleteSubscribeItemById(String id) {
		boolean result = false;
		if(!TextUtils.isEmpty(id)){
			try {
				db.deleteById(SubscribeItem.class, id);
				result = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		Log.d(TAG, "deleteSubscribeItemById result" + result);
		return result;
	}
	public ArrayList<SubscribeItem> queryAllSubscribe() {
		ArrayList<SubscribeItem> list = null;
		try {
			// The cast assumes findAll yields an ArrayList. Any other List type throws
			// ClassCastException, which the broad catch turns into a null result.
			list =  (ArrayList<SubscribeItem>) db.selector(SubscribeItem.class).findAll();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
	/**
	 * Matches the epg_id column rather than the primary key; an empty or null id returns null
	 * without a query.
	 */
	public SubscribeItem querySubscribeById(String id) {
		SubscribeItem item = null;
		if(!TextUtils.isEmpty(id)){
			try {
				item = db.selector(SubscribeItem.class).where("epg_id", "in", new String[]{id}).findFirst();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return item;
	}
	/**
	 * Clears every subscription row; true means only that the delete call did not throw.
	 */
	public boolean deleteSubscribeAll() {
		boolean result = false;
		try {
			db.delete(SubscribeItem.class);
			result = true;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}
	/**
	 * Does the same whole-table clear for channels, and deleteCategoryBeanAll below does it for
	 * categories.
	 */
	public boolean deleteChBeanAll() {
		boolean result = false;
		try {
			db.delete(ChBean.class);
			result = true;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}
	public boolean deleteCategoryBeanAll() {
		boolean result = false;
		try {
			db.delete(CatagoryBean.class);
			result = true;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}


}
