/*
 * Runs the pickup list and barcode search requests through PenjemputanRestModel, each with the
 * session token read at call time. Every request gets its own observer that forwards results or a
 * mapped error code to the current InteractorOutput, and is added to one CompositeDisposable.
 * onDestroy disposes that container, and onRestartDisposable swaps in a fresh one so new requests
 * can be tracked.
 */
package id.ralrivik.android.feature.penjemputan.event;

import android.content.Context;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;

import id.ralrivik.android.models.penjemputan.Penjemputan;
import id.ralrivik.android.models.penjemputan.PenjemputanRestModel;
import id.ralrivik.android.rest.entity.RestException;
import id.ralrivik.android.utils.AppSession;

import java.util.List;

public final class EventInteractor implements EventContract.Interactor {

    private EventContract.InteractorOutput output;
    /**
     * Tracks every observer subscribed here so they can be cancelled together.
     */
    private CompositeDisposable disposable;
    private final AppSession appSession;

    public EventInteractor(EventContract.InteractorOutput output) {
        this.output = output;
        disposable = new CompositeDisposable();
        appSession = new AppSession();
    }

    public final EventContract.InteractorOutput getOutput() {
        return output;
    }

    public final void setOutput(EventContract.InteractorOutput output) {
        this.output = output;
    }

    @Override
    public void callGetDataAPI(final Context context, PenjemputanRestModel restModel, String id, String id_kelas, String status, Integer page) {
        // The token is read on each call, so a refreshed session is picked up without recreating
        // the interactor.
        String token = appSession.getToken(context);
        DisposableObserver<List<Penjemputan>> restResultObserver = new DisposableObserver<List<Penjemputan>>() {
            @Override
            public void onNext(List<Penjemputan> response) {
                // The output is looked up when the result arrives, so setOutput(null) drops
                // results that land after the screen is gone.
                EventContract.InteractorOutput output = getOutput();
                if (output != null) {
                    output.onSuccessGetData(response);
                }
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();

                // 999 is the fallback code for errors that are not RestException; a plain
                // exception without a message is reported as the text "null", while a
                // RestException without one gets "There is an error".
                int errorCode = 999;
                String errorMessage = String.valueOf(e.getMessage());
                if (e instanceof RestException) {
                    errorCode = ((RestException) e).getErrorCode();
                    errorMessage = e.getMessage();
                    if (errorMessage == null) {
                        errorMessage = "There is an error";
                    }
                }

                EventContract.InteractorOutput output = getOutput();
                if (output != null) {
                    output.onFailedAPI(errorCode, errorMessage);
                }
            }

            @Override
            public void onComplete() {
            }
        };

        // The observer is added after subscribing; once the container is disposed, RxJava disposes
        // any later-added observer at once.
        Observable<List<Penjemputan>> restObservable = restModel.gets(token, id, id_kelas, status, page);
        restObservable.subscribe(restResultObserver);
        disposable.add(restResultObserver);
    }

    @Override
    public void callSearchByBarcodeAPI(final Context context, PenjemputanRestModel restModel, String search, String id_event) {
        String token = appSession.getToken(context);
        DisposableObserver<List<Penjemputan>> restResultObserver = new DisposableObserver<List<Penjemputan>>() {
            @Override
            public void onNext(List<Penjemputan> response) {
                EventContract.InteractorOutput output = getOutput();
                if (output != null) {
                    output.onSuccessByBarcode(response);
                }
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();

                int errorCode = 999;
                String errorMessage = String.valueOf(e.getMessage());
                if (e instanceof RestException) {
                    errorCode = ((RestException) e).getErrorCode();
                    errorMessage = e.getMessage();
                    if (errorMessage == null) {
                        errorMessage = "There is an error";
                    }
                }

                EventContract.InteractorOutput output = getOutput();
                if (output != null) {
                    output.onFailedAPI(errorCode, errorMessage);
                }
            }

            @Override
            public void onComplete() {
            }
        };

        Observable<List<Penjemputan>> restObservable = restModel.searchByBarcode(token, search, id_event);
        restObservable.subscribe(restResultObserver);
        disposable.add(restResultObserver);
    }

    @Override
    public void onDestroy() {
        // Cancels all outstanding requests, and later requests are cancelled as soon as they are
        // added.
        disposable.dispose();
    }

    @Override
    public void onRestartDisposable() {
        // Dispose the current subscriptions and start a fresh container
        disposable.dispose();
        // A disposed CompositeDisposable cannot be reused, so a new one is needed before further
        // requests can stay subscribed.
        disposable = new CompositeDisposable();
    }
}
