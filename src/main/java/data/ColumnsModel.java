/*
 * Fetches one column's entries asynchronously. An anonymous JsonCallback unwraps the data field of
 * the reply, and the view receives that data, or the error, on the main thread.
 */
package data;

import android.support.design.widget.LogUtils;

import com.dorravik.live.app.StartApplication;
import com.dorravik.live.mvp.beanResult.GetColumnsResult;
import com.google.gson.Gson;

import callback.PresenterView;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Asks the current EPG server for the entries of one column:
 * GET http://{epg server}/cache/live/column/{columnId}, answered as GetColumnsResult.
 */
public final class ColumnsModel {
    public void requestColumn(String columnId, PresenterView view) {
        LogUtils.i("GetColumnsModel", "getColumn " + columnId);
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(StartApplication.getInstance().httpInterceptor).build();
        // The server address is read at call time, so a changed EPG server takes effect on the
        // next request. The columnId is appended as given.
        Request request = new Request.Builder()
                .url("http://" + StartApplication.getEpgServer() + "/cache/live/column/" + columnId).build();
        client.newCall(request).enqueue(new JsonCallback(view) {
            @Override
            public Object parse(String json) {
                // An empty body, or the JSON literal null, makes fromJson return null, and getData
                // then throws. onResponse catches this and reports it through onError.
                return new Gson().fromJson(json, GetColumnsResult.class).getData();
            }
        });
    }
}
