/*
 * Parses the channel list body into a List of LiveChannel for JsonCallback to deliver.
 */
package data;

import com.dorravik.live.mvp.bean.LiveChannel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import callback.PresenterView;

import java.util.List;

/**
 * Reply of the channel list: a JSON array of LiveChannel.
 */
public final class ChannelCallback extends JsonCallback {
    public ChannelCallback(PresenterView view) {
        super(view);
    }

    @Override
    public Object parse(String json) {
        // The anonymous TypeToken keeps the generic element type, so Gson builds LiveChannel
        // objects rather than plain maps.
        return new Gson().fromJson(json, new TypeToken<List<LiveChannel>>() {
        }.getType());
    }
}
