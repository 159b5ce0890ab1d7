/*
 * Loads one assessment and sends approve or reject decisions through TahfidzRestModel with the
 * session token. Both calls go through one subscribe helper: the answer goes to the
 * InteractorOutput, and any error becomes onFailedAPI, including one thrown by that output. A
 * CompositeDisposable collects every request so onDestroy can cancel them together.
 */
package id.ralrivik.android.feature.kepengasuhan.penilaian.detail;

import android.content.Context;

import id.ralrivik.android.models.Message;
import id.ralrivik.android.models.tahfidz.TahfidzRestModel;
import id.ralrivik.android.rest.entity.RestException;
import id.ralrivik.android.utils.AppSession;
import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.observers.DisposableObserver;

/**
 * Runs the assessment detail screen's backend calls and reports each answer to the output.
 */
public final class DetailInteractor implements DetailContract.Interactor {
    private final DetailContract.InteractorOutput output;
    private final CompositeDisposable disposable = new CompositeDisposable();
    private final AppSession appSession = new AppSession();

    public DetailInteractor(DetailContract.InteractorOutput output) {
        this.output = output;
    }

    @Override
    public void callRekapAPI(Context context, TahfidzRestModel restModel, String id) {
        // The loaded list goes to onSuccessGetData unchanged. The detail view shows only its first
        // row.
        subscribe(restModel.getPenilaianKepengasuhan(appSession.getToken(context), id), output::onSuccessGetData);
    }

    @Override
    public void callAproveDetailAPI(Context context, TahfidzRestModel restModel, String id, String value, String alasan) {
        // A decision's answer is reported through onSuccessDeleteDetail, carrying only the message
        // text.
        subscribe(restModel.aprovePenilaianKepengasuhan(appSession.getToken(context), id, value, alasan),
                (Message message) -> output.onSuccessDeleteDetail(message.getMessage()));
    }

    private <T> void subscribe(Observable<T> request, Consumer<T> onNext) {
        disposable.add(request.subscribeWith(new DisposableObserver<T>() {
            @Override
            public void onNext(T t) {
                try {
                    onNext.accept(t);
                } catch (Exception e) {
                    // Rerouting to onError reports a failing output as an API failure instead of
                    // letting the exception escape the observer.
                    onError(e);
                }
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                if (e instanceof RestException) {
                    // A RestException keeps its code, with a fixed text when its message is null.
                    // Other errors get 999 and String.valueOf of the message, which is "null" when
                    // there is none.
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

    @Override
    public void onDestroy() {
        disposable.dispose();
    }
}
