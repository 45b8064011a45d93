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
    public final Response intercept(Interceptor.Chain chain) throws IOException {
        RealInterceptorChain realChain = (RealInterceptorChain) chain;
        Request request = realChain.request();
        StreamAllocation streamAllocation = realChain.streamAllocation();
        // Extensive health checks are requested for every method except GET.
        boolean doExtensiveHealthChecks = !request.method().equals("GET");
        // newStream finds a healthy connection with the chain's connect/read/write timeouts and the
        // client's retry flag, stores the codec under the allocation's lock and wraps an
        // IOException in a RouteException.
        HttpCodec resultCodec = streamAllocation.newStream(this.client, realChain, doExtensiveHealthChecks);
        return realChain.proceed(request, streamAllocation, resultCodec, streamAllocation.connection());
    }
}
