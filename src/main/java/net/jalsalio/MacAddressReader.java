/*
 * Reads the eth0 or wlan0 hardware address, either from the interface's sysfs address file or from
 * the platform network-interface list. The interface-list methods format the address bytes as
 * upper-case, colon-separated hex. When the matching interface reports no hardware address, they
 * fall back to the file reader for that interface. Every method is static and keeps no state.
 */
package net.jalsalio;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

public final class MacAddressReader {

    /**
     * The file readers and the eth0 interface-list method return this when they find nothing; the
     * wlan0 interface-list method returns an empty string instead.
     */
    private static final String DEFAULT_MAC = "02:00:00:00:00:00";

    // 读取 /sys/class/net/eth0/address，非空则返回
    public static String readEth0MacFile() {
        try (BufferedReader reader = new BufferedReader(new FileReader("/sys/class/net/eth0/address"))) {
            String line = reader.readLine();
            // Only the first line is used; a missing file or a read error is printed and falls
            // through to the fallback.
            if (!TextUtils.isEmpty(line)) return line;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return DEFAULT_MAC;
    }

    // 从 /sys/class/net/wlan0/address 读取并去除冒号
    public static String readWlan0MacFile() {
        try (BufferedReader reader = new BufferedReader(new FileReader("/sys/class/net/wlan0/address"))) {
            String line = reader.readLine();
            // Colons are removed only on success, so "aa:bb:cc:dd:ee:ff" becomes "aabbccddeeff",
            // while the fallback keeps its colons.
            if (!TextUtils.isEmpty(line)) return line.replace(":", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return DEFAULT_MAC;
    }

    // 遍历网卡，读取 eth0 的 MAC 地址
    public static String getEth0MacFromInterfaces() {
        try {
            List<NetworkInterface> networkInterfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface networkInterface : networkInterfaces) {
                // The name match ignores case, and only the first interface with that name is
                // used.
                if (networkInterface.getName().equalsIgnoreCase("eth0")) {
                    byte[] macBytes = networkInterface.getHardwareAddress();
                    if (macBytes == null) return readEth0MacFile();

                    StringBuilder builder = new StringBuilder();
                    for (byte b : macBytes) {
                        // %X prints a Byte unsigned, so -1 becomes "FF"; the bytes {0x00, 0x1A}
                        // give "00:1A:" before the trailing colon is dropped.
                        builder.append(String.format("%02X:", b));
                    }
                    // Guards the empty-array case, where there is no trailing colon and the result
                    // is an empty string.
                    if (builder.length() > 0) {
                        builder.deleteCharAt(builder.length() - 1);
                    }
                    return builder.toString();
                }
            }
        } catch (Exception e) {
        }
        // Reached when eth0 is not listed, or when listing throws, since the catch is empty.
        return DEFAULT_MAC;
    }

    // 遍历网卡，读取 wlan0 的 MAC 地址
    @SuppressLint("HardwareIds")
    public static String getWlan0MacFromInterfaces() {
        try {
            List<NetworkInterface> networkInterfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface networkInterface : networkInterfaces) {
                if (networkInterface.getName().equalsIgnoreCase("wlan0")) {
                    byte[] macBytes = networkInterface.getHardwareAddress();
                    if (macBytes == null) return readWlan0MacFile();

                    StringBuilder builder = new StringBuilder();
                    for (byte b : macBytes) {
                        builder.append(String.format("%02X:", b));
                    }
                    if (builder.length() > 0) {
                        builder.deleteCharAt(builder.length() - 1);
                    }
                    return builder.toString();
                }
            }
        } catch (Exception e) {
        }
        // Unlike the eth0 version, an absent wlan0 or a failed listing gives an empty string, not
        // the fallback.
        return "";
    }
}
