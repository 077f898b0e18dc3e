package com.fensatec.bridge.cocos;

import com.fensatec.FNApplication;

/**
 * The game's application: the SDK's application start, once, before the game runs.
 */
public class CocosApplication extends FNApplication {
}
