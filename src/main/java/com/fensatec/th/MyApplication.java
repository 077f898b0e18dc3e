/*
 * Application class; it runs CocosApplication's startup and then writes a debug log line.
 */
package com.fensatec.th;

import android.util.Log;

import com.fensatec.bridge.cocos.CocosApplication;

public class MyApplication extends CocosApplication {
  private static final String TAG = MyApplication.class.getSimpleName();

  @Override
  public void onCreate() {
    super.onCreate();
    Log.d(TAG, "application onCreate");
  }
}
