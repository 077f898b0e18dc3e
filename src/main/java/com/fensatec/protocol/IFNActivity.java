/*
 * Supplies an Activity to code that needs one.
 */
package com.fensatec.protocol;

import android.app.Activity;

public interface IFNActivity {
    Activity getActivity();
}
