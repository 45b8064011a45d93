/*
 * Exercises the VodDao singleton on Robolectric's database. It covers channel rows keyed by the
 * pair (category_id, channel_id), the favourite flag held in program_state, substring search on
 * short titles, and lookup of the programme airing at a given time. clearChannels empties the
 * channel table before each test so counts start at zero; EPG rows are not cleared.
 */
package com.dorravik.live.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.dorravik.live.bean.ChBean;
import com.dorravik.live.mvp.bean.LiveEpg;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VodDaoTest {
    private final VodDao dao = VodDao.getInstance();

    @Before
    public void clearChannels() {
        dao.deleteChBeanAll();
    }

    private static ChBean channel(String category, String id, String shortTitle) {
        ChBean ch = new ChBean();
        ch.setCategory_id(category);
        ch.setChannel_id(id);
        ch.setShort_title(shortTitle);
        return ch;
    }

    /**
     * Renders each row as "channel/category", so a comparison shows which category's row matched.
     */
    private static List<String> ids(List<ChBean> list) {
        List<String> ids = new ArrayList<>();
        for (ChBean ch : list) {
            ids.add(ch.getChannel_id() + "/" + ch.getCategory_id());
        }
        return ids;
    }

    @Test
    public void favouriteFlagIsStoredPerCategoryRow() {
        // Channel c1 appears in two categories and so gets two separate rows.
        dao.addAllChBeans(new ArrayList<>(Arrays.asList(channel("news", "c1", "bbc"), channel("sport", "c1", "bbc"),
                channel("news", "c2", "cnn"))));
        // As ChannelFragment does on MENU: flip program_state, then updateChBean.
        ChBean stored = dao.queryChBeanByChannelId("sport", "c1");
        // Only the sport row is flagged, so favourites list c1/sport and not c1/news.
        stored.setProgram_state(1);
        dao.updateChBean(stored);
        assertEquals(Arrays.asList("c1/sport"), ids(dao.queryFavChBeans()));
        assertEquals(3, dao.countAllChBeans());
        // The unique (category_id, channel_id) index refuses a second row for the same pair.
        dao.addChBean(channel("news", "c2", "cnn"));
        assertEquals(3, dao.countAllChBeans());
    }

    @Test
    public void searchFindsTheLettersAnywhereInTheShortTitle() {
        dao.addAllChBeans(new ArrayList<>(Arrays.asList(channel("a", "c1", "bbcnews"), channel("a", "c2", "newsone"),
                channel("a", "c3", "cnn"), channel("a", "c4", "skynews"))));
        // "news" matches at the end (bbcnews), the start (newsone) and the end again (skynews),
        // but not in cnn; results come in insertion order.
        assertEquals(Arrays.asList("c1/a", "c2/a", "c4/a"), ids(dao.queryChBeanByPinyin("news")));
    }

    @Test
    public void currentProgrammeIsTheOneAiringNow() {
        long now = System.currentTimeMillis();
        List<LiveEpg> list = new ArrayList<>();
        for (int i = -2; i <= 1; i++) {
            LiveEpg epg = new LiveEpg();
            epg.setEpg_id("cur" + i);
            epg.setChannel_id("cur");
            epg.setEpg_title("show" + i);
            // Each programme lasts an hour, centred on now + i hours. For i = 0 it runs from now −
            // 30 min to now + 30 min, so only show0 covers now: i = −2 and −1 have ended, and i =
            // 1 starts in 30 min.
            epg.setStartTime(now + i * 3600000L - 1800000L);
            epg.setEndTime(now + i * 3600000L + 1800000L);
            list.add(epg);
        }
        dao.addAllEpg(list);
        // ChannelListAdapter passes the device time as text.
        String text = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(now));
        assertEquals("show0", dao.queryCurrentEpg("cur", text).getEpg_title());
        // A channel with no programmes gives null.
        assertNull(dao.queryCurrentEpg("other", text));
    }
}
