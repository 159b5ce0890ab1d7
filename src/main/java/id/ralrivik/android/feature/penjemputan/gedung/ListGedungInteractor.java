/*
 * Runs the gedung screen's two REST calls with RxJava and reports each result or error to an
 * InteractorOutput. Each call reads the session token, subscribes a DisposableObserver to the
 * Observable from the rest model, and adds that observer to one shared CompositeDisposable, so
 * onDestroy cancels every pending call at once. Each error becomes a code and a message: a
 * RestException keeps its own code, and any other failure gets code 999. setOutput can swap the
 * output or set it to null, and a null output silently drops results.
 */
package id.ralrivik.android.feature.penjemputan.gedung;

import android.content.Context;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;

import id.ralrivik.android.models.asrama.Asrama;
import id.ralrivik.android.models.asrama.AsramaRestModel;
import id.ralrivik.android.models.penjemputan.Penjemputan;
import id.ralrivik.android.models.penjemputan.PenjemputanRestModel;
import id.ralrivik.android.rest.entity.RestException;
import id.ralrivik.android.utils.AppSession;

import java.util.List;
import java.util.Objects;

public final class ListGedungInteractor implements ListGedungContract.Interactor {
    private final AppSession appSession;
    /**
     * Not final because onRestartDisposable replaces it with a new container after disposing the
     * old one.
     */
    private CompositeDisposable disposable;
    private ListGedungContract.InteractorOutput output;


    public ListGedungInteractor(ListGedungContract.InteractorOutput output) {
        this.output = output;
        this.disposable = new CompositeDisposable();
        this.appSession = new AppSession();
    }

    @Override
    public void callGetDataAPI(Context context,
                               AsramaRestModel restModel,
                               String id) {

        String token = this.appSession.getToken(context);
        CompositeDisposable disposable = this.disposable;
        // A missing token throws NullPointerException here, before the request Observable is
        // built.
        Objects.requireNonNull(token);

        Observable<List<Asrama>> restObservable = restModel.getGedung(token, id);
        // The observer is raw, so the Object onNext casts to List and forwards to the typed
        // overload below. The cast is unchecked, so the element type is not verified here.
        DisposableObserver resultObserver = new DisposableObserver() {

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                int errorCode;
                String msg;

                // A RestException without a message gets the text "There is an error". For other
                // errors, String.valueOf turns a null message into the text "null".
                if (e instanceof RestException) {
                    errorCode = ((RestException) e).getErrorCode();
                    msg = e.getMessage();

                    if (msg == null) {
                        msg = "There is an error";
                    }
                } else {
                    msg = String.valueOf(e.getMessage());
                    // 999 marks any failure that carries no REST error code, the same code the
                    // presenters use for their own errors.
                    errorCode = 999;
                }

                // The output is read when the event arrives, so after setOutput(null) the result
                // is dropped without a crash.
                ListGedungContract.InteractorOutput output = getOutput();
                if (output != null)
                    output.onFailedAPI(errorCode, msg);
            }

            @Override
            public void onNext(Object value) {
                onNext((List) value);
            }

            public void onNext(List<Asrama> response) {
                ListGedungContract.InteractorOutput output = getOutput();
                if (output != null)
                    output.onSuccessGetData(response);
            }

            @Override
            public void onComplete() {
            }
        };

        // Adding the observer to the composite ties its lifetime to onDestroy and
        // onRestartDisposable.
        restObservable.subscribeWith(resultObserver);
        disposable.add(resultObserver);
    }

    @Override
    public void callSearchByBarcodeAPI(Context context,
                                       PenjemputanRestModel restModel,
                                       String search,
                                       String id_event) {

        String token = this.appSession.getToken(context);
        CompositeDisposable disposable = this.disposable;
        Objects.requireNonNull(token);

        // Follows the same flow as callGetDataAPI, except that results go to onSuccessByBarcode.
        Observable<List<Penjemputan>> restObservable = restModel.searchByBarcode(token, search, id_event);
        DisposableObserver resultObserver = new DisposableObserver() {

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                int errorCode;
                String msg;

                if (e instanceof RestException) {
                    errorCode = ((RestException) e).getErrorCode();
                    msg = e.getMessage();

                    if (msg == null) {
                        msg = "There is an error";
                    }
                } else {
                    msg = String.valueOf(e.getMessage());
                    errorCode = 999;
                }

                ListGedungContract.InteractorOutput output = getOutput();
                if (output != null)
                    output.onFailedAPI(errorCode, msg);
            }

            @Override
            public void onNext(Object value) {
                onNext((List) value);
            }

            public void onNext(List<Penjemputan> response) {
                ListGedungContract.InteractorOutput output = getOutput();
                if (output != null)
                    output.onSuccessByBarcode(response);
            }

            @Override
            public void onComplete() {
            }
        };

        restObservable.subscribeWith(resultObserver);
        disposable.add(resultObserver);
    }

    public final ListGedungContract.InteractorOutput getOutput() {
        return this.output;
    }

    @Override
    public void onDestroy() {
        // A disposed CompositeDisposable disposes anything added to it afterwards at once, so
        // calls made after onDestroy are cancelled immediately unless onRestartDisposable runs
        // first.
        this.disposable.dispose();
    }

    @Override
    public void onRestartDisposable() {
        // drop the old subscriptions and start over with a fresh container
        this.disposable.dispose();
        // A fresh container lets new subscriptions stay alive.
        this.disposable = new CompositeDisposable();
    }

    public final void setOutput(ListGedungContract.InteractorOutput output) {
        this.output = output;
    }
}
