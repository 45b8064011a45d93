/*
 * Loads a list of columns one request at a time and hands the combined items to a ColumnsView.
 * loadColumns resets the state, sets the id list to the single id "channel", records the current
 * EPG server and requests the first id. Each successful onSuccess appends its items, counts the
 * column in totalSize and requests the next id until all are done. Timeouts and connection errors
 * move to the next EPG server and ask for the same id again until the rotation comes back around;
 * any other error, or an empty result, ends in onColumnsFailed.
 */
package presenter;

import android.support.design.widget.LogUtils;

import com.dorravik.live.app.StartApplication;
import com.dorravik.live.ui.MainActivity;

import callback.PresenterView;

import report.Reporter;

import data.ColumnsModel;

import view.ColumnsView;

import base.BasePresenter;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeoutException;

import org.xutils.ex.HttpException;

public final class ColumnsPresenter extends BasePresenter implements PresenterView {
    public ArrayList columns = new ArrayList();
    /**
     * Null until loadColumns runs, and onError's retry reads it without a null check, so
     * loadColumns must run before any response arrives.
     */
    public ArrayList columnIds = null;
    public ColumnsModel columnsModel = new ColumnsModel();
    public boolean loading;
    public String tag = "GetColumnsPresenter";
    /**
     * Counts the columns loaded so far and is also the index of the next id to request. With ids
     * [a, b], after a succeeds it is 1 and b is requested; after b it is 2 and the list is
     * delivered.
     */
    public int totalSize = 0;

    public ColumnsPresenter(MainActivity baseView) {
        super(1, baseView);
        this.totalSize = 0;
        this.columns.clear();
    }

    @Override
    public void onSuccess(Object data) {
        List result = (List) data;
        Reporter.getInstance();
        if (result == null || result.size() <= 0) {
            LogUtils.e(this.tag, "显示Dialog信息EB1");
            Reporter.getInstance();
            ((ColumnsView) this.view).onColumnsFailed();
            return;
        }
        // Items build up across all columns; loadColumns replaces this list, while the constructor
        // only clears it.
        this.columns.addAll(result);
        // The server that answered becomes the one a timeout later cycles back to.
        StartApplication.epgServerSelected = StartApplication.getEpgServer();
        this.totalSize++;
        LogUtils.i(this.tag, this.tag + "  onNext mTotalSize=" + this.totalSize + " result=" + result.toString());
        // Request the next column until every requested column has been loaded
        if (this.columnIds != null && this.totalSize < this.columnIds.size()) {
            // Chained from the success path, so only one column request is outstanding at a time.
            this.columnsModel.requestColumn((String) this.columnIds.get(this.totalSize), this);
        } else if (this.loading) {
            LogUtils.e(this.tag, "显示Dialog信息ED1");
            Reporter.getInstance();
            ((ColumnsView) this.view).onColumnsFailed();
        } else {
            ((ColumnsView) this.view).onColumnsLoaded(this.columns);
        }
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        if ((e instanceof TimeoutException) || (e instanceof ConnectException) || (e instanceof SocketTimeoutException)) {
            LogUtils.e(this.tag, "显示Dialog信息EB2");
            StartApplication.getInstance();
            StartApplication.nextEpgServer();
            StartApplication.getInstance();
            // On retry, loading is cleared and the column not loaded yet is asked again. totalSize
            // and columns keep what was already loaded.
            if (!StartApplication.isEpgServerMatched()) {
                LogUtils.i(this.tag, "GetColumnContentsBean");
                this.loading = false;
                this.columnsModel.requestColumn((String) this.columnIds.get(this.totalSize), this);
                System.currentTimeMillis();
                return;
            }
        } else {
            LogUtils.e(this.tag, "显示Dialog信息EB3");
        }
        Reporter.getInstance();
        ((ColumnsView) this.view).onColumnsFailed();
        boolean isHttpError = e instanceof HttpException;
        System.currentTimeMillis();
    }

    public final void loadColumns() {
        LogUtils.i(this.tag, "GetColumnContentsBean");
        this.loading = false;
        this.totalSize = 0;
        // A new list rather than clear(), so a list already handed to onColumnsLoaded is left
        // untouched.
        this.columns = new ArrayList();
        this.columnIds = new ArrayList();
        this.columnIds.add("channel");
        // Timeouts move on through the other servers until they come back to this one.
        StartApplication.epgServerSelected = StartApplication.getEpgServer();
        this.columnsModel.requestColumn((String) this.columnIds.get(0), this);
        System.currentTimeMillis();
    }
}
