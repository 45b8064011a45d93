/*
 * Turns a JSON body into an ApkInfoItem, using a new Gson instance on each call.
 */
package data;

import com.dorravik.live.mvp.bean.ApkInfoItem;
import com.google.gson.Gson;

/**
 * Reads the app's update detail.
 */
public final class ApkInfoModel {
    public ApkInfoItem parse(String json) {
        return new Gson().fromJson(json, ApkInfoItem.class);
    }
}
