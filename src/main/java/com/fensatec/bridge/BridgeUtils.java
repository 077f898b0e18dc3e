/*
 * Static helpers for the WebView side: reading manifest meta-data, measuring the display cutout,
 * reading and writing the clipboard, asking for notification permission, confirming exit,
 * composing a screen-sized splash bitmap with a logo and checking a link's scheme. The helpers
 * share no state. The two bitmap methods fit together: makeBackgroundBitmap returns a mutable
 * bitmap, which is what the Canvas in makeLogoToBackgroundBitmap needs.
 */
package com.fensatec.bridge;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.DisplayCutout;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;

import com.fensatec.common.log.FNLog;
import com.fensatec.common.res.DensityUtil;
import com.fensatec.common.runtime.AskPermission;
import com.fensatec.notifier.FNNotiBroadcast;

import java.util.List;

/**
 * webview 一些功能工具类
 */
public class BridgeUtils {

    private static final String TAG = "BridgeUtils";

    /*获取Application中meta-data节点的值*/
    public static Object getMetaDataValueByName(Context context, String name, Object def) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            Bundle bd = applicationInfo.metaData;
            Object value = getValueByBundle(bd, name);
            if (value != null) {
                FNLog.i(TAG, "getMetaDataValueByName >> name:" + name + " value:" + value);
                return value;
            }
        } catch (Exception e) {
            FNLog.e(TAG, "getMetaDataValueByName >> name:" + name + " e:" + e);
        }
        FNLog.w(TAG, "getMetaDataValueByName >> name:" + name + " defaultValue:" + def);
        return def;
    }

    /**
     * containsKey separates a missing key from a stored one, yet both a missing key and a stored
     * null come back as null, which the caller treats as not found.
     */
    private static Object getValueByBundle(Bundle bundle, String name) {
        if (bundle == null) {
            return null;
        }
        if (!bundle.containsKey(name)) {
            return null;
        }
        return bundle.get(name);
    }

    /*
     * 获取刘海高度
     * */
    public static int getNotchHeight(Activity activity) {
        try {
            WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
            // 获取Display对象
            Display display = windowManager.getDefaultDisplay();
            // Display.getCutout exists only from API 29, so above P it returns the height of the
            // tallest bounding rect; e.g. rects 80 and 120 px tall give 120.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                DisplayCutout cutout = display.getCutout();
                if (cutout == null) {
                    return 0;
                }
                List<Rect> rectList = cutout.getBoundingRects();
                if (rectList.isEmpty()) {
                    return 0;
                }
                int maxHeight = 0;
                for (Rect rect : rectList) {
                    FNLog.i(TAG, "gainCutoutRect >> left:" + rect.left + " top:" + rect.top + " right:" + rect.right + " bottom:" + rect.bottom);
                    maxHeight = Math.max(maxHeight, rect.bottom - rect.top);
                }
                return maxHeight;
            } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.P) {
                Window w = activity.getWindow();
                WindowInsets windowInsets = w.getDecorView().getRootWindowInsets();
                DisplayCutout displayCutout = windowInsets.getDisplayCutout();
                if (displayCutout != null) {
                    int safeInsetTopHeight = displayCutout.getSafeInsetTop();
                    FNLog.i(TAG, "gainCutoutRect >> safeInsetTop:" + safeInsetTopHeight);
                    return safeInsetTopHeight;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }
    /**
     * Returns false on a null context or text or if setting the clip throws; otherwise the text
     * replaces the primary clip as plain text under label.
     */
    public static boolean writeClipboard(Context context, CharSequence label, String text) {
        if (context == null) return false;
        if (text == null) return false;
        boolean flag = true;
        try {
            ClipboardManager clipboard =
                    (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText(label, text);
            clipboard.setPrimaryClip(clip);
            flag = true;
        } catch (Exception e) {
            e.printStackTrace();
            flag = false;
        }
        return flag;
    }
    /**
     * Reads only the first clip item's text; an empty clip, an item with no text, or any failure
     * (including a null context) gives null.
     */
    public static String getClipboard(Context context) {
        String text = null;
        try {
            ClipboardManager clipboard =
                    (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = clipboard.getPrimaryClip();
            if (clip != null && clip.getItemCount()>0) {
                ClipData.Item item = clip.getItemAt(0);
                if (item.getText() != null) text = item.getText().toString();//not html text
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return text;
    }
    /**
     * 如果Android 13以上且 没有通知权限 ,那就去申请
     */
    public static void checkNotification(Activity activity) {
        AskPermission.checkNotification(activity, 999900);
    }


    /**
     * 退出游戏提示框显示
     */
    public static void showExitDialog(final Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.fn_app_name);
        builder.setMessage(R.string.fn_game_exit_content);
        builder.setPositiveButton(android.R.string.ok,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // onExit runs before finish and the kill so its work happens while the
                        // process is alive; killProcess then ends the app at once, so lifecycle
                        // callbacks that finish would schedule may never run.
                        FNNotiBroadcast.onExit();
                        activity.finish();
                        Process.killProcess(Process.myPid());
                    }
                });
        builder.setNegativeButton(android.R.string.cancel,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        builder.create().show();
    }

    /**
     * Builds a screen-sized black ARGB_8888 bitmap and draws the resource scaled to the screen
     * height, keeping its aspect ratio and centred, so narrower images leave black bars and wider
     * ones are cropped at both sides. E.g. a 1000x1000 image on a 1080x1920 screen scales to 1920
     * wide, scaleLeft = (1080 - 1920) / 2 = -420, and the destination rect runs from -420 to 1500.
     */
    public static Bitmap makeBackgroundBitmap(final Activity activity, int resourceId) {
        DisplayMetrics display = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(display);
        int widthPixels = display.widthPixels;// 获取的是有效展示的区域宽度
        int heightPixels = display.heightPixels;// 获取的是有效展示的区域高度
        Bitmap backgroundBitmap = Bitmap.createBitmap(widthPixels,heightPixels,Bitmap.Config.ARGB_8888);
        // 构建画笔
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // 创建画板
        Canvas canvas = new Canvas(backgroundBitmap);
        // 画板黑色背景
        canvas.drawColor(Color.BLACK);
        // 创建屏幕背景文件源
        BitmapFactory.Options options = new BitmapFactory.Options();
        // 只解码图片尺寸，不分配像素内存
        options.inJustDecodeBounds = true;
        // 读取图片尺寸
        BitmapFactory.decodeResource(activity.getResources(), resourceId, options);

        // 重新计算取样大小
        options.inSampleSize = calculateInSampleSize(options, widthPixels, heightPixels);

        // 类型用于区分开获取属性和真正读取图片内容
        options.inJustDecodeBounds = false;
        Bitmap bitmapTemp = BitmapFactory.decodeResource(activity.getResources(), resourceId, options);

        int bitmapWidth = bitmapTemp.getWidth();
        int bitmapHeight = bitmapTemp.getHeight();
        // 源图头文件大小
        Rect srcRect = new Rect(0, 0, bitmapWidth, bitmapHeight);

        // 高度等比例缩放后的宽度
        int scaleWidth = (int) (bitmapWidth * ((float) heightPixels / bitmapHeight));
        // 计算背景图两侧的位置
        int scaleLeft = (widthPixels - scaleWidth) / 2;
        // 画出背景图
        canvas.drawBitmap(bitmapTemp, srcRect,
                new Rect(scaleLeft, 0, widthPixels - scaleLeft, heightPixels), paint);
        // The decoded source is only needed for drawing, so it is recycled once its pixels are on
        // the background.
        bitmapTemp.recycle();
        return backgroundBitmap;
    }

    /**
     * Calculate in sample size
     * @param options   Bitmap factory options
     * @param reqWidth  Required Width
     * @param reqHeight Required Height
     * @return inSampleSize
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // 原始图片的高度宽度
        int height = options.outHeight;
        int width = options.outWidth;
        // 采样率
        int inSampleSize = 1;
        // Returns a power of two, doubling while half the image divided by the current size still
        // meets both requested dimensions, so the decoded image stays at least the requested size.
        // E.g. 4000x4000 for 1080x1920: halves of 2000 meet 1920 and 1080, giving 2, then 1000 <
        // 1920 stops, decoding at 2000x2000. Images no larger than the request keep 1.
        if (height > reqHeight || width > reqWidth) {
            // 实际高度、宽度的一半
            int heightRatio = height / 2;
            int widthRatio = width / 2;
            // 通常总会保持最后计算的高度和宽度大于或等于请求的高宽
            while ((heightRatio / inSampleSize) >= reqHeight && (widthRatio / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    // 制作游戏logo位图文件
    public static void makeLogoToBackgroundBitmap(Activity activity, Bitmap background, int resourceId) {
        // Draws the logo onto background in place, 46 dp below the top and centred: it is first
        // scaled to the screen width, then shrunk to 77% of that width and (0.77f - 0.02) of that
        // height; background must be mutable for the Canvas.
        int marginTop = DensityUtil.dp2px(activity, 46);
        // 构建画笔
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // 创建画板
        Canvas canvas = new Canvas(background);

        DisplayMetrics display = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(display);
        // 获取的是有效展示的区域宽度
        int widthPixels = display.widthPixels;
        // 读取logo图片
        Bitmap bitmapTemp = BitmapFactory.decodeResource(activity.getResources(), resourceId);

        int bitmapWidth = bitmapTemp.getWidth();
        int bitmapHeight = bitmapTemp.getHeight();

        float rateWidth = (float)widthPixels / bitmapWidth;
        float rateHeight = rateWidth;
        int scaleWidth = (int) (bitmapWidth * rateWidth);
        int scaleHeight = (int) (bitmapHeight * rateHeight);

        // 源图头文件大小
        Rect srcRect = new Rect(0, 0, bitmapWidth, bitmapHeight);

        // Example on a 1080 px wide screen with a 540x270 logo: rate 2 gives 1080x540, width
        // becomes 831 and height 404, because 0.77f widened to double minus 0.02 is just under
        // 0.75 and the int cast truncates; scaleLeft = 124, so the rect spans 124 to 956.
        float logoRate = 0.77f;
        // 宽度等比例缩放后的宽度
        scaleWidth = (int) (scaleWidth * logoRate);
        // 宽度等比例缩放后的高度
        scaleHeight = (int) (scaleHeight * (logoRate - 0.02));
        // 计算游戏logo左侧位置
        int scaleLeft = (widthPixels - scaleWidth) / 2;
        // 画出logo
        canvas.drawBitmap(bitmapTemp, srcRect,
                new Rect(scaleLeft, marginTop, widthPixels - scaleLeft, marginTop + scaleHeight),
                paint);
    }

    public static boolean checkLink(String link) {
        boolean flag = false;
        if (TextUtils.isEmpty(link)) {
            return flag;
        }

        if (link.indexOf("https://") == 0 || link.indexOf("http://") == 0) {
            flag = true;
        }

        return flag;
    }
}
