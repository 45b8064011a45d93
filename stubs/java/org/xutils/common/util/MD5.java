// xUtils 3 stand-in (org.xutils is not served): MD5.toHexString, a digest as lower-case hex.
package org.xutils.common.util;

/**
 * Only toHexString is provided, whereas xUtils' MD5 also digests strings and files.
 */
public final class MD5 {
    private MD5() {
    }

    public static String toHexString(byte[] bytes) {
        StringBuilder hex = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            hex.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return hex.toString();
    }
}
