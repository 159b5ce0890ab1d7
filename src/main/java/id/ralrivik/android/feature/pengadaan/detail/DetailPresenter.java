/*
 * Holds one procurement request's invoice id, read from the intent, and turns view actions into
 * interactor calls that carry that id. Replies come back through the package-private onSuccess
 * methods and update the view. Loading is split in two: loadDetail fetches the items and keeps
 * them for the receipt, and loadTransaction fetches the header and timeline. Each successful
 * change shows its message and asks the view to reload. An approval with "confirm_humas" opens the
 * payment dialog only once items have loaded, and a payment opens the printer page.
 */
package id.ralrivik.android.feature.pengadaan.detail;

import android.content.Context;
import android.content.Intent;

import id.ralrivik.android.base.BasePresenter;
import id.ralrivik.android.models.job.DetailsJob;
import id.ralrivik.android.models.job.JobRestModel;
import id.ralrivik.android.models.transaction.DetailTransaction;
import id.ralrivik.android.models.transaction.TransactionRestModel;
import id.ralrivik.android.utils.AppConstant;
import id.ralrivik.android.utils.Helper;

/**
 * One procurement request, by the invoice number under "data": its items and its course (header
 * and timeline). The viewer's actions change its status; when an order is placed
 * ("confirm_humas") the payment dialog opens, and a payment opens the receipt printer.
 */
public final class DetailPresenter extends BasePresenter<DetailContract.View> {
    /** Procurement is one type of transaction for the payment dialog. */
    private static final int TYPE_PENGADAAN = 2;
    private final Context context;
    private final DetailContract.View view;
    private final DetailInteractor interactor;
    private final TransactionRestModel restModel;
    private final JobRestModel jobRestModel;
    /**
     * Set in onViewCreated; any call made before that sends a null id.
     */
    private String id;
    /**
     * The last item list that loaded. It stays null until loadDetail succeeds, and getDataStruk
     * returns it for the receipt.
     */
    private DetailTransaction detail;
    private boolean openMain;

    public DetailPresenter(Context context, DetailContract.View view) {
        this.context = context;
        this.view = view;
        this.interactor = new DetailInteractor(this);
        this.restModel = new TransactionRestModel(context);
        this.jobRestModel = new JobRestModel(context);
    }

    /** With the extra "main", closing the request goes back to the home screen. */
    public void onViewCreated(Intent intent) {
        id = intent.getStringExtra("data");
        openMain = intent.getBooleanExtra("main", false);
        // The first load takes the same reloadData path the view uses after each change.
        view.reloadData();
    }

    public void loadDetail() {
        interactor.callGetDetailAPI(context, restModel, id);
    }

    public void loadTransaction() {
        interactor.callGetDetailAPI(context, jobRestModel, id);
    }

    public void onAprove(String status, String note) {
        interactor.callAproveDetailAPI(context, restModel, id, status, note);
    }

    /** A row's new price. */
    public void onView(DetailTransaction.Data data) {
        // Sends the row's product id together with the price currently held in that row.
        interactor.callPriceAPI(context, restModel, id, data.getId_product(), data.getPrice());
    }

    public void onPay(String value) {
        interactor.callPayOrderAPI(context, restModel, id, value);
    }

    public DetailTransaction getDataStruk() {
        return detail;
    }

    public Integer getTypeTRX() {
        return TYPE_PENGADAAN;
    }

    public boolean isOpenMain() {
        return openMain;
    }

    public void onDestroy() {
        interactor.onDestroy();
    }

    void onSuccessGetDetail(DetailTransaction detail) {
        // Kept for the receipt and for the check in onSuccessAprove.
        this.detail = detail;
        view.setProducts(detail.getData());
    }

    void onSuccessGetDetailJob(DetailsJob job) {
        String total = AppConstant.CURRENCY.INSTANCE.getCurrencyData() + Helper.INSTANCE.convertToCurrency(job.getTotal());
        // Each setInfo argument is placed by position. The total fills both the subtotal and total
        // slots, and jeniskegiatan, note and bidang each fill two slots.
        view.setInfo(job.getNo_invoice(), total, total, job.getDate(), job.getOperator(), job.getStatus(), job.getNote(),
                job.getName(), job.getBidang(), job.getPhone(), job.getName_kegiatan(), job.getJeniskegiatan(), job.getAlokasi(),
                job.getJeniskegiatan(), job.getNote(), job.getBidang(), job.getIn_out());
        view.setJob(job.getData());
    }

    void onSuccessAprove(String status, String message) {
        view.showMessage(999, message);
        view.reloadData();
        // The payment dialog needs loaded items; while detail is null the dialog does not open,
        // even after "confirm_humas".
        if ("confirm_humas".equals(status) && detail != null) view.openPaymentDialog();
    }

    void onSuccessPay(String message) {
        view.showMessage(999, message);
        view.reloadData();
        view.openPrinterPage();
    }

    void onSuccessPrice(String message) {
        view.showMessage(999, message);
        view.reloadData();
    }

    void onFailedAPI(int code, String message) {
        // The REST code passes through unchanged, so the view can route by it.
        view.showMessage(code, message);
    }
}
