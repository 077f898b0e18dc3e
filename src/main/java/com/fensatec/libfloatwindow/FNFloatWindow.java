/*
 * Opens FNFloatWindowActivity from the game activity. FLAG_ACTIVITY_REORDER_TO_FRONT brings an
 * existing instance to the front instead of starting another.
 */
package com.fensatec.libfloatwindow;

import android.content.Intent;
import android.util.Log;

import com.fensatec.FNContext;

public class FNFloatWindow {

    public static void Show(){
        Log.d("FNFloatWindow","Show");

        Intent intent = new Intent(FNContext.getInstance().getGameActivity(), FNFloatWindowActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        FNContext.getInstance().getGameActivity().startActivity(intent);
    }
}
