/*
 * Reads and writes strings in one private preferences file named norvobex_sdk.
 */
package cn.norvobex.wggnlf.util;

import android.content.Context;

public class SpUtils {
    private static final String NAME = "norvobex_sdk";

    public static String getStringValue(Context context, String key) {
        // Returns an empty string for a key that was never written.
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getString(key, "");
    }

    public static void setStringValue(Context context, String key, String value) {
        // apply writes to disk in the background, but the new value is readable at once.
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
