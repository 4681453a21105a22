/*
 * Static helpers that ask ConnectivityManager and TelephonyManager whether the device is online,
 * which transport is active, and which label fits the current radio. getNetworkType builds on
 * getAPNType: a Wi-Fi result returns WIFI at once, and otherwise the telephony network type picks
 * one of the string constants. The context-checking helpers return false or -1 when the context,
 * manager or network info is missing. isNetworkAvailable, getAPNType and getNetworkType call
 * getSystemService on the context without a null check, so they need a non-null context.
 */
package com.alsalio.normandie.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * 网络工具类
 */
public class NetWorkUtil {

    // 移动
    public static final String YD_2G = "YD_2G";
    public static final String YD_4G = "YD_4G";
    //    联通
    public static final String LT_3G = "LT_3G";
    public static final String LT_2G = "LT_2G";
    //    电信
    public static final String DX_3G = "DX_3G";
    public static final String DX_2G = "DX_2G";
    //    WIFI
    public static final String WIFI = "WIFI";

    /**
     * Returns true as soon as any network the manager reports is CONNECTED, whether or not it is
     * the active one; a null or empty array gives false.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo[] info = connectivity.getAllNetworkInfo();
        if (info != null) {
            for (int i = 0; i < info.length; i++) {
                if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 检测网络是否连接
     */
    public static boolean isNetworkConnected(Context ctx) {
        if (ctx != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) ctx
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo != null) {
                // Uses isAvailable on the active network, a different test from the isConnected
                // used by the Wi-Fi and mobile helpers below.
                return mNetworkInfo.isAvailable();
            }
        }

        return false;
    }

    /**
     * 判断WiFi网络是否连接
     */
    public static boolean isWifiConnected(Context ctx) {
        if (ctx != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) ctx
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (mConnectivityManager != null) {
                // Looks the Wi-Fi network up by type rather than taking the active one, so the
                // result does not depend on which network is currently active.
                NetworkInfo mWiFiNetworkInfo = mConnectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                if (mWiFiNetworkInfo != null) {
                    return mWiFiNetworkInfo.isConnected();
                }
            }
        }
        return false;
    }

    /**
     * 判断Mobile状态
     */
    public static boolean isMobileConnected(Context ctx) {
        if (ctx != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) ctx
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (mConnectivityManager != null) {
                // Same lookup as the Wi-Fi helper, but for the mobile network type.
                NetworkInfo mMobileNetworkInfo = mConnectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                if (mMobileNetworkInfo != null) {
                    return mMobileNetworkInfo.isConnected();
                }
            }
        }
        return false;
    }

    /**
     * Returns a ConnectivityManager type constant such as TYPE_WIFI or TYPE_MOBILE for the active
     * network when it is available, and -1 when the context, manager or active network is missing
     * or the network is unavailable.
     */
    public static int getConnectedType(Context ctx) {
        if (ctx != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) ctx
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (mConnectivityManager != null) {
                NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
                if (mNetworkInfo != null && mNetworkInfo.isAvailable()) {
                    return mNetworkInfo.getType();
                }
            }
        }
        return -1;
    }


    /**
     * Result of getAPNType; noneNet stands for no manager, no active network, or a mobile network
     * whose extra info is null.
     */
    public enum NetType {
        wifi, CMNET, CMWAP, noneNet
    }


    public static NetType getAPNType(Context context) {
        NetType netType = NetType.noneNet;
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connMgr == null) {
            return netType;
        }
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        if (networkInfo == null) {
            return netType;
        }
        int nType = networkInfo.getType();
        // For mobile networks the extra info string decides: "CMNET" in any letter case gives
        // CMNET, any other non-null string gives CMWAP, and null gives noneNet. Active types other
        // than mobile or Wi-Fi keep noneNet.
        if (nType == ConnectivityManager.TYPE_MOBILE) {
            if (networkInfo.getExtraInfo() == null) {
                return NetType.noneNet;
            }

            if (networkInfo.getExtraInfo().toLowerCase()
                    .equals("cmnet")) {
                netType = NetType.CMNET;
            } else {
                netType = NetType.CMWAP;
            }
        } else if (nType == ConnectivityManager.TYPE_WIFI) {
            netType = NetType.wifi;
        }
        return netType;
    }

    /**
     * Returns WIFI when getAPNType reports Wi-Fi; in every other case, including noneNet, the
     * telephony network type is mapped to a constant.
     */
    public static String getNetworkType(Context context) {
        String netWorkType = "None";
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        NetType netType = getAPNType(context);

        if (netType.equals(NetType.wifi)) {
            return WIFI;
        }

        // Example: NETWORK_TYPE_EVDO_A gives DX_3G and NETWORK_TYPE_LTE gives YD_4G, while an
        // unlisted type such as NETWORK_TYPE_UMTS leaves the starting value "None".
        switch (telephonyManager.getNetworkType()) {
            case TelephonyManager.NETWORK_TYPE_LTE:
                netWorkType = YD_4G;
                break;
            case TelephonyManager.NETWORK_TYPE_EDGE:
                netWorkType = YD_2G;
                break;
            case TelephonyManager.NETWORK_TYPE_CDMA:
                netWorkType = DX_2G;
                break;
            case TelephonyManager.NETWORK_TYPE_GPRS:
                netWorkType = LT_2G;
                break;
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
                netWorkType = DX_3G;
                break;
            case TelephonyManager.NETWORK_TYPE_HSDPA:
                netWorkType = LT_3G;
                break;
            default:
                break;
        }

        return netWorkType;
    }

}
