/*
 * Fetches the transaction list from the REST model using the session token and reports each result
 * or failure to its InteractorOutput. Every subscription is added to a CompositeDisposable.
 * onDestroy cancels requests still in flight, and onRestartDisposable cancels them and swaps in a
 * fresh container. Outcomes are turned into an error code and a message before they reach the
 * output, so callers never see exceptions from the stream.
 */
package id.ralrivik.android.feature.pengadaan.data;

import android.content.Context;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;

import id.ralrivik.android.models.transaction.Transaction;
import id.ralrivik.android.models.transaction.TransactionRestModel;
import id.ralrivik.android.rest.entity.RestException;
import id.ralrivik.android.utils.AppSession;

import java.util.List;
import java.util.Objects;

public final class ListDataInteractor implements ListDataContract.Interactor {

    /**
     * Read again at each callback and null-checked, so calling setOutput(null) silences results
     * still pending.
     */
    private ListDataContract.InteractorOutput output;
    /**
     * Not final because onRestartDisposable replaces it. After onDestroy, a disposed
     * CompositeDisposable disposes anything added to it right away, so later calls to
     * callGetDataAPI deliver nothing.
     */
    private CompositeDisposable disposable;
    private final AppSession appSession;

    public ListDataInteractor(ListDataContract.InteractorOutput output) {
        this.output = output;
        this.disposable = new CompositeDisposable();
        this.appSession = new AppSession();
    }

    public void callGetDataAPI(Context context, TransactionRestModel restModel) {
        String token = appSession.getToken(context);
        CompositeDisposable disposable = this.disposable;

        // A missing token throws here, before any request, and the output is not notified.
        Objects.requireNonNull(token);
        Observable<List<Transaction>> observable = restModel.dataPengadaan(token);
        DisposableObserver resultObserver = new DisposableObserver<List<Transaction>>() {
            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                // Defaults are used when a RestException has no message. For any other exception
                // the message is String.valueOf(getMessage()), which becomes the text "null" when
                // the message is absent.
                int errorCode = 999;
                String msg = "There is an error";

                if (e instanceof RestException) {
                    errorCode = ((RestException) e).getErrorCode();
                    if (e.getMessage() != null) {
                        msg = e.getMessage();
                    }
                } else {
                    msg = String.valueOf(e.getMessage());
                }
                ListDataContract.InteractorOutput output = getOutput();
                if (output != null) {
                    output.onFailedAPI(errorCode, msg);
                }
            }

            // Every emitted list is forwarded, including an empty one. The presenter decides how
            // to handle an empty list.
            public void onNext(List<Transaction> list) {
                ListDataContract.InteractorOutput output = getOutput();
                if (output != null) {
                    output.onSuccessGetData(list);
                }
            }

            public void onComplete() {}
        };
        observable.subscribeWith(resultObserver);
        // Adding the subscribed observer lets onDestroy or onRestartDisposable cancel it.
        disposable.add(resultObserver);
    }

    public final ListDataContract.InteractorOutput getOutput() {
        return this.output;
    }

    public void onDestroy() {
        this.disposable.dispose();
    }

    public void onRestartDisposable() {
        // A disposed CompositeDisposable cannot track new work, so a new one is created after
        // cancelling the old requests.
        this.disposable.dispose();
        this.disposable = new CompositeDisposable();
    }

    public final void setOutput(ListDataContract.InteractorOutput interactorOutput) {
        this.output = interactorOutput;
    }
}
