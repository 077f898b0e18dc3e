package com.fensatec.util.device_id.drm;

import android.media.MediaDrm;

import com.fensatec.common.algorithm.Encryption;

import java.util.UUID;

/**
 * A device id from the Widevine DRM unique id, hashed with the app id; "" without Widevine.
 */
public class DrmDeviceId {
    private static final UUID WIDEVINE_UUID = new UUID(0xEDEF8BA979D64ACEL, 0xA3C827DCD51D21EDL);

    public static String getMd5DeviceId(String appId) {
        MediaDrm mediaDrm = null;
        try {
            mediaDrm = new MediaDrm(WIDEVINE_UUID);
            byte[] id = mediaDrm.getPropertyByteArray(MediaDrm.PROPERTY_DEVICE_UNIQUE_ID);
            return Encryption.encodeMD5(Encryption.encodeMD5(id) + appId);
        } catch (Throwable e) {
            return "";
        } finally {
            if (mediaDrm != null) {
                mediaDrm.close();
            }
        }
    }
}
