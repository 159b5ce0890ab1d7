/*
 * Runs the two tahfidz REST requests with the session token and hands results to an
 * InteractorOutput. Each call wraps the model's Observable in a DisposableObserver. The observer
 * turns errors into a code and message pair and forwards the list unchanged on success. Every
 * observer is added to one CompositeDisposable, so onDestroy cancels pending requests and
 * onRestartDisposable replaces the container. The output can be replaced or nulled through
 * setOutput, so each callback reads it at delivery time and skips a null.
 */
package id.ralrivik.android.feature.presensiTahfidz.main;

import android.content.Context;

import app.util.AppUtils;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;

import id.ralrivik.android.models.tahfidz.Tahfidz;
import id.ralrivik.android.models.tahfidz.TahfidzRestModel;
import id.ralrivik.android.rest.entity.RestException;
import id.ralrivik.android.utils.AppSession;

import java.util.List;
import java.util.Objects;

public final class MainPresensiTahfidzInteractor implements MainPresensiTahfidzContract.Interactor {

    private MainPresensiTahfidzContract.InteractorOutput output;

    /**
     * Not final because onRestartDisposable replaces it.
     */
    private CompositeDisposable disposable;
    private final AppSession appSession;

    public MainPresensiTahfidzInteractor(MainPresensiTahfidzContract.InteractorOutput output) {
        this.output = output;
        this.disposable = new CompositeDisposable();
        this.appSession = new AppSession();
    }

    @Override
    public void callGetDataAPI(Context context, TahfidzRestModel model) {
        final String token = this.appSession.getToken(context);
        CompositeDisposable disposable = this.disposable;
        // A missing token throws NullPointerException here, before any request is built.
        Objects.requireNonNull(token);
        Observable<List<Tahfidz>> observable = model.tahfidzNow(token);
        io.reactivex.observers.DisposableObserver observer = new io.reactivex.observers.DisposableObserver() {
            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                // Errors that are not RestException keep 999 as their code.
                int errorCode = 999;
                String message;
                if (e instanceof RestException) {
                    errorCode = ((RestException)e).getErrorCode();
                    message = e.getMessage();
                    if (message == null) {
                        // RestException without a message still reports readable text.
                        message = "There is an error";
                    }
                } else {
                    // String.valueOf turns a null message into the text "null" rather than passing
                    // null on.
                    message = String.valueOf(e.getMessage());
                }

                MainPresensiTahfidzContract.InteractorOutput output = MainPresensiTahfidzInteractor.this.getOutput();
                if (output != null) {
                    output.onFailedAPI(errorCode, message);
                }
            }

            // The observer is a raw type, so this override receives Object and casts it to List
            // for the typed overload below.
            @Override
            public void onNext(Object value) {
                onNext((List) value);
            }

            public void onNext(List<Tahfidz> response) {
                MainPresensiTahfidzContract.InteractorOutput output = MainPresensiTahfidzInteractor.this.getOutput();
                if (output != null) {
                    output.onSuccessGetData(response);
                }
            }

            @Override
            public void onComplete() {
            }
        };
        // RxJava's CompositeDisposable.add disposes the observer at once if the container was
        // already disposed. Without onRestartDisposable, a call made after onDestroy therefore
        // never delivers.
        observable.subscribeWith(observer);
        disposable.add(observer);
    }


    /**
     * Same flow as callGetDataAPI, but it asks the model's type endpoint and reports through
     * onSuccessGetStore.
     */
    @Override
    public void callGetStoressAPI(Context context, TahfidzRestModel model) {
        final String token = this.appSession.getToken(context);
        CompositeDisposable disposable = this.disposable;
        Objects.requireNonNull(token);
        // The fixed "santri" argument is sent as the type on every call.
        Observable<List<Tahfidz>> observable = model.type(token, "santri");
        io.reactivex.observers.DisposableObserver observer = new io.reactivex.observers.DisposableObserver() {
            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                int errorCode = 999;
                String message;
                if (e instanceof RestException) {
                    errorCode = ((RestException)e).getErrorCode();
                    message = e.getMessage();
                    if (message == null) {
                        message = "There is an error";
                    }
                } else {
                    message = String.valueOf(e.getMessage());
                }

                MainPresensiTahfidzContract.InteractorOutput output = MainPresensiTahfidzInteractor.this.getOutput();
                if (output != null) {
                    output.onFailedAPI(errorCode, message);
                }
            }

            @Override
            public void onNext(Object value) {
                onNext((List) value);
            }

            public void onNext(List<Tahfidz> response) {
                MainPresensiTahfidzContract.InteractorOutput output = MainPresensiTahfidzInteractor.this.getOutput();
                if (output != null) {
                    output.onSuccessGetStore(response);
                }
            }

            @Override
            public void onComplete() {
            }
        };
        observable.subscribeWith(observer);
        disposable.add(observer);
    }

    public final MainPresensiTahfidzContract.InteractorOutput getOutput() {
        return this.output;
    }

    @Override
    public void onDestroy() {
        // Cancels every request still in flight. Later add calls dispose their observers
        // immediately.
        disposable.dispose();
    }

    @Override
    public void onRestartDisposable() {
        // Needed before reuse after onDestroy, because a disposed CompositeDisposable cannot hold
        // new work.
        this.disposable = AppUtils.disposeAndRecreate(this.disposable);
    }

    public final void setOutput(MainPresensiTahfidzContract.InteractorOutput output) {
        this.output = output;
    }
}
