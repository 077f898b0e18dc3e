package com.fensatec.util;

/**
 * Age group of the player, from the server's minor level.
 */
public enum Minor {
    ADULT,
    OVER16,
    OVER8,
    UNDER8
}
