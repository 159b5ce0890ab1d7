package id.ralrivik.android.feature.dapur.masak.detail;

import android.content.Context;
import android.content.Intent;

import id.ralrivik.android.base.BasePresenter;
import id.ralrivik.android.models.transaction.DetailTransaction;
import id.ralrivik.android.models.transaction.Transaction;
import id.ralrivik.android.models.transaction.TransactionRestModel;
import id.ralrivik.android.utils.AppConstant;
import id.ralrivik.android.utils.Helper;

/**
 * Loads the cooking order under "data" (a Transaction from the list): its detail, items and status
 * come from the backend, its address and pick-up time from the list's row. A payment or a row's new
 * price goes to the backend, and the detail reloads.
 */
public final class DetailPresenter extends BasePresenter<DetailContract.View>
        implements DetailContract.Presenter, DetailContract.InteractorOutput {
    /** Cooking orders are one type of transaction for the payment dialog. */
    private static final int TYPE_MASAK = 1;
    private final Context context;
    private final DetailContract.View view;
    private final DetailInteractor interactor = new DetailInteractor(this);
    private final TransactionRestModel restModel;
    private Transaction transaction;
    private DetailTransaction detail;
    private boolean openMain;

    public DetailPresenter(Context context, DetailContract.View view) {
        this.context = context;
        this.view = view;
        this.restModel = new TransactionRestModel(context);
    }

    /** With the extra "main", closing the order goes back to the home screen. */
    @Override
    public void onViewCreated(Intent intent) {
        transaction = (Transaction) intent.getSerializableExtra("data");
        openMain = intent.getBooleanExtra("main", false);
        view.reloadData();
    }

    @Override
    public void loadDetail() {
        interactor.callGetDetailAPI(context, restModel, transaction.getNo_invoice());
    }

    /** A row's new price. */
    @Override
    public void onView(DetailTransaction.Data data) {
        interactor.callPriceAPI(context, restModel, transaction.getNo_invoice(), data.getId_product(), data.getPrice());
    }

    @Override
    public void onPay(String value) {
        interactor.callPayOrderAPI(context, restModel, transaction.getNo_invoice(), value);
    }

    @Override
    public DetailTransaction getDataStruk() {
        return detail;
    }

    @Override
    public Integer getTypeTRX() {
        return TYPE_MASAK;
    }

    @Override
    public boolean isOpenMain() {
        return openMain;
    }

    @Override
    public void onDestroy() {
        interactor.onDestroy();
    }

    @Override
    public void onSuccessGetDetail(DetailTransaction detail) {
        this.detail = detail;
        view.setInfo(detail.getNo_invoice(), String.valueOf(detail.getCust_name()),
                AppConstant.CURRENCY.INSTANCE.getCurrencyData() + Helper.INSTANCE.convertToCurrency(detail.getReal_price()),
                detail.getDate(), detail.getOperator(), detail.getStatus(), detail.getCust_name(), transaction.getAddress(),
                transaction.getCity(), transaction.getPhone(), transaction.getNote(), transaction.getName_bidang(),
                transaction.getPickup_date(), transaction.getPickup_time());
        view.setProducts(detail.getData());
    }

    @Override
    public void onSuccessPrice(String message) {
        view.showMessage(999, message);
        view.reloadData();
    }

    @Override
    public void onSuccessPay(String message) {
        view.showMessage(999, message);
        view.reloadData();
    }

    @Override
    public void onFailedAPI(int code, String message) {
        view.showMessage(code, message);
    }
}
