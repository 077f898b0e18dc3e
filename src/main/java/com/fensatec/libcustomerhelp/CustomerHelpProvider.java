/*
 * Hooks customer help into the analysis plugin chain: application creation starts the service, and
 * every toCs request opens the default page.
 */
package com.fensatec.libcustomerhelp;

import com.fensatec.BaseAnalysisProvider;
import com.fensatec.FNContext;

/**
 * Starts the customer-service page, which installs itself as the SDK's customer service.
 */
public class CustomerHelpProvider extends BaseAnalysisProvider {

    public CustomerHelpProvider(FNContext context) {
        super(context);
    }

    @Override
    public void onLifecycleApplicationCreate() {
        super.onLifecycleApplicationCreate();
        FNCustomerHelpService.getInstance().init();
    }

    @Override
    public void toCs(int action) {
        super.toCs(action);
        // The action is not passed on; each call sends an empty entrance id and no custom data.
        FNCustomerHelpService.getInstance().ShowCustomerService("", null);
    }
}
