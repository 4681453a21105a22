package com.alsalio.normandie.network.okhttp;

import com.alsalio.normandie.network.okhttp.tms.AbstTMSAsynModel;
import com.umbra.common.bridge.listener.IUmbraListener;

/**
 * TMS gate call: new TMSAsynModelmpl(listener, url).setParameter(requests...).submit(what); E is
 * unused (the listener gets Object)
 */
public class TMSAsynModelmpl<E> extends AbstTMSAsynModel {

    public TMSAsynModelmpl(IUmbraListener<Object> callback, String url) {
        super(callback, url);
    }
}
