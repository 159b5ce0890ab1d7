/*
 * Fetches the stock history of one raw material through RawMaterialRestModel using the stored
 * session token, and reports the outcome to its output. Every request is kept in a single
 * CompositeDisposable, so onDestroy stops all pending requests and none reports afterwards.
 */
package id.ralrivik.android.feature.dapur.stockHistoryRawMaterial.data;

import android.content.Context;

import java.util.List;
import java.util.Objects;

import id.ralrivik.android.models.rawMaterial.RawMaterial;
import id.ralrivik.android.models.rawMaterial.RawMaterialRestModel;
import id.ralrivik.android.rest.entity.RestException;
import id.ralrivik.android.utils.AppSession;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;

/**
 * Fetches the stock history of one raw material for the signed-in user.
 */
public final class DataHistoryInteractor implements DataHistoryContract.Interactor {
    private final DataHistoryContract.InteractorOutput output;
    private final AppSession appSession = new AppSession();
    private final CompositeDisposable disposable = new CompositeDisposable();

    public DataHistoryInteractor(DataHistoryContract.InteractorOutput output) {
        this.output = output;
    }

    @Override
    public void callGetDataAPI(Context context, RawMaterialRestModel model, String id) {
        // A missing token throws NullPointerException here, out to the caller. No request starts,
        // and onError is never reached.
        String token = Objects.requireNonNull(appSession.getToken(context));
        // subscribeWith returns the observer itself, and that observer is the Disposable kept for
        // onDestroy.
        disposable.add(model.getHistory(token, id).subscribeWith(new DisposableObserver<List<RawMaterial>>() {
            @Override
            public void onNext(List<RawMaterial> list) {
                // Each emitted list goes straight to the output. Completion does nothing further.
                output.onSuccessGetData(list);
            }

            @Override
            public void onError(Throwable e) {
                if (e instanceof RestException) {
                    String message = e.getMessage();
                    // A RestException keeps its own error code, and a null message is replaced by
                    // a fixed text.
                    output.onFailedAPI(((RestException) e).getErrorCode(), message == null ? "There is an error" : message);
                } else {
                    // Any other error is reported with code 999. A null message becomes the text
                    // "null" through String.valueOf.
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
        // A disposed CompositeDisposable disposes anything added later at once, so requests made
        // after this never report.
        disposable.dispose();
    }
}
