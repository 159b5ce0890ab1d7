/*
 * Fetches the building Makan list with the session token and reports either the list or an error
 * code and message to its output. Each request's observer is kept in a CompositeDisposable.
 * onDestroy cancels the pending requests, and onRestartDisposable swaps in a fresh container. The
 * output is read at delivery time and may be replaced or nulled through setOutput, in which case
 * results are dropped.
 */
package id.ralrivik.android.feature.absenMakan.gedung;

import android.content.Context;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;

import id.ralrivik.android.models.asrama.AsramaRestModel;
import id.ralrivik.android.models.asrama.Makan;
import id.ralrivik.android.rest.entity.RestException;
import id.ralrivik.android.utils.AppSession;

import java.util.List;
import java.util.Objects;

public final class ListGedungInteractor implements ListGedungContract.Interactor {

    private ListGedungContract.InteractorOutput output;
    /**
     * Not final because onRestartDisposable replaces it.
     */
    private CompositeDisposable disposable;
    private final AppSession appSession;

    public ListGedungInteractor(ListGedungContract.InteractorOutput output) {
        this.output = output;
        this.disposable = new CompositeDisposable();
        this.appSession = new AppSession();
    }

    @Override
    public void callGetDataAPI(Context context, AsramaRestModel restModel, String awal, String akhir) {
        // A missing token throws NullPointerException here, before any request starts, so neither
        // output callback runs.
        String token = appSession.getToken(context);
        // subscribeWith returns the observer itself, which is a Disposable. Adding it here lets
        // clear or dispose cancel the request.
        disposable.add(
                restModel.getGedungMakan(
                        Objects.requireNonNull(token),
                        awal,
                        akhir
                ).subscribeWith(new DisposableObserver<List<Makan>>() {
                    // Results are delivered in onNext, so completion needs no action.
                    @Override
                    public void onComplete() {
                    }

                    // The output is fetched at delivery time, so one replaced after the call still
                    // gets the result.
                    @Override
                    public void onNext(List<Makan> response) {
                        ListGedungContract.InteractorOutput output = getOutput();
                        if (output != null) {
                            output.onSuccessGetData(response);
                        }
                    }

                    // A RestException keeps its own code and gets a fallback message when its
                    // message is null. Any other error becomes code 999, and String.valueOf turns
                    // a missing message into "null", so an exception without a message reports 999
                    // and "null".
                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        int errorCode;
                        String message;
                        if (e instanceof RestException) {
                            errorCode = ((RestException) e).getErrorCode();
                            message = e.getMessage();
                            if (message == null) {
                                message = "There is an error";
                            }
                        } else {
                            errorCode = 999;
                            message = String.valueOf(e.getMessage());
                        }
                        ListGedungContract.InteractorOutput output = getOutput();
                        if (output != null) {
                            output.onFailedAPI(errorCode, message);
                        }
                    }
                })
        );
    }

    public final ListGedungContract.InteractorOutput getOutput() {
        return output;
    }

    public final void setOutput(ListGedungContract.InteractorOutput output) {
        this.output = output;
    }

    @Override
    public void onDestroy() {
        // clear cancels every tracked request but leaves the container usable for later calls.
        disposable.clear();
    }

    @Override
    public void onRestartDisposable() {
        // A disposed CompositeDisposable disposes anything added to it afterwards, so a new one is
        // needed before the next request.
        disposable.dispose();
        disposable = new CompositeDisposable();
    }
}
