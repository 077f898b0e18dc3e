package com.fensatec;

/**
 * Holds the game's handler for the sensitive-word check result (/app/msgSecCheck).
 */
public class FNMsgCheck {
    public interface MsgCheckHandler {
        /**
         * @param ret     0 when the content passed the check
         * @param content the checked content, or "" when it did not pass
         */
        void onResponse(int ret, String content);
    }

    public static MsgCheckHandler msgCheckHandler;
}
