/*
 * Issues the two requests of the savings dormitory list, the dormitory list and a santri lookup by
 * code, each with the token from AppSession. Both go through one generic subscribe helper. It
 * forwards each emitted value to a method of the output and turns any error into onFailedAPI with
 * a code and a message. Every subscription joins one CompositeDisposable, so onDestroy stops all
 * pending requests at once and no result reaches the output afterwards.
 */
package id.ralrivik.android.feature.tabunganSantri.gedung;

import android.content.Context;

import java.util.List;
import java.util.Objects;

import id.ralrivik.android.models.asrama.Asrama;
import id.ralrivik.android.models.asrama.AsramaRestModel;
import id.ralrivik.android.models.penjemputan.Penjemputan;
import id.ralrivik.android.models.penjemputan.PenjemputanRestModel;
import id.ralrivik.android.rest.entity.RestException;
import id.ralrivik.android.utils.AppSession;
import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;

/**
 * REST calls of the savings dormitory list.
 */
public final class ListDataAsramaInteractor {
    private final ListDataAsramaContract.InteractorOutput output;
    private final CompositeDisposable disposable = new CompositeDisposable();

    public ListDataAsramaInteractor(ListDataAsramaContract.InteractorOutput output) {
        this.output = output;
    }

    public void callGetDataAPI(Context context) {
        String token = Objects.requireNonNull(new AppSession().getToken(context));
        subscribe(new AsramaRestModel(context).getGedungTabungan(token), output::onSuccessGetData);
    }

    public void callSearchByBarcodeAPI(Context context, String search) {
        String token = Objects.requireNonNull(new AppSession().getToken(context));
        // The third argument is an empty string. The presenter uses this same call for both a
        // scanned code and a chosen santri.
        subscribe(new PenjemputanRestModel(context).searchByBarcode(token, search, ""), output::onSuccessByBarcode);
    }

    private <T> void subscribe(Observable<T> request, io.reactivex.functions.Consumer<T> onNext) {
        disposable.add(request.subscribeWith(new DisposableObserver<T>() {
            @Override
            public void onNext(T t) {
                // If the output throws while handling a result, the exception is routed to this
                // observer's onError. It then reaches the view as a 999 failure instead of
                // escaping the stream.
                try {
                    onNext.accept(t);
                } catch (Exception e) {
                    onError(e);
                }
            }

            @Override
            public void onError(Throwable e) {
                if (e instanceof RestException) {
                    output.onFailedAPI(((RestException) e).getErrorCode(), e.getMessage() == null ? "There is an error" : e.getMessage());
                } else {
                    output.onFailedAPI(999, String.valueOf(e.getMessage()));
                }
            }

            @Override
            public void onComplete() {
            }
        }));
    }

    public void onDestroy() {
        disposable.dispose();
    }
}
