/*
 * Decides whether the app runs on an emulator or a rooted device by combining four checks: CPU
 * details from /proc/cpuinfo, presence of a light sensor, Build and telephony values, and su
 * binaries in two system paths. isEmulator runs all four in turn, then logs the build details and
 * the verdict through FNLog. The cpuinfo dump and build details go through
 * FNLog.markDebugTipsByDay, so they need a Context and touch SharedPreUtil day flags.
 */
package com.fensatec.common.runtime;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.fensatec.common.log.FNLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class EmulatorDetect {
   private static final String TAG = "EmulatorDetect";

   public static boolean isEmulator(Context context) {
      try {
         boolean judgeRealSocCpuInfo = judgeRealSocCpuInfo(context);
         boolean judgeLightSensor = judgeLightSensor(context);
         boolean judgeEmulatorBuildInfo = judgeEmulatorBuildInfo(context);
         boolean isRoot = isRoot();
         // Any single failing check marks the device: judgeRealSocCpuInfo and judgeLightSensor
         // return true for a real device, the other two return true for a suspect one. Example:
         // cpuinfo passes, a light sensor exists and build info is clean, but /system/xbin/su
         // exists, so the result is true.
         boolean result = !judgeRealSocCpuInfo || !judgeLightSensor || judgeEmulatorBuildInfo || isRoot;
         printBuildInfo(context);
         FNLog.d(TAG, "isEmulator >> " + result + ", judgeRealSocCpuInfo: " + judgeRealSocCpuInfo + ", judgeLightSensor: " + judgeLightSensor + ", judgeEmulatorBuildInfo: " + judgeEmulatorBuildInfo + ", isRoot: " + isRoot);
         return result;
      } catch (Exception e) {
         e.printStackTrace();
         return true;
      }
   }

   private static void printBuildInfo(Context context) {
      // Fields added in API 23 are read only at SDK 23 and above, with a fixed note in their place
      // below that.
      FNLog.markDebugTipsByDay(context, "EmulatorBuildInfo", TAG, "printBuildInfo >> \n VERSION_CODENAME:" + Build.VERSION.CODENAME + "\n VERSION_SDK_INT:" + Build.VERSION.SDK_INT + "\n VERSION_PREVIEW_SDK_INT:" + (Build.VERSION.SDK_INT >= 23 ? Build.VERSION.PREVIEW_SDK_INT : "SdkVersion not supported") + "\n VERSION_RELEASE:" + Build.VERSION.RELEASE + "\n VERSION_BASE_OS:" + (Build.VERSION.SDK_INT >= 23 ? Build.VERSION.BASE_OS : "SdkVersion not supported") + "\n VERSION_INCREMENTAL:" + Build.VERSION.INCREMENTAL + "\n VERSION_SECURITY_PATCH:" + (Build.VERSION.SDK_INT >= 23 ? Build.VERSION.SECURITY_PATCH : "SdkVersion not supported") + "\n ID:" + Build.ID + "\n MANUFACTURER:" + Build.MANUFACTURER + "\n MODEL:" + Build.MODEL + "\n BRAND:" + Build.BRAND + "\n BOARD:" + Build.BOARD + "\n BOOTLOADER:" + Build.BOOTLOADER + "\n HOST:" + Build.HOST + "\n SERIAL:" + Build.SERIAL + "\n DEVICE:" + Build.DEVICE + "\n USER:" + Build.USER + "\n FINGERPRINT:" + Build.FINGERPRINT + "\n HARDWARE:" + Build.HARDWARE + "\n CPU_ABI:" + Build.CPU_ABI + "\n CPU_ABI2:" + Build.CPU_ABI2 + "\n DISPLAY:" + Build.DISPLAY + "\n PRODUCT:" + Build.PRODUCT + "\n TAGS:" + Build.TAGS + "\n TYPE:" + Build.TYPE + "\n UNKNOWN:" + "unknown" + "\n TIME:" + Build.TIME);
   }

   private static boolean judgeEmulatorBuildInfo(Context context) {
      // && binds tighter than ||, so the generic BRAND test counts only together with a generic
      // DEVICE. Test-keys in the fingerprint and an operator name of android also count as
      // emulator signs.
      return Build.MANUFACTURER.contains("Genymotion") || Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.toLowerCase().contains("vbox") || Build.FINGERPRINT.toLowerCase().contains("test-keys") || Build.MODEL.contains("google_sdk") || Build.MODEL.contains("Emulator") || Build.MODEL.contains("MuMu") || Build.MODEL.contains("Android SDK built for x86") || Build.SERIAL.equalsIgnoreCase("android") || Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic") || Build.PRODUCT.equals("google_sdk") || ((TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkOperatorName().equalsIgnoreCase("android");
   }

   private static boolean judgeLightSensor(Context context) {
      try {
         SensorManager sensorManager = (SensorManager)context.getSystemService(Context.SENSOR_SERVICE);
         // A missing light sensor counts as an emulator. An exception while querying counts as a
         // real device.
         Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
         return sensor != null;
      } catch (Exception e) {
         e.printStackTrace();
         return true;
      }
   }

   private static boolean judgeRealSocCpuInfo(Context context) {
      File file = new File("/proc/cpuinfo");
      // A missing cpuinfo file is treated as a pass, while an IOException during reading counts as
      // a fail.
      if (!file.exists()) {
         return true;
      }
      BufferedReader reader = null;
      try {
         reader = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
         StringBuilder builder = new StringBuilder("proc/cpuinfo");
         boolean pass = true;
         String line = null;
         int readLineCount = 0;
         // Line number of the last line mentioning hardware; starting at 0 means a serial line
         // among the first two lines is also checked.
         int hardwareIndex = 0;

         // Placeholder hardware names, zeroed serials and desktop CPUs point to an emulator
         while((line = reader.readLine()) != null) {
            ++readLineCount;
            builder.append("\n").append(line);
            String lineInLowerCase = line.toLowerCase();
            if (lineInLowerCase.contains("hardware")) {
               if (lineInLowerCase.contains("placeholder")) {
                  pass = false;
               }

               hardwareIndex = readLineCount;
            } else if (readLineCount - hardwareIndex <= 2 && lineInLowerCase.contains("serial") && (lineInLowerCase.contains("0000000000000001") || lineInLowerCase.contains("0000000000000000"))) {
               pass = false;
            }

            // Checked on every line, so a desktop Intel or AMD model name anywhere in the file
            // fails the check.
            if (isIntelCpu(lineInLowerCase) || isAmdCpu(lineInLowerCase)) {
               pass = false;
            }
         }

         FNLog.markDebugTipsByDay(context, "SocCpuInfo", TAG, "proc/cpuinfo >> " + builder);
         return pass;
      } catch (IOException e) {
         e.printStackTrace();
         return false;
      } finally {
         if (reader != null) {
            try {
               reader.close();
            } catch (IOException e) {
               e.printStackTrace();
            }
         }
      }
   }

   /**
    * The vendor word alone is not enough; a desktop family name must be on the same line, as in
    * intel(r) core(tm) i7.
    */
   private static boolean isIntelCpu(String lineInLowerCase) {
      return lineInLowerCase.contains("intel") && (lineInLowerCase.contains("core") || lineInLowerCase.contains("xeon") || lineInLowerCase.contains("pentium") || lineInLowerCase.contains("celeron"));
   }

   private static boolean isAmdCpu(String lineInLowerCase) {
      // The regex accepts a word that starts with a followed by one or two digits and a hyphen, as
      // in amd a10-7850k.
      return lineInLowerCase.contains("amd") && (lineInLowerCase.contains("ryzen") || lineInLowerCase.contains("athlon") || lineInLowerCase.contains("fx-") || lineInLowerCase.contains("phenom") || lineInLowerCase.contains("sempron") || lineInLowerCase.matches(".*\\ba\\d{1,2}-.*"));
   }

   public static boolean isRoot() {
      // Only these two fixed paths are tested.
      return (new File("/system/bin/su")).exists() || (new File("/system/xbin/su")).exists();
   }
}
