/*
 * Finds a device MAC address by trying several sources in turn. In order these are the eth0 sysfs
 * file, the ro.boot.mac system property read by reflection, the Ethernet network's interface, a
 * colon-stripped eth0 file read, the interface owning the first non-loopback IPv4 address, and
 * finally Wi-Fi. getMacAddress drives the chain and accepts the first result that isValidMac
 * allows. Several sources also fall back to one another internally, so one source can run more
 * than once per call. Each source gets its Context from StartApplication.getInstance().
 */
package net.jalsalio;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;

import com.dorravik.live.app.StartApplication;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

/**
 * 综合 MAC 地址获取工具 - 多种获取方式
 */
public final class MacAddresses {

    /**
     * 综合获取 MAC 地址 - 依次尝试多种方式，最后回退到 wifi 方式
     */
    public static String getMacAddress() {
        String mac = null;
        

        // readEth0MacFile itself can fall back to the stripped read or the connectivity lookup, so
        // those may run here before their own turn below.
        mac = readEth0MacFile();
        if (isValidMac(mac)) return mac;

        mac = getMacFromSystemProperties(StartApplication.getInstance());
        if (isValidMac(mac)) return mac;

        mac = getMacFromConnectivity(StartApplication.getInstance());
        if (isValidMac(mac)) return mac;

        // The stripped form, such as "aabbccddeeff", passes isValidMac; its all-zero fallback does
        // not.
        mac = readEth0MacFileStripped();
        if (isValidMac(mac)) return mac;

        mac = getLocalMacFromIp();
        if (isValidMac(mac)) return mac;

        // The Wi-Fi result is returned without the isValidMac check.
        return getWifiMac(StartApplication.getInstance());
    }

    // 方式一: 获取本机IP对应的mac地址
    public static String getLocalMacFromIp() {
        android.support.design.widget.LogUtils.e("MAC", "getLocalMacAddressFromIp 开始");
        String strMacAddr = null;
        try {
            InetAddress ip = null;
            try {
                Enumeration<NetworkInterface> en_netInterface = NetworkInterface.getNetworkInterfaces();
                while (en_netInterface.hasMoreElements()) {
                    NetworkInterface ni = en_netInterface.nextElement();
                    Enumeration<InetAddress> en_ip = ni.getInetAddresses();
                    while (en_ip.hasMoreElements()) {
                        ip = en_ip.nextElement();
                        // Accepts the first non-loopback address whose text has no colon, which
                        // excludes IPv6. A rejected address resets ip to null, so a non-null ip
                        // after the inner loop means a match.
                        if (!ip.isLoopbackAddress() && ip.getHostAddress().indexOf(":") == -1)
                            break;
                        else ip = null;
                    }

                    // Stops scanning interfaces at the first one that produced a match.
                    if (ip != null) break;
                }
            } catch (SocketException e) {
                e.printStackTrace();
            }
            // With no match, ip is null and getByInetAddress throws; that, or a null hardware
            // address, is caught below and the method returns null.
            byte[] macAddress = NetworkInterface.getByInetAddress(ip).getHardwareAddress();
            StringBuffer stringBuffer = new StringBuffer();
            for (int i = 0; i < macAddress.length; i++) {
                if (i != 0)
                    stringBuffer.append(':');
                String str = Integer.toHexString(macAddress[i] & 0xFF);
                // 0 + str is string concatenation that pads a single hex digit: byte 0x0A gives
                // "a", then "0a", which is upper-cased later to "0A".
                stringBuffer.append(str.length() == 1 ? 0 + str : str);
            }
            strMacAddr = stringBuffer.toString().toUpperCase();
        } catch (Exception e) {
            android.support.design.widget.LogUtils.e("MAC", e.getMessage());
        }

        return strMacAddr;
    }

    // 方式二: 通过ConnectivityManager获取以太网的链路地址
    public static String getMacFromConnectivity(StartApplication Application) {
        android.support.design.widget.LogUtils.e("MAC", "getEth0MacAddress 开始");
        String macAddress = "";
        ConnectivityManager cm = (ConnectivityManager) Application.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Before Lollipop, the IP-based lookup is used directly without listing networks.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return getLocalMacFromIp();
        }
        // Ethernet networks are tried in list order, and the first whose interface yields an
        // address wins.
        Network[] networks = cm.getAllNetworks();
        for (Network network : networks) {
            NetworkCapabilities networkCapabilities = cm.getNetworkCapabilities(network);

            // 可用网络为ethernet时 (a network gone since the listing has no capabilities)
            if (networkCapabilities != null && networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
                LinkProperties linkProperties = cm.getLinkProperties(network);

                // 获取链路地址
                if (linkProperties != null) {
                    android.support.design.widget.LogUtils.e("MAC", linkProperties.getLinkAddresses().toString());

                    // The link addresses are IP addresses, so the MAC is the hardware address of
                    // the Ethernet network's interface, in the form getWlan0MacFromInterfaces gives.
                    try {
                        byte[] macBytes = NetworkInterface.getByName(linkProperties.getInterfaceName()).getHardwareAddress();
                        StringBuilder builder = new StringBuilder();
                        for (byte b : macBytes) {
                            builder.append(String.format("%02X:", b));
                        }
                        // Drops the trailing colon; an empty byte array makes the end index -1,
                        // which throws and is caught, so the loop moves to the next network.
                        macAddress = builder.substring(0, builder.length() - 1);
                        return macAddress;
                    } catch (Exception e) {
                        // No such interface, or one without a hardware address.
                    }
                }
            }
        }

        // Reached when no Ethernet network gives a hardware address, including when the network
        // list is empty.
        return getLocalMacFromIp();
    }

    // 方式三: 通过系统属性 ro.boot.mac 获取Mac地址
    public static String getMacFromSystemProperties(StartApplication Application) {
        String macAddress = "";

        try {
            ClassLoader loader = Application.getClassLoader();
            @SuppressLint("PrivateApi") Class<?> systemProperties = loader.loadClass("android.os.SystemProperties");

            Method method = systemProperties.getMethod("get", String.class);
            // SystemProperties.get is static, so invoke ignores the receiver it is given; the key
            // read is ro.boot.mac.
            macAddress = (String) method.invoke(systemProperties, "ro.boot.mac");
            // On an empty result, the same property is read again through Class.forName instead of
            // the application class loader.
            if (TextUtils.isEmpty(macAddress)) {
                try {
                    Class<?> SystemProperties = Class.forName("android.os.SystemProperties");

                    Method meth = SystemProperties.getMethod("get", String.class);
                    macAddress = (String) meth.invoke(SystemProperties, "ro.boot.mac");

                } catch (IllegalArgumentException illegalArgumentException) {
                }
            }
        } catch (IllegalArgumentException illegalArgumentException) {
        } catch (Exception exception) {
            // Any failure other than IllegalArgumentException yields an empty string; an
            // IllegalArgumentException leaves whatever value was already read.
            macAddress = "";
        }
        // Trims surrounding whitespace such as a trailing newline; a null result passes through as
        // null.
        return macAddress != null ? macAddress.trim() : macAddress;
    }

    // 方式四: 通过wifi获取Mac地址
    public static String getWifiMac(StartApplication Application) {
        WifiManager mWifi = null;
        WifiInfo mWifiInfo = null;
        String mac = "";
        try {
            mWifi = (WifiManager) Application.getSystemService(Context.WIFI_SERVICE);
            // A null manager or null connection info leads to the wlan0 interface lookup.
            mWifiInfo = (mWifi == null) ? null : mWifi.getConnectionInfo();

            if (mWifiInfo != null) {
                // Whatever the Wi-Fi info reports is returned as is, including an empty string or
                // null.
                mac = mWifiInfo.getMacAddress();
                if (mac != null && "".equals(mac)) {
                    return mac;
                } else {
                    return mac;
                }
            } else {
                return getWlan0MacFromInterfaces();
            }
        } catch (Exception e) {
        }

        // Reached only when an exception was thrown above.
        return getWlan0MacFromInterfaces();
    }

    // 方式五: 通过/sys/class/net/eth0/address文件获取Mac地址
    public static String readEth0MacFile() {
        String mac = "";
        File eth0MacFile = new File("/sys/class/net/eth0/address");
        android.support.design.widget.LogUtils.e("MAC", "getEthMac 开始");
        android.support.design.widget.LogUtils.e("MAC",
                android.support.v4.app.TextHelper.builder("file.exists:").append(eth0MacFile.exists()).toString());
        // When the file exists, all its lines are joined with no separator. When it does not, the
        // stripped reader opens the same path, fails, and returns its all-zero fallback.
        if (eth0MacFile.exists()) {
            try {
                FileInputStream is = new FileInputStream(eth0MacFile);
                InputStreamReader isr = new InputStreamReader(is);
                BufferedReader br = new BufferedReader(isr);
                String line;
                while ((line = br.readLine()) != null) {
                    mac += line;
                }
                is.close();
            } catch (FileNotFoundException e) {
                android.support.design.widget.LogUtils.e("MAC", e.getMessage());
            } catch (IOException e) {
                android.support.design.widget.LogUtils.e("MAC", e.getMessage());
            }
        } else mac = readEth0MacFileStripped();

        // Only an empty result, such as from an empty file or a read error, triggers the
        // connectivity lookup.
        if (TextUtils.isEmpty(mac)) mac = getMacFromConnectivity(StartApplication.getInstance());
        return mac;
    }

    // 方式六: 从 /sys/class/net/eth0/address 读取并去除冒号
    public static String readEth0MacFileStripped() {
        try (BufferedReader reader = new BufferedReader(new FileReader("/sys/class/net/eth0/address"))) {
            String line = reader.readLine();
            // Returns the first line with its colons removed; a missing file or a read error gives
            // the colon-separated all-zero string below, which isValidMac rejects.
            if (!TextUtils.isEmpty(line)) return line.replace(":", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "00:00:00:00:00:00";
    }

    // 方式七: 从 /sys/class/net/wlan0/address 读取第一行
    public static String readWlan0MacFile() {
        try (BufferedReader reader = new BufferedReader(new FileReader("/sys/class/net/wlan0/address"))) {
            // readLine gives null for an empty file, so null can be returned here; errors give an
            // empty string instead.
            return reader.readLine();
        } catch (Exception e) {
            android.support.design.widget.LogUtils.e("MAC", e.getMessage());
            e.printStackTrace();
        }
        return "";
    }

    // 方式八: 从 NetworkInterface 中获取 wlan0 的 MAC 地址
    @SuppressLint("HardwareIds")
    public static String getWlan0MacFromInterfaces() {
        try {
            List<NetworkInterface> networkInterfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface networkInterface : networkInterfaces) {
                if (networkInterface.getName().equalsIgnoreCase("wlan0")) {
                    byte[] macBytes = networkInterface.getHardwareAddress();
                    // With no hardware address, the wlan0 sysfs file is read instead.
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
        // When wlan0 is absent or listing throws, the IP-based lookup is used, and it may return
        // null.
        return getLocalMacFromIp();
    }

    // 检查 MAC 地址是否有效
    public static boolean isValidMac(String mac) {
        // Uses exact string comparison, so only these colon-separated spellings are rejected;
        // "000000000000" would pass.
        return !TextUtils.isEmpty(mac) && !mac.equals("00:00:00:00:00:00") && !mac.equals("02:00:00:00:00:00");
    }

}
