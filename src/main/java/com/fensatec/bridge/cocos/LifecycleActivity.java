/*
 * Forwards activity events to the SDK. New intents, activity results, permission results and
 * restarts go to the lifecycle broadcast singleton, while focus changes and the back key go to
 * FNSdk. onCreate only touches the GameBridge singleton, so the bridge exists once the activity is
 * created.
 */
package com.fensatec.bridge.cocos;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.fensatec.FNSdk;
import com.fensatec.bridge.BridgeUtils;
import com.fensatec.lifecycles.FNLifecycleBroadcast;
import com.fensatec.util.PermissionsUtil;

/**
 * The game's activity. Creates the script bridge and hands the SDK the activity events that the
 * application's lifecycle callbacks do not deliver.
 */
public class LifecycleActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called for its side effect; the returned instance is not kept.
        GameBridge.getInstance();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        FNLifecycleBroadcast.getInstance().onLifecycleActivityNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        FNLifecycleBroadcast.getInstance().onLifecycleActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // PermissionsUtil gets the grant results before the broadcast listeners are told.
        PermissionsUtil.getInstance().onRequestPermissionsResult(requestCode, grantResults);
        FNLifecycleBroadcast.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        FNLifecycleBroadcast.getInstance().onLifecycleActivityRestart();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        FNSdk.onWindowFocusChanged(this, hasFocus);
    }

    @Override
    public void onBackPressed() {
        // A true result from FNSdk.onBackPressed means the SDK used the key. Otherwise the exit
        // dialog is shown, and super.onBackPressed is never called, so this method never finishes
        // the activity itself.
        if (!FNSdk.onBackPressed(this)) {
            BridgeUtils.showExitDialog(this);
        }
    }
}
