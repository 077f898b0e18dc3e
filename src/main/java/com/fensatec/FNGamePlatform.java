/*
 * String constants naming distribution platforms; GooglePlay maps to the shorter value GP.
 */
package com.fensatec;

public class FNGamePlatform {
    public static final String JueFeng = "JueFeng";
    public static final String GooglePlay = "GP";    //渠道
    public static final String Samsung = "Samsung";
    public static final String OneStore = "OneStore";
}
