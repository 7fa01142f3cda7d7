/*
 * Generic SharedPreferences access in which the caller names both the file and the key, and each
 * method dispatches on the runtime type of the value or default. Writes use apply(), which updates
 * memory at once and writes to disk in the background, unlike the commit() calls in PrefUtils. The
 * nested classes collect file names and key constants for callers.
 */
package com.teldevel.unity.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

public class SPUtils {

    /**
     * Chooses the typed put by instanceof; any other type is saved as its toString() text, and a
     * null object throws NullPointerException at that call.
     */
    public static void put(Context context, String spName, String key, Object object) {
        SharedPreferences sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        if (object instanceof String) {
            editor.putString(key, (String) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else {
            editor.putString(key, object.toString()).apply();
        }
        editor.apply();
    }

    /**
     * Dispatches on the default's type, not on the stored type. For example, get(ctx, f, k, 0)
     * returns an Integer, while a null default or a type not listed here returns null without
     * reading.
     */
    public static Object get(Context context, String spName, String key, Object defaultObject) {
        SharedPreferences sp = context.getSharedPreferences(spName,
                Context.MODE_PRIVATE);
        if (defaultObject instanceof String) {
            return sp.getString(key, (String) defaultObject);
        } else if (defaultObject instanceof Integer) {
            // If k was stored as a Long, getInt throws ClassCastException, so the default's type
            // must match the type put stored.
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        }

        return null;
    }

    public static void remove(Context context, String spName, String key) {
        SharedPreferences sp = context.getSharedPreferences(spName,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.remove(key);
        editor.apply();
    }

    /**
     * Empties only the named file; other files, such as PrefUtils' "config", are untouched unless
     * spName names them.
     */
    public static void clear(Context context, String spName) {
        SharedPreferences sp = context.getSharedPreferences(spName,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.clear();
        editor.apply();
    }

    public static boolean contains(Context context, String spName, String key) {
        SharedPreferences sp = context.getSharedPreferences(spName,
                Context.MODE_PRIVATE);
        return sp.contains(key);
    }

    /**
     * The returned map must not be modified; stored data is not guaranteed to stay consistent if
     * it is.
     */
    public static Map<String, ?> getAll(Context context, String spName) {
        SharedPreferences sp = context.getSharedPreferences(spName,
                Context.MODE_PRIVATE);
        return sp.getAll();
    }

    /**
     * A file name and a key meant to be passed together as spName and key to the methods above.
     */
    public static class SPFileDefault {

        public static final String NAME = "dalsalia_share_data";
        public static final String LUA_AUTO_DOWNLOAD = "lua_auto_download";

    }

    public static class SPFileRedDot{
        public static final String NAME = "dalsalia_red_dot";

        /** 未读通知消息数**/
        public static final String KEY_UNREAD_NOTIFICATION_COUNT = "unread_notification_count";
        /** 未读系统公告数**/
        public static final String KEY_UNREAD_ANNOUNCEMENT_COUNT = "unread_announcement_count";
    }


    public static class H5Debug{
        public static final String NAME = "h5_debug";
        public static final String KEY_H5_HOST = "h5_host";
    }

    /**
     * Holds only a key and no NAME, so callers choose which file it is used in.
     */
    public static class LuaDownloadKeys{
        public static final String Auto_DOWNLOAD = "auto_download";
    }
}
