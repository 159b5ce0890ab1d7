/*
 * Loads the schedule list for the signed-in user over an RxJava Observable and reports the outcome
 * to an output callback. callGetDataAPI reads the session token, subscribes to the rest model's
 * stream and keeps the subscription in a CompositeDisposable. Results go to onSuccessGetData and
 * errors to onFailedAPI, each only while an output is set. onDestroy disposes every pending
 * subscription, and onRestartDisposable disposes them and swaps in a fresh container so later
 * requests can still be tracked.
 */
package id.ralrivik.android.feature.jadwal.list;

import android.content.Context;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;

import id.ralrivik.android.models.jadwal.Jadwal;
import id.ralrivik.android.models.jadwal.JadwalRestModel;
import id.ralrivik.android.rest.entity.RestException;
import id.ralrivik.android.utils.AppSession;

import java.util.List;
import java.util.Objects;

public final class ListJadwalInteractor implements ListJadwalContract.Interactor {

    private ListJadwalContract.InteractorOutput output;
    /**
     * Holds every live request; once disposed, RxJava disposes anything added to it afterwards, so
     * it must be replaced before reuse.
     */
    private CompositeDisposable disposable;
    private final AppSession appSession;

    public ListJadwalInteractor(ListJadwalContract.InteractorOutput output) {
        this.output = output;
        this.disposable = new CompositeDisposable();
        this.appSession = new AppSession();
    }

    public final ListJadwalContract.InteractorOutput getOutput() {
        return output;
    }

    public final void setOutput(ListJadwalContract.InteractorOutput interactorOutput) {
        this.output = interactorOutput;
    }

    @Override
    public void callGetDataAPI(Context context, JadwalRestModel jadwalRestModel) {
        String token = appSession.getToken(context);
        // A missing session token throws NullPointerException here, before any request is made.
        Objects.requireNonNull(token);

        Observable<List<Jadwal>> getObserver = jadwalRestModel.get(token);

        DisposableObserver<List<Jadwal>> observer = new DisposableObserver<List<Jadwal>>() {
            @Override
            public void onError(Throwable throwable) {
                throwable.printStackTrace();
                int errorCode;
                String errorMessage;
                // RestException keeps its own code, and a null message becomes a generic text; any
                // other error gets code 999, and a null message becomes the text "null" through
                // String.valueOf.
                if (throwable instanceof RestException) {
                    errorCode = ((RestException) throwable).getErrorCode();
                    String message = throwable.getMessage();
                    if (message == null) {
                         errorMessage = "There is an error";
                    } else {
                        errorMessage = message;
                    }
                } else {
                    errorCode = 999;
                    String message = throwable.getMessage();
                    errorMessage = String.valueOf(message);
                }

                // Reading the output at delivery time means setOutput(null) stops callbacks for
                // requests already in flight.
                ListJadwalContract.InteractorOutput interactorOutput = ListJadwalInteractor.this.getOutput();
                if (interactorOutput != null) {
                    interactorOutput.onFailedAPI(errorCode, errorMessage);
                }
            }

            @Override
            public void onNext(List<Jadwal> response) {
                ListJadwalContract.InteractorOutput interactorOutput = ListJadwalInteractor.this.getOutput();
                if (interactorOutput != null) {
                    interactorOutput.onSuccessGetData(response);
                }
            }

            @Override
            public void onComplete() {
            }

        };
        getObserver.subscribeWith(observer);
        // Adding after subscribing lets onDestroy or onRestartDisposable cancel this request;
        // after onDestroy the observer is disposed as soon as it is added.
        disposable.add(observer);
    }

    @Override
    public void onDestroy() {
        CompositeDisposable compositeDisposable = this.disposable;
        compositeDisposable.dispose();
    }

    @Override
    public void onRestartDisposable() {
        disposable.dispose();
        // A new container is needed because the disposed one would immediately cancel anything
        // added later.
        this.disposable = new CompositeDisposable();
    }
}
