/*
 * Integer codes for login methods. CNUser passes 0 or 5 to the lifecycle broadcast, and FNUserinfo
 * keeps its stored login type when a login response carries 0 or 8.
 */
package com.fensatec.type;

public class FNLoginType {

    public static final int LoginTypeDialog = 0;
    public static final int LoginTypeGuest = 1;
    public static final int LoginTypeWx = 2;
    public static final int LoginTypeQQ = 3;
    public static final int LoginTypeTel = 4;
    public static final int LoginTypeQuickSdk = 5;
    public static final int LoginTypeFacebook = 6;
    public static final int LoginTypeApple = 7;
    public static final int LoginTypeData = 8;
    public static final int LoginTypeGoogle = 9;
    public static final int LoginTypeKakao = 10;
    public static final int LoginTypePassword = 11;
    public static final int LoginTypeJueFeng = 13;
    public static final int LoginTwitter = 15;

}
