/*
 * Fetches the live TV news list using the stored session token and reports the outcome to its
 * InteractorOutput. Each request's observer is added to a CompositeDisposable, so onDestroy or
 * onRestartDisposable can cancel results that are still pending.
 */
package id.ralrivik.android.feature.tv;

import android.content.Context;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;

import id.ralrivik.android.models.news.News;
import id.ralrivik.android.models.news.NewsRestModel;
import id.ralrivik.android.rest.entity.RestException;
import id.ralrivik.android.utils.AppSession;

import java.util.List;
import java.util.Objects;

public final class TvInteractor implements TvContract.Interactor {
    private final AppSession appSession;
    private CompositeDisposable disposable = new CompositeDisposable();
    private TvContract.InteractorOutput output;

    public void callGetDataAPI(Context context, NewsRestModel restModel) {
        String token = this.appSession.getToken(context);
        CompositeDisposable currentDisposable = this.disposable;
        // A null token throws NullPointerException before the request is created.
        Objects.requireNonNull(token);
        Observable<List<News>>
                observable = restModel.getAcaraTv(token);
        final DisposableObserver<List<News>> resultObserver = new DisposableObserver<List<News>>() {
            public void onComplete() {
            }

            public void onError(Throwable e) {
                e.printStackTrace();
                // Errors that are not a RestException report code 999 with the exception message,
                // which String.valueOf turns into the text "null" when it is absent. A
                // RestException supplies its own code and falls back to a fixed message.
                int code = 999;
                String msg = String.valueOf(e.getMessage());
                if (e instanceof RestException) {
                    code = ((RestException) e).getErrorCode();
                    msg = e.getMessage();
                    if (msg == null) {
                        msg = "There is an error";
                    }
                }

                // The output is read when the callback runs, so a later setOutput(null) silently
                // drops the result.
                TvContract.InteractorOutput interactorOutput = TvInteractor.this.getOutput();
                if (interactorOutput != null) {
                    interactorOutput.onFailedAPI(code, msg);
                }

            }

            public void onNext(List<News> response) {
                TvContract.InteractorOutput interactorOutput = TvInteractor.this.getOutput();
                if (interactorOutput != null) {
                    interactorOutput.onSuccessGetData(response);
                }

            }
        };
        observable.subscribeWith(resultObserver);
        // Tracked right after subscribing, so that a dispose can cut off callbacks that are still
        // in flight.
        currentDisposable.add(resultObserver);
    }

    public final TvContract.InteractorOutput getOutput() {
        return this.output;
    }

    /**
     * Disposes without replacing the container. A disposed RxJava CompositeDisposable also
     * disposes anything added to it later, so later calls deliver nothing until
     * onRestartDisposable runs.
     */
    public void onDestroy() {
        this.disposable.dispose();
    }

    public void onRestartDisposable() {
        // Disposes the running calls and starts over with a fresh container
        this.disposable.dispose();
        this.disposable = new CompositeDisposable();
    }

    public final void setOutput(TvContract.InteractorOutput output) {
        this.output = output;
    }

    public TvInteractor(TvContract.InteractorOutput output) {
        this.output = output;
        this.appSession = new AppSession();
    }
}
