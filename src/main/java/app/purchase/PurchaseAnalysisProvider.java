/*
 * Registers the shared PurchaseView singleton with the purchase view manager once the main
 * activity is created, except on two platforms named in application meta-data.
 */
package app.purchase;

import android.app.Activity;
import android.os.Bundle;

import com.fensatec.BaseAnalysisProvider;
import com.fensatec.FNContext;
import com.fensatec.constants.MetaDataConstants;
import com.fensatec.purchase.FNPurchaseViewManager;
import com.fensatec.util.FNUtils;

public class PurchaseAnalysisProvider extends BaseAnalysisProvider {

  public PurchaseAnalysisProvider(FNContext context) {
    super(context);
  }

  @Override
  public void onActivityCreate(Activity activity, Bundle savedInstanceState, boolean isMain) {
    super.onActivityCreate(activity, savedInstanceState, isMain);
    // Only the main activity registers; other activities get just the base-class handling.
    if (isMain) {
      PurchaseView  purchaseViewImpl=PurchaseView.getInstance();
      String platform= FNUtils.getApplicationMetaData(MetaDataConstants.FN_GAME_PLATFORM);
      // If the platform meta-data equals either excluded platform constant, no purchase view is
      // registered.
      if (!MetaDataConstants.FN_GAME_PLATFORM_SAMSUNG.equals(platform) && !MetaDataConstants.FN_GAME_PLATFORM_ONESTORE.equals(platform)) {
        FNPurchaseViewManager.getInstance()
            .registerPurchaseView(purchaseViewImpl);
      }
    }
  }
}
