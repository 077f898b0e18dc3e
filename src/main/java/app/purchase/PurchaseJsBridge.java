/*
 * Turns payment results posted by a web page through a JavaScript interface into native outcomes.
 * On Ret 0, the shared FNOrderResult singleton is set to SUCCESS with the OrderId and passed to
 * the host fragment's notifySuccess. Any other Ret goes with Msg to the callback that PurchaseView
 * stored, and the activity closes.
 */
package app.purchase;

import android.webkit.JavascriptInterface;

import purchase.ui.PurchaseBaseFragment.PurchaseBridgeHost;
import ui.PurchaseConstants;

import com.fensatec.callback.IFNCallback;
import com.fensatec.common.log.FNLog;
import com.fensatec.purchase.FNOrderResult;
import com.fensatec.purchase.PayStatus;
import com.fensatec.util.Jsonutil.JsonMap;

public class PurchaseJsBridge {

    /**
     * Both paths cast this to PurchaseBridgeHost, so any other Host implementation fails with a
     * ClassCastException.
     */
    public final Host host;

    public PurchaseJsBridge(Host host) {
        this.host = host;
    }

    public interface Host {

    }

    @JavascriptInterface
    public void sendToNative(String json) {
        FNLog.i(PurchaseConstants.TAG, json);
        JsonMap map = JsonMap.parse(json);
        int ret = map.getInt("Ret");
        // Ret 0 means the web payment succeeded
        if (ret==0) {
            String orderId = map.getString("OrderId");
            PurchaseBridgeHost bridgeHost = (PurchaseBridgeHost) host;
            FNOrderResult.getInstance().status = PayStatus.SUCCESS;
            FNOrderResult.getInstance().orderid = orderId;
            bridgeHost.fragment.notifySuccess(FNOrderResult.getInstance());
        } else {
            String msg = map.getString("Msg");
            PurchaseBridgeHost bridgeHost = (PurchaseBridgeHost) host;
            // This callback is set only by PurchaseView.PayView, so PayView must run first; if it
            // is null the error is only logged, and the activity still closes.
            IFNCallback<FNOrderResult> callback = PurchaseView.getInstance().callback;
            if (callback == null) {
                FNLog.e(PurchaseConstants.TAG, "purchaseCallback is null");
            } else {
                callback.onError(ret, msg);
            }
            bridgeHost.fragment.closeActivity();
        }
    }
}
