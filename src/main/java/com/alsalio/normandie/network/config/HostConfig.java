package com.alsalio.normandie.network.config;

import com.alsalio.android.user.service.MQTTConfig;
import com.alsalio.normandie.network.nhessian.HessianUrlManager;

/**
 * The one server host every base URL of the production environment is built from (Hessian,
 * TMS gate, wapi and legacy HTTP, the URL list, MQTTConfig.MQTT_HOST). It defaults to the app's
 * own server; the system property {@link #PROPERTY_HOST} read at start, or {@link #setHost(String)},
 * points all of them at another host, e.g. "127.0.0.1:8080", in every environment.
 */
public class HostConfig {

    /**
     * System property holding host[:port]
     */
    public static final String PROPERTY_HOST = "normandie.host";

    /**
     * The app's own server
     */
    public static final String DEFAULT_HOST = "gate.shipper.example";

    private static volatile String sHost = System.getProperty(PROPERTY_HOST, DEFAULT_HOST);

    static {
        MQTTConfig.MQTT_HOST = getHostName();
    }

    private static HostConfig singleton;

    public static HostConfig getInstance() {
        if (singleton == null) {
            synchronized (HostConfig.class) {
                if (singleton == null) {
                    singleton = new HostConfig();
                }
            }
        }
        return singleton;
    }

    /**
     * Points every base URL at hostAndPort (e.g. "127.0.0.1:8080") and rebuilds them.
     */
    public static void setHost(String hostAndPort) {
        sHost = hostAndPort;
        MQTTConfig.MQTT_HOST = getHostName();
        HessianUrlManager.getInstance().resetUrl();
    }

    /**
     * host[:port]
     */
    public static String getHost() {
        return sHost;
    }

    /**
     * The host without its port (MQTT uses its own port)
     */
    public static String getHostName() {
        int idx = sHost.lastIndexOf(':');
        return idx < 0 ? sHost : sHost.substring(0, idx);
    }

    /**
     * "http://" + host[:port]
     */
    public static String getBaseUrl() {
        return "http://" + sHost;
    }

    /**
     * The url with its host[:port] replaced by the set host, once one is set (the property or
     * setHost), so that the fixed hosts of the test environments lead there too; unchanged while
     * the host is the app's own.
     */
    public static String local(String url) {
        if (DEFAULT_HOST.equals(sHost) || url == null || !url.startsWith("http://")) {
            return url;
        }
        int path = url.indexOf('/', "http://".length());
        return getBaseUrl() + (path < 0 ? "" : url.substring(path));
    }

    /**
     * Points the base URLs HessianUrlManager has just set for its environment at the set host
     * (see {@link #local(String)}).
     */
    public static void localize() {
        HessianUrlManager.DEFAULT_HOST = local(HessianUrlManager.DEFAULT_HOST);
        HessianUrlManager.BASE_PUBLIC_URL = local(HessianUrlManager.BASE_PUBLIC_URL);
        HessianUrlManager.BASE_TRADE_URL = local(HessianUrlManager.BASE_TRADE_URL);
        HessianUrlManager.BASE_DISPATCH_URL = local(HessianUrlManager.BASE_DISPATCH_URL);
        HessianUrlManager.BASE_LOG_URL = local(HessianUrlManager.BASE_LOG_URL);
        HessianUrlManager.BASE_USER_URL = local(HessianUrlManager.BASE_USER_URL);
        HessianUrlManager.BASE_ACTIVITY_URL = local(HessianUrlManager.BASE_ACTIVITY_URL);
        HessianUrlManager.BASE_ODIN_URL = local(HessianUrlManager.BASE_ODIN_URL);
    }

    /**
     * Base URL of the HTTP requests of one area (main, user, gate, freight ...)
     */
    public String getHost(String key) {
        return HessianUrlManager.getInstance().get(key);
    }
}
