/*
 * Gives Gson the full List<LiveEpg> type for parsing EPG arrays.
 */
package app.epg;

import com.google.gson.reflect.TypeToken;
import com.dorravik.live.mvp.bean.LiveEpg;

import java.util.List;

public final class EpgListType extends TypeToken<List<LiveEpg>> {
}
