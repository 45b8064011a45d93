/*
 * Passes each request to the rest of the OkHttp chain and returns its response untouched. An
 * IOException from the chain goes on to the caller.
 */
package app.net;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * The interceptor EpgSyncTask adds to its client after the logging one. Nothing in the tree tells
 * what else it did, so it hands each request on unchanged.
 */
public final class PassThroughInterceptor implements Interceptor {
    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        return chain.proceed(chain.request());
    }
}
