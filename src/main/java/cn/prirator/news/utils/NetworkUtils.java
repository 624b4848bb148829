/*
 * Answers connectivity questions from the system ConnectivityManager: whether any network is
 * connected, whether an active network is available, and whether the type-0, Wi-Fi or Ethernet
 * network is connected. Each method is static and independent, reads the current state once per
 * call and keeps nothing between calls.
 */
package cn.prirator.news.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {

    /**
     * Walks every NetworkInfo the manager reports and returns true at the first one in CONNECTED
     * state; a missing manager, a null array or no connected entry gives false.
     */
    public static boolean isNetworkAvalible(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (cm != null) {
            NetworkInfo[] net_info = cm.getAllNetworkInfo();
            if (net_info != null) {
                for (int i = 0; i < net_info.length; i++) {
                    if (net_info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /* Checks if the network is available or not */
    public static boolean netState(Context context) {
        ConnectivityManager conn_manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo active_net_info = conn_manager.getActiveNetworkInfo();
        boolean state = false;
        // When nothing is active, active_net_info is null and isAvailable throws inside the try,
        // so the catch leaves state false.
        try {
            if (active_net_info.isAvailable())
                state = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return state;
    }

    /** check if the connection of the network is mobile */
    public static boolean IsMobileNetConnect(Context context) {
        // 获取手机所有连接管理对象（包括对wi-fi,net等连接的管理）
        boolean flag = false;
        try {
            ConnectivityManager _localConnectionManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Looks up network type 0 directly; if the device reports no such network, the null
            // result throws and the catch below turns that into false.
            NetworkInfo.State gprs = _localConnectionManager.getNetworkInfo(0).getState();
            if (NetworkInfo.State.CONNECTED == gprs) {
                flag = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    /** check if the connection of the wifi is available */
    public static boolean isWifiConnected(Context context) {
        // 获取手机所有连接管理对象（包括对wi-fi,net等连接的管理）
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo activeInfo = connectivityManager.getActiveNetworkInfo();

        // Starts true and is cleared when either lookup is null or Wi-Fi isn't CONNECTED, so true
        // needs some active network plus a connected Wi-Fi entry; the active network need not
        // itself be the Wi-Fi one.
        boolean is = true;
        if (activeInfo == null || wifiInfo == null) {
            is = false;
        } else {
            NetworkInfo.State wifi = wifiInfo.getState();
            if (NetworkInfo.State.CONNECTED != wifi)
                is = false;
        }

        return is;
    }

    /** check if the connection of the Eth is available */
    public static boolean isEthConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // 不支持以太网的设备返回null
        NetworkInfo EthInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_ETHERNET);
        NetworkInfo activeInfo = connectivityManager.getActiveNetworkInfo();

        boolean is = false;
        // True only when some network is active and the Ethernet entry exists and is CONNECTED.
        if (activeInfo != null && EthInfo != null) {
            NetworkInfo.State Eth = EthInfo.getState();
            if (NetworkInfo.State.CONNECTED == Eth)
                is = true;
        }

        return is;
    }
}
