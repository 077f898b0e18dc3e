package com.cocos.lib;

/**
 * Stand-in for the Cocos engine's script bridge (the engine is not part of this build). The game
 * script is played by whoever sets {@link #script}: {@link #sendToScript} hands it each message,
 * and {@link #fromScript} delivers a script message to the callback the native side registered.
 */
public class JsbBridge {
    public interface ICallback {
        void onScript(String arg0, String arg1);
    }

    private static ICallback callback;

    /** The script side; null drops the messages. */
    public static ICallback script;

    public static void setCallback(ICallback cb) {
        callback = cb;
    }

    public static void sendToScript(String arg0, String arg1) {
        if (script != null) {
            script.onScript(arg0, arg1);
        }
    }

    /** The script sends a message to the native side. */
    public static void fromScript(String arg0, String arg1) {
        if (callback != null) {
            callback.onScript(arg0, arg1);
        }
    }
}
