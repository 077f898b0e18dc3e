/*
 * Registers an analysis factory when this provider is created, then runs the base onCreate. The
 * factory's create method logs and returns a CustomerHelpProvider built from the FNContext
 * singleton, ignoring its context argument.
 */
package com.fensatec.libcustomerhelp;

import com.fensatec.BaseInitializeContentProvider;
import com.fensatec.FNAnalysis;
import com.fensatec.FNContext;
import com.fensatec.IAnalysisProvider;
import com.fensatec.common.log.FNLog;

public class InitializeContentProvider extends BaseInitializeContentProvider {

	@Override
	public boolean onCreate() {
		FNContext.getInstance().getAnalysis().addAnalysisFactory(new FNAnalysis.IAnalysisProviderFactory() {
			@Override
			public IAnalysisProvider create(FNContext context) {
				FNLog.d(FNCustomerHelpService.TAG, "InitializeContentProvider create");
				return new CustomerHelpProvider(FNContext.getInstance());
			}
		});

		return super.onCreate();
	}
}
