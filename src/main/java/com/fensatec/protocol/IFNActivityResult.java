/*
 * Receives activity results with the same arguments as Activity.onActivityResult.
 */
package com.fensatec.protocol;

import android.content.Intent;

public interface IFNActivityResult {
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
