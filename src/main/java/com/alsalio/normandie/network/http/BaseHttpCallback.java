package com.alsalio.normandie.network.http;

import java.util.List;

/**
 * 基础HTTP结果回调接口
 */
@Deprecated
public interface BaseHttpCallback<T> {

    /**
     * 基础HTTP请求成功回调方法
     *
     * @param datas
     */
    public void onSuccess(List<T> datas);

    /**
     * 基础HTTP请求失败回调方法
     *
     * @param error
     */
    public void onFailure(String error);
}
