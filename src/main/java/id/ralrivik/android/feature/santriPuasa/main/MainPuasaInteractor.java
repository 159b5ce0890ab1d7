/*
 * Runs the screen's REST requests as RxJava subscriptions and hands the results to an
 * InteractorOutput. Each call reads a session token, gets an observable from PuasaRestModel and
 * subscribes a DisposableObserver. That observer sends each emitted list to a success callback and
 * any error to onFailedAPI. Each observer is also added to a CompositeDisposable, so onDestroy or
 * onRestartDisposable can cancel requests still in flight. The two call methods are the same
 * except for which success callback receives the list.
 */
package id.ralrivik.android.feature.santriPuasa.main;

import android.content.Context;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;

import kotlin.jvm.internal.Intrinsics;

import id.ralrivik.android.models.puasa.Puasa;
import id.ralrivik.android.models.puasa.PuasaRestModel;
import id.ralrivik.android.rest.entity.RestException;
import id.ralrivik.android.utils.AppSession;

import java.util.List;

public final class MainPuasaInteractor implements MainPuasaContract.Interactor {
    private final AppSession appSession;
    /**
     * Not final because onRestartDisposable swaps in a new container. After onDestroy, any
     * observer added here is disposed at once by RxJava, so later calls get no callbacks until the
     * container is restarted.
     */
    private CompositeDisposable disposable;
    /**
     * Mutable and null-checked before every callback, so setting it to null drops late results
     * without failing.
     */
    private MainPuasaContract.InteractorOutput output;

    public final MainPuasaContract.InteractorOutput getOutput() {
        return this.output;
    }

    public final void setOutput(MainPuasaContract.InteractorOutput output) {
        this.output = output;
    }

    public MainPuasaInteractor(MainPuasaContract.InteractorOutput output) {
        super();
        this.output = output;
        this.disposable = new CompositeDisposable();
        this.appSession = new AppSession();
    }

    public void callGetDataAPI(Context context, PuasaRestModel resModel) {
        // The token is read fresh on each call. If it is null, checkNotNull throws
        // NullPointerException before any request is built.
        final String token = this.appSession.getToken(context);
        // Captures the container that is current when the call starts, so this observer joins that
        // container even if it is replaced later.
        CompositeDisposable disposable = this.disposable;
        Intrinsics.checkNotNull(token);
        Observable<List<Puasa>> observable = resModel.jenisPuasa(token);
        io.reactivex.observers.DisposableObserver<List<Puasa>> observer = new io.reactivex.observers.DisposableObserver<List<Puasa>>() {
            public void onNext(List<Puasa> response) {
                MainPuasaContract.InteractorOutput output = MainPuasaInteractor.this.getOutput();
                if (output != null) {
                    output.onSuccessGetData(response);
                }

            }

            // Maps errors to a code and message. A RestException keeps its own code, and falls
            // back to "There is an error" if its message is null. Any other throwable gets code
            // 999, and String.valueOf turns a null message into the text "null", so for example a
            // plain IOException with no message reports (999, "null").
            public void onError(Throwable e) {
                e.printStackTrace();
                int errorCode;
                String message;
                if (e instanceof RestException) {
                    errorCode = ((RestException)e).getErrorCode();
                    message = e.getMessage();
                    if (message == null) {
                        message = "There is an error";
                    }
                } else {
                    errorCode = 999;
                    message = String.valueOf(e.getMessage());
                }

                MainPuasaContract.InteractorOutput output = MainPuasaInteractor.this.getOutput();
                if (output != null) {
                    output.onFailedAPI(errorCode, message);
                }

            }

            public void onComplete() {
            }
        };
        // The subscription is made first and then registered for disposal. If the observable emits
        // synchronously, the callbacks can run before the add.
        observable.subscribeWith(observer);
        disposable.add(observer);
    }

    /**
     * Same flow as callGetDataAPI, including the same error mapping, but results go to
     * onSuccessGetStore so the presenter builds a choice list instead of filling fields.
     */
    public void callGetStoressAPI(Context context, PuasaRestModel resModel) {
        final String token = this.appSession.getToken(context);
        CompositeDisposable disposable = this.disposable;
        Intrinsics.checkNotNull(token);
        Observable<List<Puasa>> observable = resModel.jenisPuasa(token);
        io.reactivex.observers.DisposableObserver<List<Puasa>> observer = new io.reactivex.observers.DisposableObserver<List<Puasa>>() {
            public void onNext(List<Puasa> response) {
                MainPuasaContract.InteractorOutput output = MainPuasaInteractor.this.getOutput();
                if (output != null) {
                    output.onSuccessGetStore(response);
                }

            }

            public void onError(Throwable e) {
                e.printStackTrace();
                int errorCode;
                String message;
                if (e instanceof RestException) {
                    errorCode = ((RestException)e).getErrorCode();
                    message = e.getMessage();
                    if (message == null) {
                        message = "There is an error";
                    }
                } else {
                    errorCode = 999;
                    message = String.valueOf(e.getMessage());
                }

                MainPuasaContract.InteractorOutput output = MainPuasaInteractor.this.getOutput();
                if (output != null) {
                    output.onFailedAPI(errorCode, message);
                }

            }

            public void onComplete() {
            }
        };
        observable.subscribeWith(observer);
        disposable.add(observer);
    }

    /**
     * Leaves the container disposed, not replaced.
     */
    public void onDestroy() {
        this.disposable.dispose();
    }

    public void onRestartDisposable() {
        // dispose the old subscriptions and start with a fresh container
        this.disposable.dispose();
        this.disposable = new CompositeDisposable();
    }
}
