/*
 * Fetches the cooking orders with the session token and hands the emitted list, or a failure
 * turned into a code and message, to the InteractorOutput given at construction. Each request's
 * subscription is kept in one CompositeDisposable so that onDestroy can cancel it.
 */
package id.ralrivik.android.feature.dapur.masak.list.main;

import android.content.Context;

import java.util.List;
import java.util.Objects;

import id.ralrivik.android.models.transaction.Transaction;
import id.ralrivik.android.models.transaction.TransactionRestModel;
import id.ralrivik.android.rest.entity.RestException;
import id.ralrivik.android.utils.AppSession;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;

/**
 * Fetches the kitchen's cooking orders for the signed-in user.
 */
public final class ListMasakInteractor implements ListMasakContract.Interactor {
    private final ListMasakContract.InteractorOutput output;
    private final AppSession appSession = new AppSession();
    private final CompositeDisposable disposable = new CompositeDisposable();

    public ListMasakInteractor(ListMasakContract.InteractorOutput output) {
        this.output = output;
    }

    @Override
    public void callGetDataAPI(Context context, TransactionRestModel model) {
        // Throws NullPointerException here when the session holds no token. This happens on the
        // caller's thread and before any request is made, so that failure never reaches
        // onFailedAPI.
        String token = Objects.requireNonNull(appSession.getToken(context));
        disposable.add(model.getMasak(token).subscribeWith(new DisposableObserver<List<Transaction>>() {
            @Override
            public void onNext(List<Transaction> list) {
                output.onSuccessGetData(list);
            }

            @Override
            public void onError(Throwable e) {
                // A RestException keeps its backend code and falls back to a fixed text when its
                // message is null. Any other error gets code 999 and its message through
                // String.valueOf, so a null message becomes the text "null".
                if (e instanceof RestException) {
                    String message = e.getMessage();
                    output.onFailedAPI(((RestException) e).getErrorCode(), message == null ? "There is an error" : message);
                } else {
                    output.onFailedAPI(999, String.valueOf(e.getMessage()));
                }
            }

            @Override
            public void onComplete() {
            }
        }));
    }

    @Override
    public void onDestroy() {
        disposable.dispose();
    }
}
