/*
 * Requests this app's detail record over HTTP and reports the outcome to an ApkInfoView.
 * loadApkInfo clears the loading flag and builds a GET request whose URL ends with the app's
 * package name. It enqueues that request on a new OkHttp client carrying the application's
 * interceptor, with an ApkInfoCallback that is given the model and this presenter. onSuccess sends
 * a non-null item to onApkInfoLoaded while loading is false; every other result and every error
 * ends in onApkInfoFailed.
 */
package presenter;

import android.support.design.widget.LogUtils;

import com.dorravik.live.app.StartApplication;
import com.dorravik.live.mvp.bean.ApkInfoItem;

import callback.PresenterView;

import report.Reporter;

import data.ApkInfoCallback;
import data.ApkInfoModel;

import view.ApkInfoView;

import base.BasePresenter;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.concurrent.TimeoutException;

import org.xutils.ex.HttpException;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public final class ApkInfoPresenter extends BasePresenter implements PresenterView {
    public ApkInfoModel apkInfoModel = new ApkInfoModel();
    /**
     * Set false by loadApkInfo; when true, onSuccess treats even a valid item as a failure.
     */
    public boolean loading;
    public String tag = "GetChannelPresenter";

    public ApkInfoPresenter(ApkInfoView baseView) {
        super(1, baseView);
    }

    @Override
    public void onSuccess(Object data) {
        // The cast assumes the callback passes an ApkInfoItem; any other type throws
        // ClassCastException.
        ApkInfoItem result = (ApkInfoItem) data;
        Reporter.getInstance();
        if (result == null) {
            LogUtils.e(this.tag, "显示Dialog信息EB1");
        } else if (!this.loading) {
            ((ApkInfoView) this.view).onApkInfoLoaded(result);
            return;
        } else {
            LogUtils.e(this.tag, "显示Dialog信息ED1");
        }
        Reporter.getInstance();
        ((ApkInfoView) this.view).onApkInfoFailed();
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        // Timeouts and connection failures log a different code from other errors, but both paths
        // end in onApkInfoFailed.
        if ((e instanceof TimeoutException) || (e instanceof ConnectException) || (e instanceof SocketTimeoutException)) {
            LogUtils.e(this.tag, "显示Dialog信息EB2");
        } else {
            LogUtils.e(this.tag, "显示Dialog信息EB3");
        }
        Reporter.getInstance();
        ((ApkInfoView) this.view).onApkInfoFailed();
        boolean isHttpError = e instanceof HttpException;
    }

    public final void loadApkInfo() {
        LogUtils.i(this.tag, "requestData");
        this.loading = false;
        LogUtils.i("GetApkInfoModel", "getApkInfo");
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(android.support.v4.app.TextHelper.builder("http://api.example/app/detail/get?package=")
                .append(StartApplication.getInstance().getPackageName()).toString());
        requestBuilder.method("GET", null);
        Request request = requestBuilder.build();
        // A new client is built for every request, with the application's interceptor added to it.
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        clientBuilder.addInterceptor(StartApplication.getInstance().httpInterceptor);
        Call call = clientBuilder.build().newCall(request);
        call.enqueue(new ApkInfoCallback(this.apkInfoModel, this));
    }
}
