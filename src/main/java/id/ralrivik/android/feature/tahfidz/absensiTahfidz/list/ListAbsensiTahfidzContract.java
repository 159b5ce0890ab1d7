/*
 * Declares the contracts of the attendance-list screen: the Presenter the view calls, the View the
 * activity implements, the Interactor that performs API calls and the InteractorOutput it reports
 * to. Data goes from Interactor.callGetDataAPI or callSearchByBarcodeAPI to InteractorOutput, and
 * shown rows, messages and navigation go through View.
 */
package id.ralrivik.android.feature.tahfidz.absensiTahfidz.list;

import android.content.Context;

import com.prolificinteractive.materialcalendarview.CalendarDay;

import id.ralrivik.android.base.BaseInteractorImpl;
import id.ralrivik.android.base.BaseInteractorOutputImpl;
import id.ralrivik.android.base.BasePresenterImpl;
import id.ralrivik.android.base.BaseViewImpl;
import id.ralrivik.android.models.tahfidz.Tahfidz;
import id.ralrivik.android.models.tahfidz.TahfidzRestModel;

import java.util.List;

import org.threeten.bp.LocalDate;

public interface ListAbsensiTahfidzContract {
    /**
     * Calls the activity makes on user actions and lifecycle events, plus the selected filter date
     * it keeps.
     */
    public static interface Presenter extends BasePresenterImpl<View> {
        void onViewCreated();

        void onCheckScan();

        void searchByBarcode(String barcode);

        void loadData();

        CalendarDay getSelectedDate();

        void setSelectedDate(CalendarDay date);

        void onDestroy();
    }

    /**
     * Screen operations, implemented by ListAbsensiTahfidzActivity.
     */
    public static interface View extends BaseViewImpl {
        void setData(List<Tahfidz> list);

        void showErrorMessage(int code, String msg);

        void showSuccessMessage(String message);

        void openAddPage();

        void openScanPage(String id);

        void reloadData();

        void onClose(int code);

        void openFilterDateDialog();

        void onPermit(Tahfidz data);

        void openSingleDatePickerDialog(CalendarDay selectedDate, LocalDate today, LocalDate maximum, int code);
    }

    /**
     * awal and akhir are passed unchanged to the attendance request; onRestartDisposable swaps the
     * subscription container so calls can be made again after it was ended.
     */
    public static interface Interactor extends BaseInteractorImpl {
        void callGetDataAPI(Context context, TahfidzRestModel restModel, String awal, String akhir);

        void callSearchByBarcodeAPI(Context context, TahfidzRestModel restModel, String search, String id);

        void onDestroy();

        void onRestartDisposable();
    }

    /**
     * Receivers of interactor results: a list, a failure with code and message, or a barcode
     * success message.
     */
    public static interface InteractorOutput extends BaseInteractorOutputImpl {
        void onSuccessGetData(List<Tahfidz> list);

        void onFailedAPI(int code, String message);

        void onSuccessByBarcode(String message);
    }
}
