package com.cocos.lib;

/**
 * Stand-in for the Cocos engine's script bridge (the engine is not part of this build). The game
 * script is played by whoever sets {@link #script}: {@link #sendToScript} hands it each message,
 * and {@link #fromScript} delivers a script message to the callback the native side registered.
 */
public class JsbBridge {
    public interface ICallback {
        void onScript(String notifyType, String message);
    }

    private static ICallback callback;

    /** The script side; null drops the messages. */
    public static ICallback script;

    public static void setCallback(ICallback cb) {
        callback = cb;
    }

    public static void sendToScript(String notifyType, String message) {
        if (script != null) {
            script.onScript(notifyType, message);
        }
    }

    /** The script sends a message to the native side. */
    public static void fromScript(String notifyType, String message) {
        if (callback != null) {
            callback.onScript(notifyType, message);
        }
    }
}
