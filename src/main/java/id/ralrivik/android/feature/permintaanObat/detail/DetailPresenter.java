package id.ralrivik.android.feature.permintaanObat.detail;

import android.app.Activity;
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
 * One medicine request, by the number under "data"; a change of its state makes the screen's
 * result RESULT_OK. Its items and course load together. When the UKP takes it on ("confirm_ukp"),
 * each item still without a price opens the price dialog, then the payment dialog opens; a
 * payment opens the receipt printer, and finishing it ("finish_ukp") shares its number.
 */
public final class DetailPresenter extends BasePresenter<DetailContract.View> {
    /** Medicine requests are one type of transaction for the payment dialog. */
    private static final int TYPE_OBAT = 3;
    private final Context context;
    private final DetailContract.View view;
    private final DetailInteractor interactor;
    private final TransactionRestModel restModel;
    private final JobRestModel jobRestModel;
    private String id;
    private DetailTransaction detail;
    private boolean openMain;
    private boolean pricing;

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

    public void onView(DetailTransaction.Data data) {
        interactor.callPriceAPI(context, restModel, id, data.getId_product(), data.getPrice());
    }

    public void onPay(String value) {
        interactor.callPayOrderAPI(context, restModel, id, value);
    }

    public DetailTransaction getDataStruk() {
        return detail;
    }

    public Integer getTypeTRX() {
        return TYPE_OBAT;
    }

    public boolean isOpenMain() {
        return openMain;
    }

    public void onDestroy() {
        interactor.onDestroy();
    }

    void onSuccessGetDetail(DetailTransaction detail) {
        this.detail = detail;
        id = detail.getNo_invoice();
        view.setProducts(detail.getData());
        if (pricing) nextPrice();
    }

    /** The next item without a price, or, when all have one, the payment. */
    private void nextPrice() {
        for (DetailTransaction.Data data : detail.getData()) {
            if ("0".equals(data.getPrice())) {
                view.openCommentDialog(data);
                return;
            }
        }
        pricing = false;
        view.openPaymentDialog();
    }

    void onSuccessGetDetailJob(DetailsJob job) {
        String total = AppConstant.CURRENCY.INSTANCE.getCurrencyData() + Helper.INSTANCE.convertToCurrency(job.getTotal());
        view.setInfo(job.getNo_invoice(), total, total, job.getDate(), job.getOperator(), job.getStatus(), job.getName(),
                job.getCity(), job.getDistrict(), job.getPhone(), job.getNote(), job.getBidang(), job.getIn_out());
        view.setJob(job.getData());
    }

    void onSuccessAprove(String status, String message) {
        view.showMessage(999, message);
        view.setResult(Activity.RESULT_OK);
        pricing = "confirm_ukp".equals(status);
        view.reloadData();
        if ("finish_ukp".equals(status)) view.openShare(id);
    }

    void onSuccessPrice(String message) {
        view.showMessage(999, message);
        pricing = true;
        view.reloadData();
    }

    void onSuccessPay(String message) {
        view.showMessage(999, message);
        view.reloadData();
        view.openPrinterPage();
    }

    void onFailedAPI(int code, String message) {
        view.showMessage(code, message);
    }
}
