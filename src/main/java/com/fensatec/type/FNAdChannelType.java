/*
 * Holds string codes for three ad channels as public constants.
 */
package com.fensatec.type;

public class FNAdChannelType {

    public static final String Max = "applovin";

    public static final String Admob = "admob";

    public static final String JueFeng = "juefeng";

}
