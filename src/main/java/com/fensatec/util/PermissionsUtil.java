/*
 * checkPermissions answers at once when every permission is already held; otherwise it stores the
 * callback and asks the system for the missing ones under REQUEST_CODE. The activity must forward
 * its onRequestPermissionsResult here, which clears the stored callback and calls it once.
 */
package com.fensatec.util;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for runtime permissions and tells whether all were granted.
 */
public class PermissionsUtil {
    public static final int REQUEST_CODE = 999901;

    private static final PermissionsUtil instance = new PermissionsUtil();

    /**
     * One slot: a second request before the first answer replaces the earlier callback, which then
     * never hears back.
     */
    private IPermissionsResult pendingResult;

    public interface IPermissionsResult {
        void passPermissions();

        void forbidPermissions();
    }

    public static PermissionsUtil getInstance() {
        return instance;
    }

    public void checkPermissions(Activity activity, String[] permissions, IPermissionsResult result) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            result.passPermissions();
            return;
        }
        pendingResult = result;
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), REQUEST_CODE);
    }

    /**
     * The activity hands on its permission result here.
     */
    public void onRequestPermissionsResult(int requestCode, int[] grantResults) {
        if (requestCode != REQUEST_CODE || pendingResult == null) {
            return;
        }
        IPermissionsResult result = pendingResult;
        // Cleared before calling out, so a repeated result for the same request is ignored.
        pendingResult = null;
        for (int grant : grantResults) {
            if (grant != PackageManager.PERMISSION_GRANTED) {
                result.forbidPermissions();
                return;
            }
        }
        // An empty result, as when the request is interrupted, counts as refused.
        if (grantResults.length == 0) {
            result.forbidPermissions();
        } else {
            result.passPermissions();
        }
    }
}
