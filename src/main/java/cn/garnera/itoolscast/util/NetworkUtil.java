/*
 * Lazily created singleton of network helpers. It offers Wi-Fi and general connectivity checks
 * through ConnectivityManager and a status label built from them. It can also look up the MAC
 * address of the interface owning an address, and scan for the first non-loopback IPv4 address.
 * The methods query system services or interfaces on each call and keep no state apart from the
 * instance.
 */
package cn.garnera.itoolscast.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.logging.Logger;

/**
 * 网络信息工具类
 */
public class NetworkUtil {
    private final static Logger LOGGER = Logger.getLogger(NetworkUtil.class.getName());

    private static NetworkUtil instance;

    private NetworkUtil() {
    }

    public static NetworkUtil getInstance() {
        if (instance == null) {
            instance = new NetworkUtil();
        }
        return instance;
    }
    //判断是否在线wifi
    public boolean isWifiConnected(Context context) {
        NetworkInfo wifi = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // A missing Wi-Fi NetworkInfo counts as not connected, and only the CONNECTED state
        // counts, so a connecting state gives false.
        return wifi != null && wifi.getState() == NetworkInfo.State.CONNECTED;
    }

    /**
     * 获取设备的MAC地址
     *
     * @param address 当前链接的IP地址
     * @return 一个2个字符串元素的数组，第一个：十六进制表示，带有分隔符，第二个：十六进制表示，不带分隔符；取不到MAC地址时为null
     * @throws java.net.SocketException
     */
    public synchronized String[] getMacAddresses(InetAddress address) throws SocketException {
        // getHardwareAddress gives null for an interface without a hardware address, and then null
        // is returned instead of the array.
        NetworkInterface network = NetworkInterface.getByInetAddress(address);
        byte[] mac = network.getHardwareAddress();
        if (mac == null) {
            return null;
        }

        String[] macAddress = new String[2];

        StringBuffer sb = new StringBuffer();
        StringBuffer sbSimple = new StringBuffer();
        for (int i = 0; i < mac.length; i++) {
            if (i != 0) {
                sb.append(":");
            }
            // Masking with 0xFF turns a signed byte into 0 to 255 first, e.g. byte -86 becomes aa.
            // Byte 5 becomes 5, which 0 + str pads to 05.
            String str = Integer.toHexString(mac[i] & 0xFF);
            sb.append(str.length() == 1 ? 0 + str : str);

            if (str.length() == 1)
                str = 0 + str;
            sbSimple.append(str);
        }
        macAddress[0] = sb.toString();
        macAddress[1] = sbSimple.toString();
        return macAddress;
    }

    /**
     * 获取设备名称，设备型号
     */
    public String getDeviceName() {
        return "iTools[" + android.os.Build.MODEL + "]";
    }

    /**
     * 判断是否有网络
     * @return 是否有网络接入，插网线和接上wifi都算
     */
    public boolean isNetworkConnected(Context context) {
        boolean flag = false;
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connMgr != null) {
            // A network of any type in the CONNECTED state counts, and the loop stops at the first
            // one.
            NetworkInfo[] info = connMgr.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        flag = true;
                        break;
                    }
                }
            }
        }
        return flag;
    }

    /**
     * @return 获取网络连接状态
     */
    public String getNetworkStatus(Context context) {
        if (isNetworkConnected(context)) {
            // Connected but not on Wi-Fi always gets the wired-connection label, whatever kind of
            // network that is.
            if (isWifiConnected(context)) {
                //获取wifi的名称
                WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                // The quote replacement below keeps the padding, so a quoted SSID "Home" is
                // returned as " Home ".
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                //把SSID中的引号替换为空格
                return wifiInfo.getSSID().replace('"', ' ');
            } else {
                return "有线连接";
            }
        } else {
            return "未连接";
        }
    }

    public synchronized Inet4Address getLocalIpv4Address() {
        try {
            // Interfaces and their addresses are scanned in enumeration order and the first
            // non-loopback IPv4 address wins. With several interfaces the result therefore depends
            // on that order, and no check is made that an interface is up.
            for (Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces(); interfaces.hasMoreElements(); ) {
                NetworkInterface networkInterface = interfaces.nextElement();

                for (Enumeration<InetAddress> addresses = networkInterface.getInetAddresses(); addresses.hasMoreElements(); ) {
                    InetAddress address = addresses.nextElement();
                    if (!address.isLoopbackAddress()
                            && address instanceof Inet4Address) {
                        return (Inet4Address) address;
                    }
                }
            }
            return null;
        } catch (SocketException e) {
            // A SocketException from listing interfaces returns null, the same as finding no
            // address.
            return null;
        }

    }

}
