/*
 * Opens an app store page for the activity, with options from MarketParams.
 */
package com.fensatec.market;

import android.app.Activity;

public interface IAppMarket {
    void launch(Activity activity, MarketParams params);
}
