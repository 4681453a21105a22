/*
 * Queues raw message strings and handles them on a background thread. receiveMessage puts each
 * string on a blocking queue. The consumer thread started by the constructor takes each string,
 * parses it with KDMessage.toJson, calls setBody, and passes it to the handler registered under
 * message.name. It then tells the completion listener. Handlers sit in a map that is locked on the
 * map itself for registration, removal, lookup and dispatch.
 */
package com.alsalio.normandie.service;

import com.alsalio.android.http.message.base.KDMessage;
import com.alsalio.android.http.message.base.KDMessageHandler;
import com.alsalio.android.user.util.LogManager;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 消息分发管理类
 */
public class MessageCenter {
    private static final String TAG = MessageCenter.class.getSimpleName();

    /**
     * Created lazily by getInstance; the consumer thread dispatches and reads the listener through
     * this shared instance.
     */
    private static MessageCenter singleInstance = null;
    private Map<String, KDMessageHandler> cacheHandleMap = null; // 消息处理队列
    private BlockingQueue<String> cacheMessageQueue = null; // 接受消息缓存队列
    private OnCompleteListener onCompleteListener;

    public MessageCenter() {
        cacheMessageQueue = new LinkedBlockingQueue<String>();
        cacheHandleMap = new HashMap<String, KDMessageHandler>();
        startConsume();
    }

    public synchronized static MessageCenter getInstance() {
        if (singleInstance == null) {
            singleInstance = new MessageCenter();
        }
        return singleInstance;
    }

    /**
     * The first handler registered for a type wins; later ones for the same type are ignored until
     * unregister removes it.
     */
    public void registerHandler(String messageType, KDMessageHandler messageHandler) {
        synchronized (cacheHandleMap) {
            if (!cacheHandleMap.containsKey(messageType)) {
                cacheHandleMap.put(messageType, messageHandler);
            }
        }
    }

    /**
     * 注销handle
     */
    public void unregister(String messageType) {
        synchronized (cacheHandleMap) {
            if (cacheHandleMap.containsKey(messageType)) {
                cacheHandleMap.remove(messageType);
            }
        }
    }

    public boolean hasHander(String messageType) {
        synchronized (cacheHandleMap) {
            return cacheHandleMap.containsKey(messageType);
        }
    }

    /**
     * 注销所有的消息
     */
    public void unregisterAll() {
        synchronized (cacheHandleMap) {
            cacheHandleMap.clear();
        }
    }

    /**
     * 接受消息，放入队列之中，通过队列异步的方式来处理消息。
     */
    public void receiveMessage(String message) {
        // The queue is unbounded, so put only throws when this thread is interrupted; the message
        // is then logged and not queued.
        try {
            cacheMessageQueue.put(message);
        } catch (InterruptedException e) {
            LogManager.getInstance().printErrorDetail(TAG, e);
        }
    }

    /**
     * take blocks while the queue is empty, and the loop never exits. An exception while parsing
     * or handling one string is logged, and the loop moves on to the next string, so one bad
     * message does not stop consumption.
     */
    private void startConsume() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (true) {
                    try {
                        String quene = cacheMessageQueue.take();
                        KDMessage message = KDMessage.toJson(quene);
                        message.setBody();
                        MessageCenter.getInstance().dispatchMessage(message.name, message);
                        // Read after dispatch, so the listener hears of a message only after its
                        // handler returns; it is also told when no handler was registered for that
                        // name.
                        OnCompleteListener listener = MessageCenter.getInstance().onCompleteListener;
                        if (listener != null) {
                            listener.onCompleted(message);
                        }
                    } catch (Exception e) {
                        LogManager.getInstance().printError(TAG, "数据转换异常");
                        LogManager.getInstance().printErrorDetail(TAG, e);
                    }
                }
            }
        }).start();
    }

    /**
     * 消息分发
     */
    public void dispatchMessage(String messageType, KDMessage message) {
        // The handler runs while the map lock is held, so another thread registering or
        // unregistering waits until handle returns.
        synchronized (cacheHandleMap) {
            if (cacheHandleMap.containsKey(messageType)) {
                KDMessageHandler msgHandler = cacheHandleMap.get(messageType);
                msgHandler.handel(message);
            }
        }
    }

    /**
     * Told of every message once its handler has run
     */
    public void setOnCompleteListener(OnCompleteListener onCompleteListener) {
        this.onCompleteListener = onCompleteListener;
    }

    public interface OnCompleteListener {
        void onCompleted(KDMessage message);
    }
}
