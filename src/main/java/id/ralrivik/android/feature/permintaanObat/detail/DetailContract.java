/*
 * Declares what the medicine request presenter can do on its screen. It fills the header, items
 * and timeline, and it reloads. It shows messages by code and opens the payment, printer, comment,
 * share and success screens. It also sets the result the screen returns and closes it.
 */
package id.ralrivik.android.feature.permintaanObat.detail;

import androidx.core.widget.NestedScrollView;

import java.util.List;

import id.ralrivik.android.base.BaseViewImpl;
import id.ralrivik.android.models.job.DetailsJob;
import id.ralrivik.android.models.transaction.DetailTransaction;

/**
 * The medicine request screen as its presenter sees it.
 */
public interface DetailContract {
    interface View extends BaseViewImpl {
        NestedScrollView getParentLayout();
        /**
         * All thirteen arguments are strings placed by position, so two swapped values still
         * compile.
         */
        void setInfo(String id, String subtotal, String total, String date, String operator, String status, String storeName,
                     String city, String district, String phone, String note, String divisi, String role);
        void setInfoJob(String id, String date, String nameBidang, String status, String config, String detail);
        void setProducts(List<DetailTransaction.Data> list);
        void setJob(List<DetailsJob.Data> list);
        void reloadData();
        void showMessage(int code, String message);
        void enableBtn(String id_ukp);
        void hideShowActionButton(int type);
        void openShare(String code);
        void openPaymentDialog();
        void openPrinterPage();
        void openCommentDialog(DetailTransaction.Data data);
        void openSuccessPage(String id);
        void onClose(int resultCode);
        /** Activity.setResult: the result the screen gives back when it closes. */
        void setResult(int resultCode);
        void onClose();
    }
}
