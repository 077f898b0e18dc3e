/*
 * A lazily created singleton starts PurchaseActivity for an order and keeps the caller's callback,
 * so the JS bridge can report failures later.
 */
package app.purchase;

import android.app.Activity;
import android.content.Intent;

import com.fensatec.FNContext;
import com.fensatec.callback.IFNCallback;
import com.fensatec.purchase.FNOrderInfo;
import com.fensatec.purchase.FNOrderResult;
import com.fensatec.purchase.IFNPurchaseView;
import com.fensatec.purchase.PurchaseActivity;

public class PurchaseView implements IFNPurchaseView {


  public static PurchaseView instance;

  public IFNCallback<FNOrderResult> callback;

  public static PurchaseView getInstance() {
    if (instance == null) {
      instance = new PurchaseView();
    }
    return instance;
  }

  @Override
  public void PayView(FNOrderInfo orderInfo, IFNCallback<FNOrderResult> callback) {
    Activity activity = FNContext.getInstance().getGameActivity();
    // With no callback, nothing is stored or launched and the call returns silently.
    if (callback == null) {
      return;
    }
    // The callback is stored before the activity check, so it remains set even when launching
    // fails.
    this.callback=callback;
    if (activity != null) {
      Intent intent = new Intent(activity, PurchaseActivity.class);
      intent.putExtra("orderInfo", orderInfo);
      activity.startActivity(intent);
    } else {

      // There is no game activity to start from, so error code -1 goes straight to the callback.
      callback.onError(-1, "context is null");
    }
  }


}
