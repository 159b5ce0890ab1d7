package id.ralrivik.android.feature.dapur.masak.detail;

import android.content.Context;

import java.util.Objects;

import id.ralrivik.android.models.transaction.TransactionRestModel;
import id.ralrivik.android.rest.entity.RestException;
import id.ralrivik.android.utils.AppSession;
import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.observers.DisposableObserver;

/**
 * Fetches one cooking order's detail for the signed-in user, and sends its payment and a row's new
 * price.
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
        subscribe(model.getDetailMasak(Objects.requireNonNull(appSession.getToken(context)), id), output::onSuccessGetDetail);
    }

    @Override
    public void callPriceAPI(Context context, TransactionRestModel model, String id, String idProduct, String price) {
        subscribe(model.priceMasak(Objects.requireNonNull(appSession.getToken(context)), id, idProduct, price), message -> output.onSuccessPrice(message.getMessage()));
    }

    @Override
    public void callPayOrderAPI(Context context, TransactionRestModel model, String id, String pay) {
        subscribe(model.payMasak(Objects.requireNonNull(appSession.getToken(context)), id, pay), message -> output.onSuccessPay(message.getMessage()));
    }

    /** The answer goes to onSuccess; a failure to onFailedAPI. */
    private <T> void subscribe(Observable<T> request, Consumer<T> onSuccess) {
        disposable.add(request.subscribeWith(new DisposableObserver<T>() {
            @Override
            public void onNext(T answer) {
                try {
                    onSuccess.accept(answer);
                } catch (Exception e) {
                    onError(e);
                }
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
