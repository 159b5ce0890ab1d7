package id.ralrivik.android.feature.dapur.main;

import id.ralrivik.android.base.BasePresenterImpl;
import id.ralrivik.android.base.BaseViewImpl;

/**
 * Roles of the kitchen hub: the presenter picks the buttons for the signed-in level, the view
 * opens each screen.
 */
public interface ManageStockContract {
    interface View extends BaseViewImpl {
        void onMasterPage(boolean isMaster);

        void onAdminPage();

        void onSalesPage();

        void openMenuPage();

        void openMasakPage();

        void openStockHistoryPage();

        void openPurchaseStockPage();

        void openRawMaterialPage();

        void openStokOpnamePage();
    }

    interface Presenter extends BasePresenterImpl<View> {
        void onViewCreated();

        void onDestroy();
    }
}
