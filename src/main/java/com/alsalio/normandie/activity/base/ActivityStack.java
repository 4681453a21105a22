/*
 * Process-wide stack of live activities, created lazily by getInstance, that holds at most one
 * entry per Activity class. Pushing a new activity removes and finishes any older instance of the
 * same class. pop removes an activity only if it is present.
 */
package com.alsalio.normandie.activity.base;

import android.app.Activity;

import java.util.Iterator;
import java.util.Stack;

/**
 * Activity 堆栈
 */
public final class ActivityStack extends Stack<Activity> {
    private static ActivityStack self = null;

    protected ActivityStack() {
        super();
    }

    public synchronized static ActivityStack getInstance() {
        if (self == null) {
            self = new ActivityStack();
        }
        return self;
    }


    @Override
    public synchronized Activity push(Activity object) {
        if (object != null) {
            synchronized (ActivityStack.class) {
                // 确保一个Activity 只保持一个实例
                Iterator<Activity> iterator = iterator();
                while (iterator.hasNext()) {
                    Activity activity = iterator.next();
                    // Pushing an activity that is already on the stack returns it and leaves its
                    // position unchanged.
                    if (activity == object) {
                        return activity;
                    }
                    // Removing through the iterator before finish() matters: a finish override
                    // that pops this stack then finds nothing, so the list is not changed under
                    // the running loop.
                    if (activity.getClass().equals(object.getClass())) {
                        iterator.remove();
                        activity.finish();
                    }
                }
                return super.push(object);
            }
        }
        return null;
    }

    /**
     * 如果这个对象在堆栈中，则将其移除
     *
     * @param object Activity
     * @return 是否已移除
     */
    public synchronized boolean pop(Activity object) {
        return contains(object) && remove(object);
    }

    @Override
    public synchronized Activity peek() {
        // Returns null on an empty stack, where Stack.peek would throw EmptyStackException.
        return isEmpty() ? null : super.peek();
    }
}
