/*
 * Writes to logcat, and while debug is on it also keeps every logged line in a process-wide list
 * that FloatLogView reads.
 */
package cn.norvobex.wggnlf.util;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/** The SDK's log; while debugging is on it also keeps the lines for FloatLogView. */
public class Logger {
    private static final String TAG = "norvobex_sdk";
    private static final List<String> LINES = new ArrayList<>();
    private static boolean debug;

    public static void init(boolean isDebug) {
        debug = isDebug;
    }

    public static void d(String msg) {
        // Debug messages are dropped entirely when debug is off.
        if (debug) {
            Log.d(TAG, msg);
            keep(msg);
        }
    }

    public static void e(String tag, String msg) {
        // Errors always reach logcat; only the kept copy depends on debug.
        Log.e(tag, msg);
        if (debug) {
            keep(tag + ": " + msg);
        }
    }

    private static synchronized void keep(String line) {
        LINES.add(line);
    }

    public static synchronized List<String> getLines() {
        // Returns a copy made under the lock, so callers can iterate while other threads log.
        return new ArrayList<>(LINES);
    }
}
