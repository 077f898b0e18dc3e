/*
 * Builds the purchase page by passing the launching intent's serialized orderInfo to a
 * PurchaseFragment, and treats the back key on the first page as the player cancelling the
 * payment.
 */
package com.fensatec.purchase;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.fensatec.callback.IFNCallback;

import app.purchase.PurchaseView;
import purchase.ui.PurchaseFragment;

/**
 * The purchase page: shows the order it was started with and the ways to pay it.
 */
public class PurchaseActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fn_overseas_activity_purchase);
        // Only on a fresh start; after recreation the fragment manager restores the fragment, and
        // adding it again would stack a second copy.
        if (savedInstanceState == null) {
            PurchaseFragment fragment = new PurchaseFragment();
            Bundle args = new Bundle();
            args.putSerializable("orderInfo", getIntent().getSerializableExtra("orderInfo"));
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.purchase_frame_layout, fragment)
                    .commitAllowingStateLoss();
        }
    }

    @Override
    public void onBackPressed() {
        // Inner pages are popped first; only leaving the first page reports the cancel.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
            return;
        }
        // leaving the first page cancels the payment
        IFNCallback<FNOrderResult> callback = PurchaseView.getInstance().callback;
        if (callback != null) {
            callback.onCancel();
        }
        finish();
    }
}
