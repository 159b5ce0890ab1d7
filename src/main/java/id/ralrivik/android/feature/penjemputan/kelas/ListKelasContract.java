/*
 * MVP roles for the group list screen. `View` is the activity, which renders rows, launches child
 * screens and reports results. `Presenter` takes the launch intent, load and scan requests, and
 * `Interactor` makes the REST calls. `InteractorOutput` receives their results: the group list,
 * the pickup records matching a barcode, or an error code with a message.
 */
package id.ralrivik.android.feature.penjemputan.kelas;

import android.content.Context;
import android.content.Intent;

import id.ralrivik.android.base.BaseInteractorImpl;
import id.ralrivik.android.base.BaseInteractorOutputImpl;
import id.ralrivik.android.base.BasePresenterImpl;
import id.ralrivik.android.base.BaseViewImpl;
import id.ralrivik.android.models.asrama.Asrama;
import id.ralrivik.android.models.asrama.AsramaRestModel;
import id.ralrivik.android.models.penjemputan.Penjemputan;
import id.ralrivik.android.models.penjemputan.PenjemputanRestModel;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public interface ListKelasContract {

    interface View extends BaseViewImpl {

        void setData(@NotNull List<Asrama> list);

        void reloadData();

        void openScanPage(@NotNull String id);

        void openEditPage(@NotNull Penjemputan data);

        void showSuccessMessage(String msg);

        void showErrorMessage(int code, @NotNull String message);

        /**
         * These take the clicked row and a type string, which the activity passes on as the
         * `"type"` extra.
         */
        void dataClass(@NotNull Asrama data, String type);
        void dataClassBelumPulang(@NotNull Asrama data, String type);
        void dataClassBelumKembali(@NotNull Asrama data, String type);
        void dataClassKembali(@NotNull Asrama data, String type);


    }

    interface Presenter extends BasePresenterImpl<View> {

        void onViewCreated(@NotNull Intent data);

        void onCheckScan();

        void searchByBarcode(@NotNull String barcode);

        void onDestroy();

        /**
         * Takes the event id and group id, which the activity reads from the `"id_event"` and
         * `"id_kelas"` launch extras.
         */
        void loadData(@NotNull String id, @NotNull String id_kelas);


    }

    interface Interactor extends BaseInteractorImpl {

        /**
         * Uses the same two ids as `loadData`, plus a context and the REST model used to make the
         * call.
         */
        void callGetDataAPI(@NotNull Context context, @NotNull AsramaRestModel restModel, @NotNull String id, @NotNull String id_kelas);

        /**
         * The barcode search also takes a separate id alongside the scanned code.
         */
        void callSearchByBarcodeAPI(@NotNull Context context, @NotNull PenjemputanRestModel restModel, @NotNull String barcode, @NotNull String id);

        void onRestartDisposable();

        void onDestroy();

    }

    interface InteractorOutput extends BaseInteractorOutputImpl {

        void onSuccessByBarcode(@NotNull List<Penjemputan> data);

        void onSuccessGetData(@NotNull List<Asrama> kelas);

        /**
         * The code is compared by the view against `RestException` codes to choose login,
         * maintenance, update or a plain toast.
         */
        void onFailedAPI(int code, @NotNull String errorMessage);

    }

}
