package com.alsalio.android.http.message.base;

public interface MessageHandler<T> {

    void handel(T message);

}
