package com.fensatec.common.net;

import java.net.NetworkInterface;
import java.util.Collections;

/**
 * Network state checks.
 */
public class FNNetUtil {

    /**
     * True while a VPN interface (tun, ppp, pptp) is up.
     */
    public static boolean isUseVpn() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                String name = ni.getName();
                if (ni.isUp() && (name.startsWith("tun") || name.startsWith("ppp") || name.startsWith("pptp"))) {
                    return true;
                }
            }
        } catch (Throwable e) {
            return false;
        }
        return false;
    }
}
