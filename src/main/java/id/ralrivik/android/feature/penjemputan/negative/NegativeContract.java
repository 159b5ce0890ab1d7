/*
 * Defines the four roles of the negative pickup screen and how calls move between them. The View,
 * implemented by NegativeActivity, calls the Presenter. The Presenter calls the Interactor with a
 * Context and a PenjemputanRestModel. The Interactor reports back through InteractorOutput, and
 * the Presenter then updates the View.
 */
package id.ralrivik.android.feature.penjemputan.negative;

import android.content.Context;
import android.content.Intent;

import org.jetbrains.annotations.NotNull;

import id.ralrivik.android.base.BaseInteractorImpl;
import id.ralrivik.android.base.BaseInteractorOutputImpl;
import id.ralrivik.android.base.BasePresenterImpl;
import id.ralrivik.android.base.BaseViewImpl;
import id.ralrivik.android.models.jadwal.Jadwal;
import id.ralrivik.android.models.penjemputan.Penjemputan;
import id.ralrivik.android.models.penjemputan.PenjemputanRestModel;

import java.util.List;

public interface NegativeContract {
    interface InteractorOutput extends BaseInteractorOutputImpl {
        void onSuccessGetData(@NotNull List<Penjemputan> response);

        void onSuccessGetAbsen();

        /**
         * Receives barcode search results, which are separate from the paged list loaded by
         * onSuccessGetData.
         */
        void onSuccessByBarcode(@NotNull List<Penjemputan> response);

        void onFailedAPI(int errorCode, @NotNull String msg);
    }

    interface Interactor extends BaseInteractorImpl {
        /**
         * Takes an optional date range and search query along with the page. NegativeActivity
         * counts pages from 1.
         */
        void callGetDataAPI(@NotNull Context context, @NotNull PenjemputanRestModel restModel, String date_start, String date_end, String query, Integer page);

        void callSearchByBarcodeAPI(@NotNull Context context, @NotNull PenjemputanRestModel restModel, String id, String code);

        void onDestroy();

        /**
         * Pairs with onDestroy, so that requests can be tracked again after the earlier ones were
         * cancelled.
         */
        void onRestartDisposable();
    }

    interface Presenter extends BasePresenterImpl<View> {
        /**
         * NegativeActivity passes its launch intent, which is read after the views are wired.
         */
        void onViewCreated( Intent intent);

        void loadData(Integer page);

        void onAbsen(@NotNull String status, @NotNull String id);

        void jurnalPage();

        void onCheckScan();

        /**
         * Called with the scanner's returned code. NegativeActivity shows a loading dialog first.
         */
        void searchByBarcode(@NotNull String barcode);

        void onDestroy();
    }

    interface View extends BaseViewImpl {
        /** BaseActivity's; the presenter hides the loading dialog before the success page. */
        void hideLoadingDialog();

        /**
         * In NegativeActivity this appends a page. It does not replace the list.
         */
        void setData(@NotNull List<Penjemputan> response);

        /**
         * msg may be null. NegativeActivity then skips the toast and still reloads.
         */
        void showSuccessMessage( String msg);

        /**
         * Some error codes open the login, maintenance or update screens instead of showing msg.
         */
        void showErrorMessage(int errorCode, @NotNull String msg);

        /**
         * Clears the shown rows and requests page 1 again.
         */
        void reloadData();

        void openSuccessPage();

        void onJurnal(@NotNull Jadwal event);

        void dataClass( String start_date,  String finish_date,  String name_event);

        void openEditPage(@NotNull Penjemputan data);

        /**
         * Opens the scanner, whose result comes back to the activity.
         */
        void openScanPage(@NotNull String id);

        void onClose();
    }
}
