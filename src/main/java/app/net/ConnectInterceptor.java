package app.net;

import java.io.IOException;

import t3.b0_2;
import t3.t_2;
import t3.v_2;
import t3.y_2;

public final class ConnectInterceptor implements t_2 {
    public final v_2 client;
    public ConnectInterceptor(v_2 client) {
        this.client = client;
    }
    @Override
    public final b0_2 a(x3.f_2 chain) {
        y_2 request = chain.f;
        w3.f_2 streamAllocation = chain.b;
        // Extensive health checks are requested for every method except GET.
        boolean doExtensiveHealthChecks = !request.b.equals("GET");
        v_2 client = this.client;
        int connectTimeout = chain.i;
        int readTimeout = chain.j;
        int writeTimeout = chain.k;
        boolean connectionRetryEnabled = client.t;
        x3.c resultCodec;
        try {
            resultCodec = streamAllocation.e(connectTimeout, readTimeout, writeTimeout, connectionRetryEnabled, doExtensiveHealthChecks).h(client, chain, streamAllocation);
            // The codec is stored while holding the allocation's lock object, so code locking the
            // same object sees it.
            synchronized (streamAllocation.d_3) { streamAllocation.m = resultCodec; }
        } catch (IOException e) {
            // The checked IOException is wrapped, since a() declares no checked exceptions.
            throw new w3.d_2(e);
        }
        return chain.b(request, streamAllocation, resultCodec, streamAllocation.b());
    }
}
