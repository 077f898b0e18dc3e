/*
 * Wraps android.util.Log so every line goes out under the FNSdk tag, with a caller tag appended to
 * it and prefixed to the text, and splits text longer than 3000 characters over several calls. All
 * level methods funnel into publicLog, protectedLog or privateLog and then into the one log
 * method, which receives a flag deciding whether anything is written. The flag for the gated tiers
 * is the OR of a setDebug switch and a value read once when the class loads. Toast helpers follow
 * the same split: toast always shows, protectedToast only when gated output is on, and both post
 * the toast to the UI thread.
 */
package com.fensatec.common.log;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import com.fensatec.common.data.SharedPreUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Static logging facade with three tiers. public* always writes. The plain v/d/i/w/e methods and
 * private* write only when setDebug(true) was called or the FNSdk tag was loggable at class load.
 * Levels are android.util.Log priorities, from Log.VERBOSE to Log.ASSERT.
 */
public class FNLog {
   /**
    * Read once during class initialisation; TAG_LOG is a compile-time constant, so isDebug can use
    * it although it is declared below. Because this value is final, setDebug(false) cannot silence
    * gated output once the tag was loggable at load.
    */
   private static final boolean SHOW_STATE_SDCARD = isDebug();
   /**
    * Runtime switch set by setDebug; gated output is on when this or SHOW_STATE_SDCARD is true.
    */
   private static boolean SHOW_STATE = false;
   private static final String TAG_LOG = "FNSdk";
   private static final String MARK_DEBUG_TIPS = "[DebugTips]";
   /**
    * Upper bound, in characters, for one android.util.Log call; longer text is sent in pieces by
    * log.
    */
   private static final int LOG_MAX_LENGTH = 3000;

   /**
    * True only when the FNSdk tag is loggable down to Log.VERBOSE.
    */
   private static boolean isDebug() {
      boolean isDebug = Log.isLoggable(TAG_LOG, Log.VERBOSE);
      // Writes a line about the outcome either way, so the state chosen at load is visible in the
      // log.
      if (isDebug) {
         Log.d(TAG_LOG, "FN LOG >> isLoggable:true");
      } else {
         Log.w(TAG_LOG, "FN LOG >> Formal Model ~");
      }

      return isDebug;
   }

   public static void setDebug(boolean debug) {
      Log.d(TAG_LOG, "FN LOG setDebug = " + debug);
      // Not combined with SHOW_STATE_SDCARD here; protectedLog, privateLog and protectedToast OR
      // the two at each call.
      SHOW_STATE = debug;
   }

   /**
    * Goes through the gated tier at WARN, with the text prefixed by [DebugTips].
    */
   public static void markDebugTips(String tag, String msg) {
      protectedLog(Log.WARN, tag, MARK_DEBUG_TIPS + " " + msg);
   }

   /**
    * Logs msg at INFO on the first call of a day for markKey and at VERBOSE on later calls that
    * day, using a SharedPreUtil flag keyed by markKey and the day stamp. Both branches are gated,
    * so nothing appears unless debug output is on, but the flag is still read, pruned and written.
    */
   public static void markDebugTipsByDay(Context context, String markKey, String tag, String msg) {
      Date date = new Date();
      // Day stamp in yyyyMMdd form from the default time zone and locale, so the key changes at
      // local midnight.
      String timeStr = new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(date);
      String markKeyDay = "DebugTipsByDay_" + markKey + "_" + timeStr;
      boolean value = SharedPreUtil.getBoolean(context, markKeyDay, false);
      if (value) {
         privateLog(Log.VERBOSE, tag, "[" + markKeyDay + "] " + msg);
      } else {
         protectedLog(Log.INFO, tag, "[" + markKeyDay + "] " + msg);
         // First call today: before storing today's flag, drop this markKey's flags from earlier
         // days. A key qualifies only if it has this prefix and the same total length as today's
         // key, so the key of another markKey that merely starts with the same text, such as
         // markKey plus an extra suffix, is left alone because it is longer.
         String markKeyStart = "DebugTipsByDay_" + markKey + "_";
         // A null or empty map skips the cleanup.
         Map<String, ?> spMap = SharedPreUtil.getAll(context);
         if (spMap != null) {
            Set<String> keys = spMap.keySet();
            if (!keys.isEmpty()) {
               for(String key : keys) {
                  if (key.startsWith(markKeyStart) && key.length() == markKeyDay.length()) {
                     SharedPreUtil.removeKey(context, key);
                  }
               }
            }
         }

         // Stored last, so this call logs at INFO and the next call today with this markKey takes
         // the VERBOSE branch.
         SharedPreUtil.putBoolean(context, markKeyDay, true);
      }

   }

   public static void publicV(String msg) {
      publicV(null, msg);
   }

   /**
    * When the second argument is a String, Java picks the (tag, msg) overload, so publicV("a",
    * "b") logs "b" under tag a; this overload is reached only with a non-String object or a cast.
    * The same holds for every (msg, object) overload below.
    */
   public static void publicV(String msg, Object object) {
      publicV(null, msg, object);
   }

   public static void publicV(String tag, String msg) {
      publicLog(Log.VERBOSE, tag, msg);
   }

   public static void publicV(String tag, String msg, Object object) {
      // Appends the object with spaces around it, as built by getObjectToString.
      publicLog(Log.VERBOSE, tag, msg + getObjectToString(object));
   }

   public static void publicD(String msg) {
      publicD(null, msg);
   }

   public static void publicD(String msg, Object object) {
      publicD(null, msg, object);
   }

   public static void publicD(String tag, String msg) {
      publicLog(Log.DEBUG, tag, msg);
   }

   public static void publicD(String tag, String msg, Object object) {
      publicLog(Log.DEBUG, tag, msg + getObjectToString(object));
   }

   public static void publicI(String msg) {
      publicI(null, msg);
   }

   public static void publicI(String msg, Object object) {
      publicI(null, msg, object);
   }

   public static void publicI(String tag, String msg) {
      publicLog(Log.INFO, tag, msg);
   }

   public static void publicI(String tag, String msg, Object object) {
      publicLog(Log.INFO, tag, msg + getObjectToString(object));
   }

   public static void publicW(String msg) {
      publicW(null, msg);
   }

   public static void publicW(String msg, Object object) {
      publicW(null, msg, object);
   }

   public static void publicW(String tag, String msg) {
      publicLog(Log.WARN, tag, msg);
   }

   public static void publicW(String tag, String msg, Object object) {
      publicLog(Log.WARN, tag, msg + getObjectToString(object));
   }

   public static void publicE(String msg) {
      publicE(null, msg);
   }

   public static void publicE(String msg, Object object) {
      publicE(null, msg, object);
   }

   public static void publicE(String tag, String msg) {
      publicLog(Log.ERROR, tag, msg);
   }

   public static void publicE(String tag, String msg, Object object) {
      publicLog(Log.ERROR, tag, msg + getObjectToString(object));
   }

   public static void v(String msg) {
      v(null, msg);
   }

   public static void v(String msg, Object object) {
      v(null, msg, object);
   }

   public static void v(String tag, String msg) {
      protectedLog(Log.VERBOSE, tag, msg);
   }

   public static void v(String tag, String msg, Object object) {
      protectedLog(Log.VERBOSE, tag, msg + getObjectToString(object));
   }

   public static void d(String msg) {
      d(null, msg);
   }

   public static void d(String msg, Object object) {
      d(null, msg, object);
   }

   public static void d(String tag, String msg) {
      protectedLog(Log.DEBUG, tag, msg);
   }

   public static void d(String tag, String msg, Object object) {
      protectedLog(Log.DEBUG, tag, msg + getObjectToString(object));
   }

   public static void i(String msg) {
      i(null, msg);
   }

   public static void i(String msg, Object object) {
      i(null, msg, object);
   }

   public static void i(String tag, String msg) {
      protectedLog(Log.INFO, tag, msg);
   }

   public static void i(String tag, String msg, Object object) {
      protectedLog(Log.INFO, tag, msg + getObjectToString(object));
   }

   public static void w(String msg) {
      w(null, msg);
   }

   public static void w(String msg, Object object) {
      w(null, msg, object);
   }

   public static void w(String tag, String msg) {
      protectedLog(Log.WARN, tag, msg);
   }

   public static void w(String tag, String msg, Object object) {
      protectedLog(Log.WARN, tag, msg + getObjectToString(object));
   }

   public static void e(String msg) {
      e(null, msg);
   }

   public static void e(String msg, Object object) {
      e(null, msg, object);
   }

   public static void e(String tag, String msg) {
      protectedLog(Log.ERROR, tag, msg);
   }

   public static void e(String tag, String msg, Object object) {
      protectedLog(Log.ERROR, tag, msg + getObjectToString(object));
   }

   public static void privateV(String msg) {
      privateV(null, msg);
   }

   public static void privateV(String msg, Object object) {
      privateV(null, msg, object);
   }

   public static void privateV(String tag, String msg) {
      privateLog(Log.VERBOSE, tag, msg);
   }

   public static void privateV(String tag, String msg, Object object) {
      privateLog(Log.VERBOSE, tag, msg + getObjectToString(object));
   }

   public static void privateD(String msg) {
      privateD(null, msg);
   }

   public static void privateD(String msg, Object object) {
      privateD(null, msg, object);
   }

   public static void privateD(String tag, String msg) {
      privateLog(Log.DEBUG, tag, msg);
   }

   public static void privateD(String tag, String msg, Object object) {
      privateLog(Log.DEBUG, tag, msg + getObjectToString(object));
   }

   public static void privateI(String msg) {
      privateI(null, msg);
   }

   public static void privateI(String msg, Object object) {
      privateI(null, msg, object);
   }

   public static void privateI(String tag, String msg) {
      privateLog(Log.INFO, tag, msg);
   }

   public static void privateI(String tag, String msg, Object object) {
      privateLog(Log.INFO, tag, msg + getObjectToString(object));
   }

   public static void privateW(String msg) {
      privateW(null, msg);
   }

   public static void privateW(String msg, Object object) {
      privateW(null, msg, object);
   }

   public static void privateW(String tag, String msg) {
      privateLog(Log.WARN, tag, msg);
   }

   public static void privateW(String tag, String msg, Object object) {
      privateLog(Log.WARN, tag, msg + getObjectToString(object));
   }

   public static void privateE(String msg) {
      privateE(null, msg);
   }

   public static void privateE(String msg, Object object) {
      privateE(null, msg, object);
   }

   public static void privateE(String tag, String msg) {
      privateLog(Log.ERROR, tag, msg);
   }

   public static void privateE(String tag, String msg, Object object) {
      privateLog(Log.ERROR, tag, msg + getObjectToString(object));
   }

   /**
    * Always writes, whatever the debug switches.
    */
   protected static void publicLog(int level, String tag, String msg) {
      log(level, tag, msg, true);
   }

   /**
    * protectedLog and privateLog apply the same condition; they differ only in which public
    * methods call them.
    */
   protected static void protectedLog(int level, String tag, String msg) {
      log(level, tag, msg, SHOW_STATE || SHOW_STATE_SDCARD);
   }

   protected static void privateLog(int level, String tag, String msg) {
      log(level, tag, msg, SHOW_STATE || SHOW_STATE_SDCARD);
   }

   /**
    * Builds the real tag and text, then writes the text in order, in pieces of at most
    * LOG_MAX_LENGTH characters, at the given priority. Example: tag "Net" and a 6500-character msg
    * give tag FNSdk_Net and text "Net : " plus msg, 6506 characters, written as 3000, 3000 and
    * 506.
    */
   private static void log(int level, String tag, String msg, boolean showState) {
      if (showState) {
         String content = msg;
         // Null and empty msg both log the literal text null, which also keeps the loop below from
         // ending before writing anything.
         if (TextUtils.isEmpty(msg)) {
            content = "null";
         }

         String realTag;
         // With no tag, lines go out under plain FNSdk and the text is not prefixed.
         if (!TextUtils.isEmpty(tag)) {
            realTag = TAG_LOG + "_" + tag;
            content = tag + " : " + content;
         } else {
            realTag = TAG_LOG;
         }

         // Split long messages into chunks of at most LOG_MAX_LENGTH (3000) characters
         while(!TextUtils.isEmpty(content)) {
            int maxLength = Math.min(content.length(), LOG_MAX_LENGTH);
            String chunk = content.substring(0, maxLength);
            // A level outside VERBOSE..ASSERT matches no case, but the loop still consumes the
            // text, so nothing is written and the loop ends.
            switch (level) {
               case Log.VERBOSE:
                  Log.v(realTag, chunk);
                  break;
               case Log.DEBUG:
                  Log.d(realTag, chunk);
                  break;
               case Log.INFO:
                  Log.i(realTag, chunk);
                  break;
               case Log.WARN:
                  Log.w(realTag, chunk);
                  break;
               case Log.ERROR:
                  Log.e(realTag, chunk);
                  break;
               case Log.ASSERT:
                  Log.wtf(realTag, chunk);
            }

            try {
               // Once the last piece is taken this yields an empty string, which ends the loop.
               content = content.substring(maxLength);
            } catch (Exception e) {
               content = null;
            }
         }

      }
   }

   public static void toast(Activity activity, int resId) {
      toast(activity, resId, false);
   }

   /**
    * Resolves the string resource through the activity before delegating, so activity must be
    * non-null even on this path.
    */
   public static void toast(Activity activity, int resId, boolean isLength_long) {
      toast(activity, activity.getString(resId), isLength_long);
   }

   public static void toast(Activity activity, final String msg) {
      toast(activity, msg, false);
   }

   /**
    * Passes true as showState, so this public form always shows the toast.
    */
   public static void toast(Activity activity, final String msg, final boolean isLength_long) {
      toast(activity, msg, isLength_long, true);
   }

   public static void protectedToast(Activity activity, int resId) {
      protectedToast(activity, resId, false);
   }

   public static void protectedToast(Activity activity, int resId, boolean isLength_long) {
      protectedToast(activity, activity.getString(resId), isLength_long);
   }

   public static void protectedToast(Activity activity, String msg) {
      protectedToast(activity, msg, false);
   }

   public static void protectedToast(final Activity activity, final String msg, final boolean isLength_long) {
      toast(activity, msg, isLength_long, SHOW_STATE || SHOW_STATE_SDCARD);
   }

   /**
    * The log line goes through i, which is gated, so with debug off a public toast still shows but
    * leaves no log entry. runOnUiThread lets callers on any thread use this; the toast is centred
    * with no offset.
    */
   private static void toast(final Activity activity, final String msg, final boolean isLength_long, boolean showState) {
      if (showState) {
         i("Toast", msg);
         activity.runOnUiThread(() -> {
            Toast toast = Toast.makeText(activity, msg, isLength_long ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
         });
      }
   }

   /**
    * Example: msg "count" with object 5 becomes "count 5 ", and with null it becomes "count null
    * ".
    */
   private static String getObjectToString(Object object) {
      return object == null ? " null " : " " + object + " ";
   }
}
