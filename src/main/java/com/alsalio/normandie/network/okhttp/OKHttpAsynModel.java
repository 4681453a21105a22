package com.alsalio.normandie.network.okhttp;

import android.text.TextUtils;

import com.alsalio.android.user.util.AccountUtil;
import com.alsalio.normandie.AbsApplication;
import com.alsalio.normandie.network.nhessian.HessianUrlManager;
import com.alsalio.normandie.utils.StatusCode;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.umbra.common.bridge.BaseAsynModel;
import com.umbra.common.bridge.listener.IBaseVListener;
import com.umbra.common.bridge.pool.AsynEventException;
import com.umbra.common.util.NetWorkUtil;

import java.util.concurrent.TimeUnit;

/**
 * Runs one OkHttp call on the task pool: GET with the arguments set by setGetUrl, or POST with the
 * body set by setBody. The response text goes to onFilter, whose value reaches the listener.
 */
public abstract class OKHttpAsynModel<E> extends BaseAsynModel<Request, E> {

    public enum METHOD {
        POST, GET
    }

    private static final OkHttpClient sClient = new OkHttpClient();

    static {
        sClient.setConnectTimeout(HessianUrlManager.REQUEST_TIME_OUT, TimeUnit.MILLISECONDS);
        sClient.setReadTimeout(HessianUrlManager.REQUEST_TIME_OUT, TimeUnit.MILLISECONDS);
        sClient.setWriteTimeout(HessianUrlManager.REQUEST_TIME_OUT, TimeUnit.MILLISECONDS);
    }

    protected METHOD mMethod;

    protected String mUrl;

    protected RequestBody mBody;

    /**
     * Class the response data is decoded into (null when the subclass decodes by itself)
     */
    protected Class mClazz;

    public OKHttpAsynModel(IBaseVListener<?> listener, METHOD method, String url) {
        this(listener, method, url, null);
    }

    @SuppressWarnings("unchecked")
    public OKHttpAsynModel(IBaseVListener<?> listener, METHOD method, String url, Class<?> clazz) {
        super((IBaseVListener<E>) listener);
        mMethod = method;
        mUrl = url;
        mClazz = clazz;
    }

    /**
     * POST body
     */
    public OKHttpAsynModel<E> setBody(RequestBody body) {
        mBody = body;
        return this;
    }

    /**
     * GET arguments, each one "key=value"
     */
    public OKHttpAsynModel<E> setGetUrl(String[] args) {
        if (args != null && args.length > 0) {
            StringBuilder sb = new StringBuilder(mUrl);
            sb.append(mUrl.indexOf('?') < 0 ? '?' : '&');
            sb.append(TextUtils.join("&", args));
            mUrl = sb.toString();
        }
        return this;
    }

    @Override
    public Request getCondition() {
        Request.Builder builder = new Request.Builder().url(mUrl);

        String authToken = AccountUtil.getAuthToken();
        if (!TextUtils.isEmpty(authToken)) {
            builder.header("token", authToken);
        }
        String cid = AccountUtil.getCompanyNumber();
        if (!TextUtils.isEmpty(cid)) {
            builder.header("cid", cid);
        }

        if (mMethod == METHOD.POST) {
            builder.post(mBody != null ? mBody : RequestBody.create(null, new byte[0]));
        } else {
            builder.get();
        }
        return builder.build();
    }

    @Override
    public E onExecute(int what, Request request) throws Throwable {
        // 101: 网络未连接
        if (!NetWorkUtil.isNetworkConnected(AbsApplication.app)) {
            throw new AsynEventException(101, StatusCode.getServExceptionMessage(101));
        }

        Response response = sClient.newCall(request).execute();
        if (!response.isSuccessful()) {
            response.body().close();
            throw new AsynEventException(response.code(), StatusCode.getServExceptionMessage(response.code()));
        }
        return onFilter(what, response.body().string());
    }

    /**
     * Turns the response text into the listener's value
     */
    protected abstract E onFilter(int what, String response) throws Throwable;
}
