/*
 * The single enum instance holds the one listener the game sets. It forwards each result as a
 * runnable posted to the main-looper handler from MessageManager, so worker threads can report
 * results directly. When no listener is set, results are dropped, not queued.
 */
package com.norvobex.rcdhid.business;

import com.norvobex.rcdhid.utils.MessageManager;

/** Hands the channel layer's results to the listener that the game sets, on the main thread. */
public enum ListenerManager {
    /**
     * The enum makes INST a singleton that the JVM creates once.
     */
    INST;

    public interface Listener {
        void initSuc(String msg);

        void onLoginSuc(String json);

        void onLogout(boolean byUser);

        void onPaySuc(String json);

        void onPayFail(String json);
    }

    private Listener listener;

    /**
     * A later call replaces the earlier listener. Each posted runnable reads the field when it
     * runs, so results already posted go to whichever listener is set at that moment.
     */
    public void setListener(Listener listener) {
        this.listener = listener;
    }

    private void post(Runnable runnable) {
        if (listener != null) {
            MessageManager.getInstance().getHandler().post(runnable);
        }
    }

    public void initSuc(String msg) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.initSuc(msg);
            }
        });
    }

    public void onLoginSuc(String json) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onLoginSuc(json);
            }
        });
    }

    public void onLogout(boolean byUser) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onLogout(byUser);
            }
        });
    }

    public void onPaySuc(String json) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onPaySuc(json);
            }
        });
    }

    public void onPayFail(String json) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onPayFail(json);
            }
        });
    }
}
