/*
 * Adapts OkHttp's callback to a PresenterView. The subclass supplies parse, and every outcome
 * reaches exactly one of onSuccess or onError.
 */
package data;

import android.os.Handler;
import android.os.Looper;

import callback.PresenterView;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.xutils.ex.HttpException;

/**
 * Reads a JSON reply and hands the result, or the error, to the presenter on the main thread.
 */
public abstract class JsonCallback implements Callback {
    public final PresenterView view;

    public JsonCallback(PresenterView view) {
        this.view = view;
    }

    public abstract Object parse(String json);

    @Override
    public void onFailure(Call call, IOException e) {
        deliver(null, e);
    }

    @Override
    public void onResponse(Call call, Response response) {
        try {
            if (response.isSuccessful()) {
                // The body is read whole before parsing. Any exception from reading or parsing
                // falls to the catch below and becomes an error.
                deliver(parse(response.body().string()), null);
            } else {
                // A non-2xx status is not parsed. It becomes an HttpException carrying the status
                // code and message.
                deliver(null, new HttpException(response.code(), response.message()));
            }
        } catch (Exception e) {
            deliver(null, e);
        } finally {
            // The response is closed on every path, including after a parse failure.
            response.close();
        }
    }

    private void deliver(final Object result, final Throwable error) {
        // OkHttp runs callbacks on its own threads, so the result is posted to the main looper
        // before it touches the view.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // An error takes precedence. A null result with no error still goes to onSuccess
                // as null.
                if (error != null) {
                    view.onError(error);
                } else {
                    view.onSuccess(result);
                }
            }
        });
    }
}
