/*
 * Resolves resource ids by name and type in the app's own package at run time. init must be called
 * with a context before any lookup.
 */
package com.norvobex.rcdhid.utils;

import android.content.Context;

/** Finds the SDK's resources by name, so that they resolve in whatever package hosts the SDK. */
public class ResUtils {
    private static final ResUtils INSTANCE = new ResUtils();
    private Context context;

    public static ResUtils getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        // Keeps the application context, which outlives any activity that is passed in.
        this.context = context.getApplicationContext();
    }

    private int getIdentifier(String name, String type) {
        // Returns 0 for an unknown name. getString(0) then throws Resources.NotFoundException, and
        // layouts or views looked up with 0 are not found.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public String getString(String name) {
        return context.getString(getStringId(name));
    }

    public int getStringId(String name) {
        return getIdentifier(name, "string");
    }

    public int getDrawableId(String name) {
        return getIdentifier(name, "drawable");
    }

    public int getLayoutId(String name) {
        return getIdentifier(name, "layout");
    }

    public int getStyleId(String name) {
        return getIdentifier(name, "style");
    }

    public int getId(String name) {
        return getIdentifier(name, "id");
    }
}
