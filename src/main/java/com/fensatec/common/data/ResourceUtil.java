/*
 * Looks up Android resource ids by name and type at run time and reads string resources through
 * them. A missing input gives 0 or an empty string instead of an exception. getStringByName goes
 * through getStringIdByName, which calls getIdByName with the string type. Failures are logged
 * under TAG.
 */
package com.fensatec.common.data;

import android.content.Context;
import android.text.TextUtils;

import com.fensatec.common.log.FNLog;

public class ResourceUtil {

    private static final String TAG = ResourceUtil.class.getSimpleName();

    /**
     * These literals are the type names that Resources.getIdentifier expects as its defType
     * argument.
     */
    public static final String RES_TYPE_ANIM = "anim";
    public static final String RES_TYPE_ARRAY = "array";
    public static final String RES_TYPE_ATTR = "attr";
    public static final String RES_TYPE_BOOL = "bool";
    public static final String RES_TYPE_COLOR = "color";
    public static final String RES_TYPE_DIMEN = "dimen";
    public static final String RES_TYPE_DRAWABLE = "drawable";
    public static final String RES_TYPE_ID = "id";
    public static final String RES_TYPE_INTEGER = "integer";
    public static final String RES_TYPE_LAYOUT = "layout";
    public static final String RES_TYPE_MIPMAP = "mipmap";
    public static final String RES_TYPE_STRING = "string";
    public static final String RES_TYPE_STYLE = "style";
    public static final String RES_TYPE_STYLEABLE = "styleable";

    /**
     * 获取资源id，可以获取任意资源的任意id，需要使用者保证类型与名字无误
     * @param context 上下文
     * @param resName 资源名
     * @param defType 资源类型，取本类中的 RES_TYPE_* 常量
     * @return id，找不到时为0
     */
    public static int getIdByName(Context context, String resName, String defType) {
        if(context == null) {
            FNLog.e(TAG, "getIdByName: context is null , resName: "+resName);
            return 0;
        }

        if(TextUtils.isEmpty(resName)) {
            FNLog.e(TAG, "getIdByName: resName is empty!");
            return 0;
        }

        // getIdentifier searches only the context's own package and returns 0 when no resource of
        // that name and type exists; for example, a name with RES_TYPE_STRING resolves to that
        // string's id, or to 0.
        int id = context.getResources().getIdentifier(resName, defType, context.getPackageName());

        if (id == 0) {
            FNLog.e(TAG, "getIdByName: no such resource was found , resName: "+resName);
        }
        return id;
    }

    /**
     * This screens out only a null context and the 0 that getIdByName returns on failure; unlike
     * getStringByName, it does not catch an exception thrown by Resources.getString.
     */
    public static String getStringById(Context context, int resId) {
        if (context == null) {
            FNLog.e(TAG, "getString: context is null");
            return "";
        }
        if (resId == 0) {
            FNLog.e(TAG, "getString: resId == 0");
            return "";
        }
        return context.getResources().getString(resId);
    }

    public static int getStringIdByName(Context context, String resName) {
        return getIdByName(context, resName, RES_TYPE_STRING);
    }

    /**
     * 获取String类型的资源，需要使用者保证类型与名字无误
     * @param context 上下文
     * @param resName 资源名
     * @return string，失败时为空字符串
     */
    public static String getStringByName(Context context, String resName) {
        int id = getStringIdByName(context, resName);
        if (id == 0) {
            FNLog.e(TAG, "getStringByName: id == 0");
            return "";
        }
        // The catch covers an id that resolves but still cannot be read as a string, so callers
        // get a String back in every case, empty on any failure.
        try {
            return context.getResources().getString(id);
        }
        catch (Exception e) {
            FNLog.e(TAG, "getStringByName: Exception", e);
        }

        return "";
    }
}
