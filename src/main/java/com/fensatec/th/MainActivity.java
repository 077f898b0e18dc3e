/*
 * Main activity of the app; all of its behaviour comes from LifecycleActivity.
 */
package com.fensatec.th;

import com.fensatec.bridge.cocos.LifecycleActivity;

public class MainActivity extends LifecycleActivity {

}
