package com.gamesafe.ano;

import android.util.Log;

/**
 * Stand-in for the ACE anti-cheat SDK (no artifact exists for it): it keeps the game and user it
 * was told about and whether the game is in the foreground, and scans nothing.
 */
public class AnoSdk {
    public static int gameId;
    public static int accountType;
    public static String userId;
    public static boolean resumed;

    public static void initEx(int id, String key) {
        gameId = id;
        Log.d("AnoSdk", "initEx " + id);
    }

    public static void setUserInfo(int type, String id) {
        accountType = type;
        userId = id;
    }

    public static String ioctl(String cmd) {
        Log.d("AnoSdk", "ioctl " + cmd);
        return "";
    }

    public static void onResume() {
        resumed = true;
    }

    public static void onPause() {
        resumed = false;
    }
}
