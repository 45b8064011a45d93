/*
 * Reports the outcome of a channel-list request to a ChannelView. A non-empty list arriving while
 * loading is false goes to onChannelLoaded. On a timeout or connection failure it moves to the
 * next EPG server and sends the model's static request again, with a new callback to this
 * presenter, until the rotation reports a match. An empty or null list, a set loading flag, any
 * other error, or a timeout once the servers are matched ends in onChannelFailed.
 */
package presenter;

import android.support.design.widget.LogUtils;

import com.dorravik.live.app.StartApplication;

import callback.PresenterView;

import report.Reporter;

import data.ChannelCallback;
import data.ChannelModel;

import view.ChannelView;

import base.BasePresenter;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.List;
import java.util.concurrent.TimeoutException;

import org.xutils.ex.HttpException;

public final class ChannelPresenter extends BasePresenter implements PresenterView {
    public ChannelModel channelModel = new ChannelModel();
    public boolean loading;
    public String tag = "GetChannelPresenter";

    public ChannelPresenter(ChannelView baseView) {
        super(1, baseView);
    }

    @Override
    public void onSuccess(Object data) {
        List result = (List) data;
        Reporter.getInstance();
        // A null list and an empty list are treated the same, as a failure.
        if (result == null || result.size() <= 0) {
            LogUtils.e(this.tag, "显示Dialog信息EB1");
        } else if (!this.loading) {
            ((ChannelView) this.view).onChannelLoaded(result);
            return;
        } else {
            LogUtils.e(this.tag, "显示Dialog信息ED1");
        }
        Reporter.getInstance();
        ((ChannelView) this.view).onChannelFailed();
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        if ((e instanceof TimeoutException) || (e instanceof ConnectException) || (e instanceof SocketTimeoutException)) {
            LogUtils.e(this.tag, "显示Dialog信息EB2");
            StartApplication.getInstance();
            StartApplication.nextEpgServer();
            StartApplication.getInstance();
            // Retry against the next server unless all have been tried
            if (!StartApplication.isEpgServerMatched()) {
                LogUtils.i("GetChannelModel", "getChannel");
                // No failure reaches the view on this path; the outcome of the retry comes through
                // the new ChannelCallback instead.
                ChannelModel.client.newCall(ChannelModel.request).enqueue(new ChannelCallback(this));
                return;
            }
        } else {
            LogUtils.e(this.tag, "显示Dialog信息EB3");
        }
        Reporter.getInstance();
        ((ChannelView) this.view).onChannelFailed();
        boolean isHttpError = e instanceof HttpException;
    }
}
