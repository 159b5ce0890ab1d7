/*
 * Runs a medicine request's REST calls with the stored session token and forwards each reply to
 * one DetailPresenter callback. All calls share one subscribe helper and one CompositeDisposable.
 * Errors, including exceptions thrown inside a callback, become onFailedAPI with a code and a
 * text. onDestroy cancels the calls still pending.
 */
package id.ralrivik.android.feature.permintaanObat.detail;

import android.content.Context;

import java.util.Objects;

import id.ralrivik.android.models.job.JobRestModel;
import id.ralrivik.android.models.transaction.TransactionRestModel;
import id.ralrivik.android.rest.entity.RestException;
import id.ralrivik.android.utils.AppSession;
import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.observers.DisposableObserver;

/**
 * The medicine request's REST calls for the signed-in user; results go to the presenter.
 */
public final class DetailInteractor {
    private final DetailPresenter output;
    private final CompositeDisposable disposable = new CompositeDisposable();

    public DetailInteractor(DetailPresenter output) {
        this.output = output;
    }

    private String token(Context context) {
        // requireNonNull throws at once when no token is stored, so no request goes out without
        // one.
        return Objects.requireNonNull(new AppSession().getToken(context));
    }

    public void callGetDetailAPI(Context context, TransactionRestModel api, String id) {
        // The REST model passed in picks the overload: the transaction model returns the items,
        // and the job model returns the header and timeline.
        subscribe(api.getDetailObat(token(context), id), output::onSuccessGetDetail);
    }

    public void callGetDetailAPI(Context context, JobRestModel api, String id) {
        subscribe(api.getDetailObat(token(context), id), output::onSuccessGetDetailJob);
    }

    public void callAproveDetailAPI(Context context, TransactionRestModel api, String id, String status, String note) {
        // The status that was sent is handed back, so the presenter can tell "confirm_ukp" and
        // "finish_ukp" apart.
        subscribe(api.aproveObat(token(context), id, status, note), m -> output.onSuccessAprove(status, m.getMessage()));
    }

    public void callPriceAPI(Context context, TransactionRestModel api, String id, String idProduct, String price) {
        subscribe(api.priceObat(token(context), id, idProduct, price), m -> output.onSuccessPrice(m.getMessage()));
    }

    public void callPayOrderAPI(Context context, TransactionRestModel api, String id, String pay) {
        subscribe(api.payObat(token(context), id, pay), m -> output.onSuccessPay(m.getMessage()));
    }

    private <T> void subscribe(Observable<T> request, Consumer<T> onNext) {
        disposable.add(request.subscribeWith(new DisposableObserver<T>() {
            @Override
            public void onNext(T t) {
                try {
                    // A callback that throws is turned into onError instead of escaping the
                    // observer.
                    onNext.accept(t);
                } catch (Exception e) {
                    onError(e);
                }
            }

            @Override
            public void onError(Throwable e) {
                if (e instanceof RestException) {
                    // REST errors keep their code, and a null message becomes a fixed text.
                    output.onFailedAPI(((RestException) e).getErrorCode(), e.getMessage() == null ? "There is an error" : e.getMessage());
                } else {
                    // Any other throwable gets code 999; a null message becomes the text "null".
                    output.onFailedAPI(999, String.valueOf(e.getMessage()));
                }
            }

            @Override
            public void onComplete() {
            }
        }));
    }

    public void onDestroy() {
        // Disposes every pending call; with RxJava, calls added after this are disposed at once.
        disposable.dispose();
    }
}
