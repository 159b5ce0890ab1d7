/*
 * Each call reads the saved token, subscribes to the request from the given rest model and keeps
 * the subscription in one CompositeDisposable. A result list goes straight to the output, and a
 * failure is turned into a code and message by the shared Observer. onDestroy cancels all
 * subscriptions at once, and any request started after that is disposed as soon as it is added.
 */
package id.ralrivik.android.feature.absenAsrama.gedung;

import android.content.Context;

import java.util.List;
import java.util.Objects;

import id.ralrivik.android.models.asrama.Asrama;
import id.ralrivik.android.models.asrama.AsramaRestModel;
import id.ralrivik.android.models.penjemputan.Penjemputan;
import id.ralrivik.android.models.penjemputan.PenjemputanRestModel;
import id.ralrivik.android.rest.entity.RestException;
import id.ralrivik.android.utils.AppSession;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;

/**
 * Requests the dormitory buildings, and a santri's pick-up record by a code.
 */
public final class ListGedungAsramaInteractor implements ListGedungAsramaContract.Interactor {
    private final AppSession appSession = new AppSession();
    private final CompositeDisposable disposable = new CompositeDisposable();
    private final ListGedungAsramaContract.InteractorOutput output;

    public ListGedungAsramaInteractor(ListGedungAsramaContract.InteractorOutput output) {
        this.output = output;
    }

    @Override
    public void callGetDataAPI(Context context, AsramaRestModel restModel) {
        // A missing token throws NullPointerException here, before any request is made.
        String token = Objects.requireNonNull(appSession.getToken(context));
        disposable.add(restModel.getGedungAsrama(token).subscribeWith(new Observer<List<Asrama>>() {
            @Override
            public void onNext(List<Asrama> list) {
                output.onSuccessGetData(list);
            }
        }));
    }

    @Override
    public void callSearchByBarcodeAPI(Context context, PenjemputanRestModel restModel, String search, String id_event) {
        String token = Objects.requireNonNull(appSession.getToken(context));
        disposable.add(restModel.searchByBarcode(token, search, id_event).subscribeWith(new Observer<List<Penjemputan>>() {
            @Override
            public void onNext(List<Penjemputan> list) {
                output.onSuccessByBarcode(list);
            }
        }));
    }

    @Override
    public void onDestroy() {
        disposable.dispose();
    }

    /** Errors go to the output: a RestException's code and message, else 999. */
    private abstract class Observer<T> extends DisposableObserver<T> {
        @Override
        public void onError(Throwable e) {
            if (e instanceof RestException) {
                String message = e.getMessage();
                // A RestException without a message still reports its code, with "There is an
                // error" as the text.
                output.onFailedAPI(((RestException) e).getErrorCode(), message == null ? "There is an error" : message);
            } else {
                // String.valueOf turns a null message into the text "null".
                output.onFailedAPI(999, String.valueOf(e.getMessage()));
            }
        }

        /**
         * Completion needs no handling: results arrive only through onNext.
         */
        @Override
        public void onComplete() {
        }
    }
}
