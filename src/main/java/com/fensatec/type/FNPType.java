/*
 * Integer type codes kept as public constants; OFFICIAL and JueFeng both hold 202, so they compare
 * equal.
 */
package com.fensatec.type;

public class FNPType {

    public static final int OFFICIAL = 202;
    public static final int JueFeng = 202;
    public static final int Mcp = 14;
    public static final int Samsung = 200;
    public static final int Gop = 11;
    public static final int PP = 20;
    public static final int PMax = 23;
    public static final int P1Store = 24;

}
