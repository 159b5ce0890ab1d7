/*
 * MVP contract for a transaction detail screen, made of nested View, Presenter, Interactor and
 * InteractorOutput interfaces with no behaviour of their own. The Presenter is typed to this
 * contract's View through BasePresenterImpl<View>. Interactor methods take a Context, a REST model
 * and string identifiers and return void, and InteractorOutput declares success callbacks for
 * detail, order, delete, finish, pay and discount results, plus onFailedAPI carrying a response
 * code and a description. View methods receive already formatted strings and lists of transaction
 * or job items.
 */
package id.ralrivik.android.feature.pengadaan.detail;

import android.content.Context;
import android.content.Intent;

import androidx.core.widget.NestedScrollView;

import id.ralrivik.android.base.BaseInteractorImpl;
import id.ralrivik.android.base.BaseInteractorOutputImpl;
import id.ralrivik.android.base.BasePresenterImpl;
import id.ralrivik.android.base.BaseViewImpl;
import id.ralrivik.android.models.job.DetailsJob;
import id.ralrivik.android.models.job.JobRestModel;
import id.ralrivik.android.models.transaction.DetailPayment;
import id.ralrivik.android.models.transaction.DetailTransaction;
import id.ralrivik.android.models.transaction.Order;
import id.ralrivik.android.models.transaction.RequestTransaction;
import id.ralrivik.android.models.transaction.TransactionRestModel;

import java.text.ParseException;
import java.util.List;

public interface DetailContract {
    interface View extends BaseViewImpl {
        /**
         * Two onClose overloads exist; this one takes an int flag, the other takes nothing.
         */
        void onClose(int shouldOpenMain);
        void onClose();
        void reloadData();
        void openPrinterPage();
        void openPaymentDialog();
        void setInfoJob(String entryDate, String entryTime, String name, String placeMachine, String nameMachine, String table);
        /**
         * Takes seventeen String parameters, so the compiler cannot catch two swapped arguments;
         * callers must keep this exact order.
         */
        void setInfo(
                String code,
                String date,
                String time,
                String total,
                String cash,
                String change,
                String service,
                String images,
                String payment,
                String cashier,
                String shift,
                String tax,
                String disc,
                String totalpay,
                String urlFile,
                String paymentDate,
                String validated
        );
        /**
         * Line items to display, for example through an adapter's setItems.
         */
        void setProducts(List<DetailTransaction.Data> data);
        void setJob(List<DetailsJob.Data> data);
        void onCheckDownload(String urlFile);
        void openSuccessPage(String description);
        NestedScrollView getParentLayout();
        void openShare(String data);
        void showMessage(int responseCode, String description);
        /**
         * Declared to throw the checked ParseException, so every caller must catch it or declare
         * it.
         */
        double getTotalValue() throws ParseException;
        void enableBtn(String validated);
        void hideShowActionButton(int where);
        void openCommentDialog(DetailTransaction.Data data);
    }

    /**
     * Parameterizing the base with this contract's View ties the presenter to this screen's view
     * methods.
     */
    interface Presenter extends BasePresenterImpl<View> {
        void loadDetail();
        void loadTransaction();
        void onPay(String data);
        int getTypeTRX();
        void countNon();
        void checkTunai(DetailTransaction detail);
        void checkNonTunai(DetailTransaction detail);
        void onCheckShare();
        void onCheckBluetooth();
        /**
         * Returns a DetailTransaction, the same type that checkTunai, checkNonTunai and
         * onSuccessGetDetail take.
         */
        DetailTransaction getDataStruk();
        void onShare();
        void deleteDetail();
        void onAprove(String note, String status);
        void finishDetail();
        void onDestroy();
        void onView(DetailTransaction.Data data);
        boolean isOpenMain();
        /**
         * Receives the Intent that opened the screen, giving the presenter access to its extras.
         */
        void onViewCreated(Intent intent);
    }

    /**
     * Two callGetDetailAPI overloads share a name and are told apart at compile time by the type
     * of the api argument, TransactionRestModel or JobRestModel.
     */
    interface Interactor extends BaseInteractorImpl {
        String getUserLevel(Context context);
        String getUserPaket(Context context);
        void callGetDetailSupplierAPI(Context context, TransactionRestModel api, String id);
        void callGetDetailAPI(Context context, TransactionRestModel api, String id);
        void callGetDetailAPI(Context context, JobRestModel api, String id);
        /**
         * Takes a RequestTransaction body together with the purchNumber and status strings.
         */
        void callPayOrderAPI(Context context, TransactionRestModel api, RequestTransaction request, String purchNumber, String status);
        void callSupplierDeleteDetailAPI(Context context, TransactionRestModel api, String purchNumber);
        void callDeleteDetailAPI(Context context, TransactionRestModel api, String purchNumber);
        void callAproveDetailAPI(Context context, TransactionRestModel api, String id, String status, String note);
        void callFinishDetailAPI(Context context, TransactionRestModel api, String id);
        void callUpdateAPI(Context context, TransactionRestModel api, String note, String status, String warehouse);
        void callCheckDiscountAPI(Context context, TransactionRestModel api, double total, String code);
        void callPayHutangAPI(Context context, TransactionRestModel api, String saldoPaket, String fileName);
        void callPayPiutangAPI(Context context, TransactionRestModel api, String saldoPaket, String fileName);

        /**
         * Lifecycle hooks alongside the API calls; the presenter declares its own onDestroy as
         * well.
         */
        void onDestroy();
        void onRestartDisposable();
    }

    interface InteractorOutput extends BaseInteractorOutputImpl {

        void onSuccessGetDetailJob(DetailsJob detailsJob);
        void onSuccessGetDetail(DetailTransaction detailTransaction);
        void onSuccessOrder(Order order);
        void onSuccessDeleteDetail(String message);
        void onSuccessFinishDetail(String message);
        /**
         * Has the same (int, String) shape as View.showMessage, so a failure's code and
         * description can be passed on unchanged.
         */
        void onFailedAPI(int responseCode, String description);
        void onSuccessPay(String data);
        void onSuccessCheckDiscount(List<DetailPayment> paymentReport);

    }
}
