package com.fensatec.callback.data;

/**
 * An error the game reports; handed on to the plugins as it is.
 */
public class FNErrorData {
    public String code = "";
    public String message = "";

    public FNErrorData(String code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return "code:" + code + ", message:" + message;
    }
}
