package id.ralrivik.android.feature.dapur.masak.detail;

import android.content.Context;
import android.content.Intent;

import androidx.core.widget.NestedScrollView;

import java.util.List;

import id.ralrivik.android.base.BaseInteractorImpl;
import id.ralrivik.android.base.BaseInteractorOutputImpl;
import id.ralrivik.android.base.BasePresenterImpl;
import id.ralrivik.android.base.BaseViewImpl;
import id.ralrivik.android.models.transaction.DetailTransaction;
import id.ralrivik.android.models.transaction.TransactionRestModel;

/**
 * Roles of one cooking order's detail: its information and items, the price and payment dialogs,
 * the receipt printer and sharing.
 */
public interface DetailContract {
    interface View extends BaseViewImpl {
        void openPaymentDialog();

        void openCommentDialog(DetailTransaction.Data data);

        void openPrinterPage();

        void openShare(String code);

        void reloadData();

        void setInfo(String no_invoice, String x_name, String real_price, String date, String operator, String state_masak,
                     String cust_name, String alldata1, String alldata2, String telepon, String note, String namabidang,
                     String date_ambil, String jam_ambil);

        void setProducts(List<DetailTransaction.Data> list);

        void showMessage(int code, String message);

        NestedScrollView getParentLayout();

        void onClose();

        void onClose(int resultCode);

        void setInfoJob(String id, String date, String detail_job, String state_job, String statment, String keterangan);

        void openSuccessPage(String id);

        void enableBtn(String status_job);

        void hideShowActionButton(int id_sell1);
    }

    interface Presenter extends BasePresenterImpl<View> {
        void onViewCreated(Intent intent);

        void loadDetail();

        void onPay(String value);

        void onView(DetailTransaction.Data data);

        DetailTransaction getDataStruk();

        Integer getTypeTRX();

        boolean isOpenMain();

        void onDestroy();
    }

    interface Interactor extends BaseInteractorImpl {
        void callGetDetailAPI(Context context, TransactionRestModel model, String id);

        void callPriceAPI(Context context, TransactionRestModel model, String id, String idProduct, String price);

        void callPayOrderAPI(Context context, TransactionRestModel model, String id, String pay);

        void onDestroy();
    }

    interface InteractorOutput extends BaseInteractorOutputImpl {
        void onSuccessGetDetail(DetailTransaction detail);

        void onSuccessPrice(String message);

        void onSuccessPay(String message);

        void onFailedAPI(int code, String message);
    }
}
