/*
 * Computes fingerprints of the app's own signing certificate. The first signature from
 * PackageManager is hashed with MD5, SHA-1 or SHA-256, turned into lowercase hex, and then
 * uppercased and split into colon-separated byte pairs. Each public getter returns null when the
 * package lookup fails or any throwable occurs.
 */
package com.fensatec.common.algorithm;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.security.MessageDigest;

/**
 * @description: 签名工具类
 */
public class SignaturesUtil {

	private static byte[] getSignBytes(Context context) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
			// Only signatures[0] is hashed, so any further signatures are ignored.
			return info.signatures[0].toByteArray();
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return null;
		}
	}

	private static String bytesToHex(byte[] bytes) {
		StringBuilder sb = new StringBuilder();
		for (byte b : bytes) {
			// %02x pads each byte to two digits and treats it as unsigned; for example, byte 0x0a
			// gives "0a" and -1 gives "ff".
			sb.append(String.format("%02x", b));
		}
		return sb.toString();
	}

	private static String format(String originString) {
		StringBuilder sb = new StringBuilder();
		String upperString = originString.toUpperCase();
		// Steps two characters at a time and adds a colon after every pair except the last; for
		// example, "0aff" becomes "0A:FF".
		for (int i = 0; i < upperString.length() - 1; i += 2) {
			sb.append(upperString.substring(i, i + 2));
			if (i < upperString.length() - 2) {
				sb.append(":");
			}
		}
		return sb.toString();
	}

	public static String getMD5(Context context) {
		try {
			byte[] signBytes = getSignBytes(context);
			if (null == signBytes) {
				return null;
			}
			MessageDigest messageDigest = MessageDigest.getInstance("MD5");
			return format(bytesToHex(messageDigest.digest(signBytes)));
		} catch (Throwable tr) {
			tr.printStackTrace();
		}
		return null;
	}

	public static String getSHA1(Context context) {
		try {
			byte[] signBytes = getSignBytes(context);
			if (null == signBytes) {
				return null;
			}
			MessageDigest messageDigest = MessageDigest.getInstance("SHA-1");
			return format(bytesToHex(messageDigest.digest(signBytes)));
		} catch (Throwable tr) {
			tr.printStackTrace();
		}
		return null;
	}

	public static String getSHA256(Context context) {
		try {
			byte[] signBytes = getSignBytes(context);
			if (null == signBytes) {
				return null;
			}
			MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
			return format(bytesToHex(messageDigest.digest(signBytes)));
		} catch (Throwable tr) {
			tr.printStackTrace();
		}
		return null;
	}
}
