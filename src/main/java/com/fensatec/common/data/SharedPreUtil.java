/*
 * Wraps one SharedPreferences file behind static typed getters and setters, each of which returns
 * a fallback instead of failing when the Context is null. The first call to any accessor opens the
 * file named by SP_NAME and caches it in DEFAULT_SP. Every later call reuses that cached object,
 * whatever context is passed. Each put, remove or clear uses its own editor and commit, so the
 * change is written synchronously and success comes back as a boolean.
 */
package com.fensatec.common.data;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class SharedPreUtil {
    private static final int MODE = Context.MODE_PRIVATE;
    /**
     * Static and mutable: the constructor overwrites it, and it is read only when DEFAULT_SP is
     * first created, so a new name takes effect only if it is set before the first accessor call.
     */
    private static String SP_NAME = "fensatec_sp";
    /**
     * Cached handle shared by all callers; this class assigns it only once, inside the null check,
     * and never resets it.
     */
    private static SharedPreferences DEFAULT_SP;


    /**
     * The spName argument is used only while the cache is empty; the second null check inside the
     * lock keeps two threads that both saw null from assigning it twice.
     */
    private static SharedPreferences getInstance(Context context, String spName) {
        if (DEFAULT_SP == null) {
            synchronized (SharedPreUtil.class) {
                if (DEFAULT_SP == null) {
                    DEFAULT_SP = context.getSharedPreferences(spName, MODE);
                }
            }
        }
        return DEFAULT_SP;
    }

    public static boolean putString(final Context context, final String key, final String value) {
        if (context == null) {
            return false;
        }
        // commit blocks until the value is written and returns false if the write failed.
        return getInstance(context, SP_NAME).edit().putString(key, value).commit();
    }

    public static String getString(final Context context, final String key, final String defaultValue) {
        if (context == null) {
            // With a null context this returns an empty string, not defaultValue, unlike the
            // numeric and boolean getters.
            return "";
        }
        return getInstance(context, SP_NAME).getString(key, defaultValue);
    }

    public static boolean putStringSet(final Context context, final String key, final Set<String> value) {
        if (context == null) {
            return false;
        }
        return getInstance(context, SP_NAME).edit().putStringSet(key, value).commit();
    }

    public static Set<String> getStringSet(final Context context, final String key, final Set<String> defaultValue) {
        if (context == null) {
            // A null context yields a new empty set rather than defaultValue.
            return new HashSet<String>();
        }
        return getInstance(context, SP_NAME).getStringSet(key, defaultValue);
    }

    public static boolean putBoolean(final Context context, final String key, final boolean value) {
        if (context == null) {
            return false;
        }
        return getInstance(context, SP_NAME).edit().putBoolean(key, value).commit();
    }

    public static boolean getBoolean(final Context context, final String key, final boolean defaultValue) {
        if (context == null) {
            return defaultValue;
        }
        return getInstance(context, SP_NAME).getBoolean(key, defaultValue);
    }

    public static boolean putInt(final Context context, final String key, final int value) {
        if (context == null) {
            return false;
        }
        return getInstance(context, SP_NAME).edit().putInt(key, value).commit();
    }

    public static int getInt(final Context context, final String key, final int defaultValue) {
        if (context == null) {
            return defaultValue;
        }
        return getInstance(context, SP_NAME).getInt(key, defaultValue);
    }

    public static boolean putFloat(final Context context, final String key, final float value) {
        if (context == null) {
            return false;
        }
        return getInstance(context, SP_NAME).edit().putFloat(key, value).commit();
    }

    public static float getFloat(final Context context, final String key, final float defaultValue) {
        if (context == null) {
            return defaultValue;
        }
        return getInstance(context, SP_NAME).getFloat(key, defaultValue);
    }

    public static boolean putLong(final Context context, final String key, final long value) {
        if (context == null) {
            return false;
        }
        return getInstance(context, SP_NAME).edit().putLong(key, value).commit();
    }

    public static long getLong(final Context context, final String key, final long defaultValue) {
        if (context == null) {
            return defaultValue;
        }
        return getInstance(context, SP_NAME).getLong(key, defaultValue);
    }

    public static boolean containsKey(final Context context, final String key) {
        if (context == null) {
            return false;
        }
        return getInstance(context, SP_NAME).contains(key);
    }

    public static Map<String, ?> getAll(final Context context){
        if(context == null) {
            // This is the one accessor that returns null for a null context, so callers must check
            // the result before iterating.
            return null;
        }
        return  getInstance(context, SP_NAME).getAll();
    }

    public static boolean removeKey(final Context context, final String key) {
        if (context == null) {
            return false;
        }
        return getInstance(context, SP_NAME).edit().remove(key).commit();
    }

    public static boolean clearAllKey(final Context context) {
        if (context == null) {
            return false;
        }
        return getInstance(context, SP_NAME).edit().clear().commit();
    }

    /**
     * Constructing an instance only changes the static SP_NAME for the whole class; the instance
     * holds no state and has no instance methods.
     */
    public SharedPreUtil(String name) {
        SP_NAME = name;
    }

    public static SharedPreUtil newBuild(String name) {
        return new SharedPreUtil(name);
    }
}
