/*
 * Re-exports the purchase fragment's log tag under the ui package.
 */
package ui;

import purchase.ui.PurchaseBaseFragment;

public class PurchaseConstants {
    public static final String TAG = PurchaseBaseFragment.TAG;
}
