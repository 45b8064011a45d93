package app.net;

import java.net.UnknownServiceException;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import javax.net.ssl.SSLSocket;

import t3.g_2;
import t3.i_2;

/**
 * Specs are tried in list order. State lives on the instance, so each call resumes after the spec
 * that last matched, and a retry falls back to the next one.
 */
public final class ConnectionSpecSelector {
    public final List<i_2> connectionSpecs; /* 连接规格列表 */
    public int nextModeIndex = 0; /* 下一种模式索引 */
    public boolean isFallback; /*是否回滚 */
    public boolean hasCompatibleSpec; /*是否兼容 */
    public final i_2 configureSecureSocket(SSLSocket sslSocket) throws UnknownServiceException {
        i_2 connectionSpec;
        int i = this.nextModeIndex;
        int size = this.connectionSpecs.size();
        while (true) {
            if (i >= size) {
                connectionSpec = null;
                break;
            }
            connectionSpec = this.connectionSpecs.get(i);
            // The first spec from nextModeIndex that accepts the socket wins. Example: with specs
            // [A, B, C] and A matching, nextModeIndex becomes 1.
            if (connectionSpec.a(sslSocket)) {
                this.nextModeIndex = i + 1;
                break;
            }
            i++;
        }
        // When no remaining spec matches, the call fails and lists every spec and the socket's
        // enabled protocols.
        if (connectionSpec == null) throw new UnknownServiceException(android.support.v4.app.a_2.i("Unable to find acceptable protocols. isFallback=")
                .append(this.isFallback).append(", modes=").append(this.connectionSpecs).append(", supported protocols=")
                .append(Arrays.toString(sslSocket.getEnabledProtocols())).toString());
        // Records whether a later spec would also accept this socket, meaning one more fallback
        // attempt is possible. In the example, B and C are checked.
        boolean foundCompatible = false;
        int i2 = nextModeIndex;
        int size2 = this.connectionSpecs.size();
        while (true) {
            if (i2 >= size2) {
                break;
            } else if (this.connectionSpecs.get(i2).a(sslSocket)) {
                foundCompatible = true;
                break;
            } else i2++;
        }
        this.hasCompatibleSpec = foundCompatible;
        /* 与规格取交集得到要启用的加密套件和协议版本 */
        String[] cipherSuites;
        // A spec with no cipher list leaves the socket's enabled suites as they are.
        if (connectionSpec.c_3 != null) {
            cipherSuites = u3.c.p(g_2.b, sslSocket.getEnabledCipherSuites(), connectionSpec.c_3);
        } else {
            cipherSuites = sslSocket.getEnabledCipherSuites();
        }
        String[] tlsVersions = connectionSpec.d != null ? u3.c.p(u3.c.o, sslSocket.getEnabledProtocols(), connectionSpec.d) : sslSocket.getEnabledProtocols();
        String[] supportedCipherSuites = sslSocket.getSupportedCipherSuites();
        Comparator comparator = g_2.b;
        int length = supportedCipherSuites.length;
        int fallbackIndex = 0;
        while (true) {
            if (fallbackIndex >= length) {
                fallbackIndex = -1;
                break;
            }
            // The search runs over the supported suites rather than the enabled ones, so the suite
            // is found even when it is not enabled.
            if (comparator.compare(supportedCipherSuites[fallbackIndex], "TLS_FALLBACK_SCSV") == 0) {
                break;
            }
            fallbackIndex++;
        }
        /* 回滚连接时追加 TLS_FALLBACK_SCSV */
        if (this.isFallback && fallbackIndex != -1) {
            String fallbackSuite = supportedCipherSuites[fallbackIndex];
            int newLength = cipherSuites.length + 1;
            String[] extended = new String[newLength];
            System.arraycopy(cipherSuites, 0, extended, 0, cipherSuites.length);
            extended[newLength - 1] = fallbackSuite;
            cipherSuites = extended;
        }
        i_2.a_2 builder = new i_2.a_2(connectionSpec);
        builder.a(cipherSuites);
        builder.b(tlsVersions);
        i_2 specToApply = new i_2(builder);
        String[] protocols = specToApply.d;
        // Only non-null lists are applied. A null list leaves the socket's current setting in
        // place.
        if (protocols != null) {
            sslSocket.setEnabledProtocols(protocols);
        }
        String[] suites = specToApply.c_3;
        if (suites != null) {
            sslSocket.setEnabledCipherSuites(suites);
        }
        // Returns the matched spec itself, not the narrowed copy applied to the socket.
        return connectionSpec;
    }
    public ConnectionSpecSelector(List<i_2> connectionSpecs) {
        this.connectionSpecs = connectionSpecs;
    }
}
