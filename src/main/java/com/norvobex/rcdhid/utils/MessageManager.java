/*
 * One Handler bound to the main looper, shared so that worker threads can post UI work and
 * listener calls onto the main thread.
 */
package com.norvobex.rcdhid.utils;

import android.os.Handler;
import android.os.Looper;

public class MessageManager {
    private static final MessageManager INSTANCE = new MessageManager();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static MessageManager getInstance() {
        return INSTANCE;
    }

    /** A handler on the main looper. */
    public Handler getHandler() {
        return handler;
    }
}
