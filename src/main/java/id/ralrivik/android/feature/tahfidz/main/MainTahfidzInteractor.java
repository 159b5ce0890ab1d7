/*
 * Runs the two REST requests for the tahfidz form and reports their results to an
 * InteractorOutput. Each call reads the session token, subscribes a DisposableObserver to the
 * TahfidzRestModel observable and adds the observer to a shared CompositeDisposable, so onDestroy
 * cancels every request still running. Failures are mapped to an error code and message before
 * being handed to onFailedAPI. The output is looked up again when each callback fires, so
 * setOutput can redirect or silence results that arrive late.
 */
package id.ralrivik.android.feature.tahfidz.main;

import android.content.Context;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;

import id.ralrivik.android.models.tahfidz.Tahfidz;
import id.ralrivik.android.models.tahfidz.TahfidzRestModel;
import id.ralrivik.android.rest.entity.RestException;
import id.ralrivik.android.utils.AppSession;

import java.util.List;
import java.util.Objects;

public final class MainTahfidzInteractor implements MainTahfidzContract.Interactor {

    private final AppSession appSession;
    private MainTahfidzContract.InteractorOutput output;
	/**
	 * Once disposed, RxJava's CompositeDisposable disposes any observer added to it afterwards, so
	 * after onDestroy new requests are cancelled right away unless onRestartDisposable has swapped
	 * in a fresh container.
	 */
	private CompositeDisposable disposable;
    
    public MainTahfidzInteractor(MainTahfidzContract.InteractorOutput output) {
        this.output = output;
        this.disposable = new CompositeDisposable();
        
        appSession = new AppSession();
    }

    @Override
    public void callGetDataAPI(Context apps, TahfidzRestModel restModel) {
        String token = appSession.getToken(apps);

        CompositeDisposable disp = disposable;
        // Throws NullPointerException before any request is made when the session holds no token.
        Objects.requireNonNull(token);
        Observable<List<Tahfidz>> observable = restModel.tahfidzNow(token);
        DisposableObserver<List<Tahfidz>> observer = new DisposableObserver<List<Tahfidz>>() {
            @Override
            public void onError(Throwable e) {
                e.printStackTrace();

                String msg;
                int code;
                // A RestException keeps its own code and message, with a default text when the
                // message is null; any other error gets code 999, and a null message becomes the
                // string "null".
                if (e instanceof RestException) {
                    code = ((RestException) e).getErrorCode();
                    msg = e.getMessage();
                    if (msg == null)
                        msg = "There is an error";
                } else {
                    code = 999;
                    msg = String.valueOf(e.getMessage());
                }

                // Read at callback time, so after setOutput(null) the result is dropped instead of
                // delivered.
                MainTahfidzContract.InteractorOutput out = getOutput();
                if (out != null)
                    out.onFailedAPI(code, msg);
            }

            @Override
            public void onNext(List<Tahfidz> response) {
                MainTahfidzContract.InteractorOutput out = getOutput();
                if (out != null) {
                    out.onSuccessGetData(response);
                }
            }

            @Override
            public void onComplete() { }
        };

        // The request starts at subscribeWith; adding the observer afterwards is what lets
        // onDestroy or onRestartDisposable cancel it.
        observable.subscribeWith(observer);
        disp.add(observer);
    }

    @Override
    public void callGetStoressAPI(Context apps, TahfidzRestModel restModel) {
        String token = appSession.getToken(apps);

        CompositeDisposable disp = disposable;
        Objects.requireNonNull(token);
        // Same flow as callGetDataAPI, but asks for the "santri" type list and delivers it to
        // onSuccessGetStore.
        Observable<List<Tahfidz>> observable = restModel.type(token, "santri");
        DisposableObserver<List<Tahfidz>> observer = new DisposableObserver<List<Tahfidz>>() {
            @Override
            public void onError(Throwable e) {
                e.printStackTrace();

                String msg;
                int code;
                if (e instanceof RestException) {
                    code = ((RestException) e).getErrorCode();
                    msg = e.getMessage();
                    if (msg == null)
                        msg = "There is an error";
                } else {
                    code = 999;
                    msg = String.valueOf(e.getMessage());
                }

                MainTahfidzContract.InteractorOutput out = getOutput();
                if (out != null)
                    out.onFailedAPI(code, msg);
            }

            @Override
            public void onNext(List<Tahfidz> response) {
                MainTahfidzContract.InteractorOutput out = getOutput();
                if (out != null)
                    out.onSuccessGetStore(response);
            }

            @Override
            public void onComplete() { }
        };

        observable.subscribeWith(observer);
        disp.add(observer);
    }

    public final MainTahfidzContract.InteractorOutput getOutput() {
        return output;
    }
    
    @Override
    public void onDestroy() {
        disposable.dispose();
    }
    
    @Override
    public void onRestartDisposable() {
        // Disposing first cancels every request still running before the new container starts
        // collecting new ones.
        disposable.dispose();
        disposable = new CompositeDisposable();
    }

    public final void setOutput(MainTahfidzContract.InteractorOutput output) {
        this.output = output;
    }
    
}
