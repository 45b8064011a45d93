package app.net;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.connection.StreamAllocation;
import okhttp3.internal.http.HttpCodec;
import okhttp3.internal.http.RealInterceptorChain;

public final class ConnectInterceptor implements Interceptor {
    public final OkHttpClient client;
    public ConnectInterceptor(OkHttpClient client) {
        this.client = client;
    }
    @Override
    public final Response intercept(Interceptor.Chain realChain) throws IOException {
        RealInterceptorChain chain = (RealInterceptorChain) realChain;
        Request request = chain.request();
        StreamAllocation streamAllocation = chain.streamAllocation();
        // Extensive health checks are requested for every method except GET.
        boolean doExtensiveHealthChecks = !request.method().equals("GET");
        OkHttpClient client = this.client;
        HttpCodec resultCodec;
        // newStream finds a healthy connection with the chain's connect/read/write timeouts and the
        // client's retry flag, stores the codec under the allocation's lock and wraps an
        // IOException in a RouteException.
        resultCodec = streamAllocation.newStream(client, chain, doExtensiveHealthChecks);
        return chain.proceed(request, streamAllocation, resultCodec, streamAllocation.connection());
    }
}
