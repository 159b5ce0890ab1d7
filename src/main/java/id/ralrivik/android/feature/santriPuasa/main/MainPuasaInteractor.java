package id.ralrivik.android.feature.santriPuasa.main;

import android.content.Context;

import g.a.d_2;
import g.a.j.a;

import i.k.b.f_2;

import id.ralrivik.android.models.puasa.Puasa;
import id.ralrivik.android.models.puasa.PuasaRestModel;
import id.ralrivik.android.rest.entity.RestException;
import id.ralrivik.android.utils.AppSession;

import java.util.List;

/**
 * Runs the Puasa REST calls and reports results to output. Every subscription is added to
 * this.disposable, so onDestroy ends them all.
 */
public final class MainPuasaInteractor implements MainPuasaContract.Interactor {
    private final AppSession appSession;
    private a disposable;
    private MainPuasaContract.InteractorOutput output;

    /**
     * output may be null. Every callback checks it before use, so setOutput(null) drops later
     * results without error.
     */
    public final MainPuasaContract.InteractorOutput getOutput() {
        return this.output;
    }

    public final void setOutput(MainPuasaContract.InteractorOutput output) {
        this.output = output;
    }

    public MainPuasaInteractor(MainPuasaContract.InteractorOutput output) {
        super();
        this.output = output;
        this.disposable = new a();
        this.appSession = new AppSession();
    }

    public void callGetDataAPI(Context context, PuasaRestModel resModel) {
        final String token = this.appSession.getToken(context);
        a disposable = this.disposable;
        f_2.d(token);
        d_2<List<Puasa>> observable = resModel.jenisPuasa(token);
        g.a.m.a<List<Puasa>> observer = new g.a.m.a<List<Puasa>>() {
            public void onNext(List<Puasa> response) {
                MainPuasaContract.InteractorOutput output = MainPuasaInteractor.this.getOutput();
                if (output != null) {
                    output.onSuccessGetData(response);
                }

            }

            // A RestException keeps its own code, with "There is an error" if its message is null.
            // Any other throwable becomes 999 with String.valueOf, so a null message arrives as
            // the text "null".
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
        // The observer is subscribed first and then added to the container, so disposing the
        // container cancels a request still in flight.
        observable.b(observer);
        disposable.b(observer);
    }

    /**
     * Same request as callGetDataAPI, but the list goes to onSuccessGetStore instead.
     */
    public void callGetStoressAPI(Context context, PuasaRestModel resModel) {
        final String token = this.appSession.getToken(context);
        a disposable = this.disposable;
        f_2.d(token);
        d_2<List<Puasa>> observable = resModel.jenisPuasa(token);
        g.a.m.a<List<Puasa>> observer = new g.a.m.a<List<Puasa>>() {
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
        observable.b(observer);
        disposable.b(observer);
    }

    /**
     * Ends every request started through this instance. The container is not replaced here.
     */
    public void onDestroy() {
        this.disposable.e();
    }

    /**
     * Unlike onDestroy, this leaves a new container, so calls made afterwards are still tracked.
     */
    public void onRestartDisposable() {
        // dispose the old subscriptions and start with a fresh container
        this.disposable.e();
        this.disposable = new a();
    }
}
