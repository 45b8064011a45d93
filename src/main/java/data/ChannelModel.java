/*
 * Builds and sends the channel list request asynchronously. ChannelCallback parses the reply and
 * passes it to the given view on the main thread.
 */
package data;

import android.support.design.widget.LogUtils;

import com.dorravik.live.app.StartApplication;

import callback.PresenterView;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Asks the EPG server for every channel: GET http://{epg server}/cache/live/channel. The client
 * and request stay here so that a retry can send them again.
 */
public final class ChannelModel {
    public static OkHttpClient client;
    public static Request request;

    public void requestChannel(PresenterView view) {
        LogUtils.i("GetChannelModel", "getChannel");
        // Each call builds a new client with the application's interceptor. It overwrites the
        // static client and request, so only the latest pair is kept.
        client = new OkHttpClient.Builder().addInterceptor(StartApplication.getInstance().httpInterceptor).build();
        request = new Request.Builder().url("http://" + StartApplication.getEpgServer() + "/cache/live/channel").build();
        client.newCall(request).enqueue(new ChannelCallback(view));
    }
}
