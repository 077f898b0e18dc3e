/*
 * Starts sharing the given parameters from the given activity.
 */
package com.fensatec.share;

import android.app.Activity;

public interface IFNShareController {
    void share(Activity activity, ShareParams params);
}
