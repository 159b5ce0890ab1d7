/*
 * Fetches one page of events through the REST model, using the session token, and passes either
 * the list or an error code and message to the output that is current when the callback runs. Each
 * request's observer is added to a CompositeDisposable, so onDestroy can cancel requests still in
 * flight. onRestartDisposable swaps in a new container so later calls can be tracked again.
 * Because callbacks read the output through getOutput, setting it to null makes results and errors
 * be dropped silently.
 */
package id.ralrivik.android.feature.penjemputan.list;

import android.content.Context;

import app.util.AppUtils;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;

import id.ralrivik.android.models.event.Event;
import id.ralrivik.android.models.event.EventRestModel;
import id.ralrivik.android.rest.entity.RestException;
import id.ralrivik.android.utils.AppSession;

import java.util.List;
import java.util.Objects;

public final class ListEventInteractor implements ListEventContract.Interactor {

    /**
     * Not final, so it can be replaced or set to null while a request is pending. Callbacks read
     * it when they fire, not when the call was made.
     */
    private ListEventContract.InteractorOutput output;
    /**
     * Replaced by onRestartDisposable. After onDestroy, adding to this disposed container disposes
     * the new observer at once, as RxJava does.
     */
    private CompositeDisposable disposable;
    private final AppSession appSession;

    public ListEventInteractor(ListEventContract.InteractorOutput output) {
        this.output = output;
        disposable = new CompositeDisposable();
        appSession = new AppSession();
    }

    public final ListEventContract.InteractorOutput getOutput() {
        return output;
    }

    public final void setOutput(ListEventContract.InteractorOutput output) {
        this.output = output;
    }

    @Override
    public void callGetDataAPI(Context context, EventRestModel restModel, Integer page) {
        String token = appSession.getToken(context);
        // Held locally so the observer is registered with the container that was current when the
        // request started.
        CompositeDisposable disposable = this.disposable;
        // A missing token throws NullPointerException before any request is built, and no output
        // callback runs.
        Objects.requireNonNull(token);
        Observable<List<Event>> apiObservable = restModel.gets(token, page);
        DisposableObserver<List<Event>> observer = new DisposableObserver<List<Event>>() {
            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                // Kept for any failure that is not a RestException.
                int errorCode = 999;
                String errMessage = "";
                if (e instanceof RestException) {
                    errorCode = ((RestException) e).getErrorCode();
                    errMessage = e.getMessage();
                    // A RestException with no message still gives the output a non-null text.
                    if (errMessage == null) {
                        errMessage = "There is an error";
                    }
                } else {
                    // String.valueOf turns a null message into the text "null" instead of passing
                    // null on.
                    errMessage = String.valueOf(e.getMessage());
                }

                ListEventContract.InteractorOutput output = ListEventInteractor.this.getOutput();
                if (output != null) {
                    output.onFailedAPI(errorCode, errMessage);
                }
            }

            @Override
            public void onNext(List<Event> response) {
                ListEventContract.InteractorOutput output = ListEventInteractor.this.getOutput();
                if (output != null) {
                    output.onSuccessGetData(response);
                }
            }

            // Only onNext delivers data, so completing without emitting a list leaves the output
            // untouched.
            @Override
            public void onComplete() {
            }
        };
        apiObservable.subscribe(observer);
        // The observer is itself a Disposable. Adding it here lets onDestroy cancel the request.
        disposable.add(observer);
    }

    @Override
    public void onDestroy() {
        disposable.dispose();
    }

    @Override
    public void onRestartDisposable() {
        // Later calls register with the returned container.
        this.disposable = AppUtils.disposeAndRecreate(this.disposable);
    }
}
