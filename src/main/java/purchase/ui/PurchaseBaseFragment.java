/*
 * Shared base for the purchase screens: it reports the order outcome to the callback held by the
 * PurchaseView singleton and drives a single loading dialog. notifySuccess closes the hosting
 * activity after reporting, while notifyCancelled leaves it open. showLoading and hideLoading
 * create the dialog lazily if onViewCreated has not already done so, skip the call when the dialog
 * is already in the wanted state, and post the change to the UI thread so callbacks on other
 * threads can use them.
 */
package purchase.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.fensatec.callback.IFNCallback;
import com.fensatec.common.log.FNLog;
import com.fensatec.common.widget.LoadingDialog;
import com.fensatec.purchase.FNOrderResult;

import app.purchase.PurchaseJsBridge;
import app.purchase.PurchaseView;

public class PurchaseBaseFragment extends Fragment {
   public static final String TAG = "PurchaseBaseFragment";

   /** What the web pay page's script bridge reports to. */
   public static class PurchaseBridgeHost implements PurchaseJsBridge.Host {
      /**
       * Lets the script bridge reach the fragment that owns the web view.
       */
      public final PurchaseBaseFragment fragment;

      public PurchaseBridgeHost(PurchaseBaseFragment fragment) {
         this.fragment = fragment;
      }
   }

   public LoadingDialog loadingDialog;

   public void notifySuccess(FNOrderResult result) {
      IFNCallback<FNOrderResult> callback = PurchaseView.getInstance().callback;
      // With no registered callback the result is only logged and the activity is not closed.
      if (callback == null) {
         FNLog.e(TAG, "purchaseCallback is null");
         return;
      }
      callback.onSuccess(result);
      closeActivity();
   }

   public void notifyCancelled() {
      IFNCallback<FNOrderResult> callback = PurchaseView.getInstance().callback;
      if (callback == null) {
         FNLog.e(TAG, "purchaseCallback is null");
         return;
      }
      callback.onCancel();
   }

   public void closeActivity() {
      Activity activity = getActivity();
      // A detached fragment has no activity, so there is nothing to finish.
      if (activity == null) return;
      activity.finish();
   }

   public void hideLoading() {
      Activity activity = getActivity();
      if (activity == null) return;
      if (loadingDialog == null) {
         loadingDialog = new LoadingDialog(activity);
      }
      // isShowing is read on the calling thread, before the dismiss is posted to the UI thread.
      if (!loadingDialog.isShowing()) return;
      activity.runOnUiThread(() -> loadingDialog.dismiss());
   }

   public void showLoading() {
      Activity activity = getActivity();
      if (activity == null) return;
      if (loadingDialog == null) {
         loadingDialog = new LoadingDialog(activity);
      }
      if (loadingDialog.isShowing()) return;
      activity.runOnUiThread(() -> loadingDialog.show());
   }

   @Override
   public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);
      // Replaces any earlier dialog so it belongs to the activity that hosts this view.
      loadingDialog = new LoadingDialog(getActivity());
   }
}
