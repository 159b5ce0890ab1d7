package id.ralrivik.android.feature.dapur.main;

import android.content.Context;

import id.ralrivik.android.base.BasePresenter;
import id.ralrivik.android.utils.AppSession;

/**
 * Shows the kitchen hub's buttons for the signed-in level: "admin" gets the admin page, any other
 * level the sales page.
 */
public final class ManageStockPresenter extends BasePresenter<ManageStockContract.View> implements ManageStockContract.Presenter {
    private final Context context;
    private final ManageStockContract.View view;

    public ManageStockPresenter(Context context, ManageStockContract.View view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public void onViewCreated() {
        if ("admin".equals(new AppSession().getLevel(context))) {
            view.onAdminPage();
        } else {
            view.onSalesPage();
        }
    }

    @Override
    public void onDestroy() {
    }
}
