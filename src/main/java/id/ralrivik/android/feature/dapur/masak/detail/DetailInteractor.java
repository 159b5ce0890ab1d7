package id.ralrivik.android.feature.dapur.masak.detail;

import android.content.Context;

import java.util.Objects;

import id.ralrivik.android.models.transaction.DetailTransaction;
import id.ralrivik.android.models.transaction.TransactionRestModel;
import id.ralrivik.android.rest.entity.RestException;
import id.ralrivik.android.utils.AppSession;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;

/**
 * Fetches one cooking order's detail for the signed-in user.
 */
public final class DetailInteractor implements DetailContract.Interactor {
    private final DetailContract.InteractorOutput output;
    private final AppSession appSession = new AppSession();
    private final CompositeDisposable disposable = new CompositeDisposable();

    public DetailInteractor(DetailContract.InteractorOutput output) {
        this.output = output;
    }

    @Override
    public void callGetDetailAPI(Context context, TransactionRestModel model, String id) {
        String token = Objects.requireNonNull(appSession.getToken(context));
        disposable.add(model.getDetailMasak(token, id).subscribeWith(new DisposableObserver<DetailTransaction>() {
            @Override
            public void onNext(DetailTransaction detail) {
                output.onSuccessGetDetail(detail);
            }

            @Override
            public void onError(Throwable e) {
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
