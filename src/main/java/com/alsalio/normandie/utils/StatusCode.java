package com.alsalio.normandie.utils;

/**
 * Messages for the error codes of the asynchronous server calls: 100-103 are the client's own
 * codes, the rest are HTTP status codes.
 */
public class StatusCode {

    /**
     * 101: 网络未连接或连接失败
     */
    public static final int NETWORK_ERROR = 101;

    /**
     * 102: 参数有问题
     */
    public static final int PARAMS_ERROR = 102;

    /**
     * 103: 服务地址或方法异常
     */
    public static final int URL_ERROR = 103;

    public static String getServExceptionMessage(int code) {
        switch (code) {
            case NETWORK_ERROR:
                return "网络连接异常";
            case PARAMS_ERROR:
                return "参数有问题";
            case URL_ERROR:
                return "服务器地址异常";
            case 404:
                return "服务器未响应";
            case 405:
                return "服务器信息异常";
            case 301:
                return "该服务已经暂停使用,请更新至最新版本";
            case 500:
                return "服务器无法运行";
            case 100:
                return "!!服务器异常!!";
            default:
                return "无法连接服务器";
        }
    }
}
