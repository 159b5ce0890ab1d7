/*
 * Runs the building-list request and the lookup by code for the report screen and reports each
 * result to its output. Both go through one helper that subscribes, keeps the subscription in a
 * shared CompositeDisposable and maps errors to a code and a message. onDestroy disposes of the
 * container and cancels requests still running.
 */
package id.ralrivik.android.feature.laporanAbsenKelas.gedung;

import android.content.Context;

import id.ralrivik.android.models.asrama.AsramaRestModel;
import id.ralrivik.android.models.penjemputan.PenjemputanRestModel;
import id.ralrivik.android.rest.entity.RestException;
import id.ralrivik.android.utils.AppSession;
import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

/**
 * Loads the buildings and looks a student up by code; a RestException keeps its code, any other
 * error is reported as 999.
 */
public final class ListGedungKelasInteractor implements ListGedungKelasContract.Interactor {
    private final ListGedungKelasContract.InteractorOutput output;
    private final CompositeDisposable disposable = new CompositeDisposable();
    /**
     * Reads the stored token each time a request is built.
     */
    private final AppSession appSession = new AppSession();

    public ListGedungKelasInteractor(ListGedungKelasContract.InteractorOutput output) {
        this.output = output;
    }

    @Override
    public void callGetDataAPI(Context context, AsramaRestModel restModel) {
        // The token is passed as read, with no check that it is present.
        call(restModel.getLaporanGedung(appSession.getToken(context)), output::onSuccessGetData);
    }

    @Override
    public void callSearchByBarcodeAPI(Context context, PenjemputanRestModel restModel, String search, String id_event) {
        call(restModel.searchByBarcode(appSession.getToken(context), search, id_event), output::onSuccessByBarcode);
    }

    /**
     * Delivers the value to onSuccess and errors to onFailedAPI. Keeping the subscription lets
     * onDestroy cancel it.
     */
    private <T> void call(Observable<T> request, Consumer<T> onSuccess) {
        disposable.add(request.subscribe(onSuccess, e -> {
            if (e instanceof RestException) {
                // A RestException with no message gets a fixed English text.
                output.onFailedAPI(((RestException) e).getErrorCode(), e.getMessage() != null ? e.getMessage() : "There is an error");
            } else {
                // String.valueOf turns a null message into the text "null".
                output.onFailedAPI(999, String.valueOf(e.getMessage()));
            }
        }));
    }

    @Override
    public void onDestroy() {
        // Once disposed, any request added later is disposed at once and never reports.
        disposable.dispose();
    }
}
