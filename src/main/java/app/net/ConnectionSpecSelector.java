/*
 * Picks the connection spec for a TLS socket and narrows the socket's enabled cipher suites and
 * TLS versions to it. Each call scans forward from nextModeIndex, takes the first spec compatible
 * with the socket and moves the index past it, so a later call on a retry tries the next spec.
 * hasCompatibleSpec records whether any spec after the chosen one would still match. isFallback is
 * only read here, and when true the TLS_FALLBACK_SCSV signal is appended if the socket supports
 * it.
 */
package app.net;

import java.net.UnknownServiceException;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import javax.net.ssl.SSLSocket;

import okhttp3.CipherSuite;
import okhttp3.ConnectionSpec;
import okhttp3.TlsVersion;
import okhttp3.internal.Util;

public final class ConnectionSpecSelector {
    public final List<ConnectionSpec> connectionSpecs; /* 连接规格列表 */
    public int nextModeIndex = 0; /* 下一种模式索引 */
    public boolean isFallback; /*是否回滚 */
    public boolean hasCompatibleSpec; /*是否兼容 */
    public final ConnectionSpec configureSecureSocket(SSLSocket sslSocket) throws UnknownServiceException {
        ConnectionSpec connectionSpec;
        int i = this.nextModeIndex;
        int size = this.connectionSpecs.size();
        while (true) {
            // Running off the end leaves connectionSpec null. For example, with specs [A, B, C],
            // nextModeIndex 0, A incompatible and B compatible, B is chosen and nextModeIndex
            // becomes 2.
            if (i >= size) {
                connectionSpec = null;
                break;
            }
            connectionSpec = this.connectionSpecs.get(i);
            if (connectionSpec.isCompatible(sslSocket)) {
                this.nextModeIndex = i + 1;
                break;
            }
            i++;
        }
        // Thrown when no spec from nextModeIndex onward fits, including on any call made after
        // every spec has been used. The message carries the fallback flag, the spec list and the
        // socket's enabled protocols.
        if (connectionSpec == null) throw new UnknownServiceException(android.support.v4.app.TextHelper.builder("Unable to find acceptable protocols. isFallback=")
                .append(this.isFallback).append(", modes=").append(this.connectionSpecs).append(", supported protocols=")
                .append(Arrays.toString(sslSocket.getEnabledProtocols())).toString());
        boolean foundCompatible = false;
        int laterIndex = nextModeIndex;
        int specCount = this.connectionSpecs.size();
        // The scan starts at the already advanced index, so in the A, B, C example only C is
        // checked. hasCompatibleSpec is true only if C is compatible.
        while (true) {
            if (laterIndex >= specCount) {
                break;
            } else if (this.connectionSpecs.get(laterIndex).isCompatible(sslSocket)) {
                foundCompatible = true;
                break;
            } else laterIndex++;
        }
        this.hasCompatibleSpec = foundCompatible;
        /* 与规格取交集得到要启用的加密套件和协议版本 */
        String[] cipherSuites;
        // A null suite list on the spec means it accepts all suites, so the socket's enabled
        // suites are kept unchanged. Otherwise only enabled suites the spec also names survive,
        // matched with ORDER_BY_NAME.
        if (connectionSpec.cipherSuites() != null) {
            cipherSuites = Util.intersect(ORDER_BY_NAME, sslSocket.getEnabledCipherSuites(), cipherSuiteNames(connectionSpec));
        } else {
            cipherSuites = sslSocket.getEnabledCipherSuites();
        }
        String[] tlsVersions = connectionSpec.tlsVersions() != null ? Util.intersect(Util.NATURAL_ORDER, sslSocket.getEnabledProtocols(), tlsVersionNames(connectionSpec)) : sslSocket.getEnabledProtocols();
        String[] supportedCipherSuites = sslSocket.getSupportedCipherSuites();
        int length = supportedCipherSuites.length;
        // The search runs over the socket's supported suites, not its enabled ones, because the
        // signal is usually not enabled. fallbackIndex is -1 when the socket does not know it.
        int fallbackIndex = 0;
        while (true) {
            if (fallbackIndex >= length) {
                fallbackIndex = -1;
                break;
            }
            if (ORDER_BY_NAME.compare(supportedCipherSuites[fallbackIndex], "TLS_FALLBACK_SCSV") == 0) {
                break;
            }
            fallbackIndex++;
        }
        /* 回滚连接时追加 TLS_FALLBACK_SCSV */
        if (this.isFallback && fallbackIndex != -1) {
            // The supported list's own entry is used, so the name is spelled the way the socket
            // spells it.
            String fallbackSuite = supportedCipherSuites[fallbackIndex];
            // The array grows by one with the signal last, so three kept suites become four.
            int newLength = cipherSuites.length + 1;
            String[] extended = new String[newLength];
            System.arraycopy(cipherSuites, 0, extended, 0, cipherSuites.length);
            extended[newLength - 1] = fallbackSuite;
            cipherSuites = extended;
        }
        // The builder copies the chosen spec and only replaces its two lists, so its other
        // settings carry over into specToApply.
        ConnectionSpec.Builder builder = new ConnectionSpec.Builder(connectionSpec);
        builder.cipherSuites(cipherSuites);
        builder.tlsVersions(tlsVersions);
        ConnectionSpec specToApply = builder.build();
        String[] protocols = tlsVersionNames(specToApply);
        // Null lists are skipped, which leaves the socket's current setting in place.
        if (protocols != null) {
            sslSocket.setEnabledProtocols(protocols);
        }
        String[] suites = cipherSuiteNames(specToApply);
        if (suites != null) {
            sslSocket.setEnabledCipherSuites(suites);
        }
        // The caller gets the spec as configured, not the narrowed copy applied to the socket.
        return connectionSpec;
    }
    public ConnectionSpecSelector(List<ConnectionSpec> connectionSpecs) {
        this.connectionSpecs = connectionSpecs;
    }
    // okhttp keeps CipherSuite.ORDER_BY_NAME and the spec's name arrays package-private: the same
    // order (names compared past their "TLS_"/"SSL_" prefix) and the same lists, null meaning all.
    static final Comparator<String> ORDER_BY_NAME = new Comparator<String>() {
        @Override
        public int compare(String a, String b) {
            return a.substring(4).compareTo(b.substring(4));
        }
    };
    /**
     * Converts the spec's suites to their Java names, or returns null when the spec allows every
     * suite.
     */
    static String[] cipherSuiteNames(ConnectionSpec spec) {
        List<CipherSuite> suites = spec.cipherSuites();
        if (suites == null) return null;
        String[] names = new String[suites.size()];
        for (int i = 0; i < names.length; i++) names[i] = suites.get(i).javaName();
        return names;
    }
    static String[] tlsVersionNames(ConnectionSpec spec) {
        List<TlsVersion> versions = spec.tlsVersions();
        if (versions == null) return null;
        String[] names = new String[versions.size()];
        for (int i = 0; i < names.length; i++) names[i] = versions.get(i).javaName();
        return names;
    }
}
