package app.purchase;

import com.fensatec.BaseInitializeContentProvider;
import com.fensatec.FNContext;

public class InitializeContentProvider extends BaseInitializeContentProvider {

    @Override
    public boolean onCreate() {
        // The factory ignores its context and builds the provider on the FNContext singleton.
        FNContext.getInstance().getAnalysis().addAnalysisFactory(fnContext -> new PurchaseAnalysisProvider(FNContext.getInstance()));
        return super.onCreate();
    }
}
