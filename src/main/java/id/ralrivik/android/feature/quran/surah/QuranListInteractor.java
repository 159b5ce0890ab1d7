/*
 * Runs the surah fetch and search requests through SurahRestModel and passes each result list or
 * error to the current output. Both calls read the session token first and throw
 * NullPointerException before any request when it is null. Every observer is added to a
 * CompositeDisposable, so onDestroy cancels all pending calls for good. onRestartDisposable
 * cancels them but swaps in a new container so later calls still work. Errors are reduced to a
 * code and message, and RestException keeps its own error code.
 */
package id.ralrivik.android.feature.quran.surah;

import android.content.Context;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;

import app.util.AppUtils;

import id.ralrivik.android.models.surah.Surah;
import id.ralrivik.android.models.surah.SurahRestModel;
import id.ralrivik.android.rest.entity.RestException;
import id.ralrivik.android.utils.AppSession;

import java.util.List;
import java.util.Objects;

public final class QuranListInteractor implements QuranListContract.Interactor{
    private QuranListContract.InteractorOutput output;
    /**
     * Not final because onRestartDisposable replaces it.
     */
    private CompositeDisposable disposable;
    private final AppSession appSession;

    public QuranListInteractor(QuranListContract.InteractorOutput output) {
        this.output = output;
        disposable = new CompositeDisposable();
        appSession = new AppSession();
    }

    @Override
    public void callGetSurahAPI(Context context, final SurahRestModel restModel, Integer page) {

        String token = appSession.getToken(context);
        Objects.requireNonNull(token);
        Observable<List<Surah>> surah = restModel.getSurah(token,page);
        // Both callbacks read the output at delivery time, so a setOutput made after the call
        // started decides who is notified, and a null output silently drops the result.
        DisposableObserver<List<Surah>> observer = new DisposableObserver<List<Surah>>() {
            public void onError(Throwable e) {
                e.printStackTrace();
                String msgs;
                int code;
                // Example: a RestException with code 404 and no message yields (404, "There is an
                // error"); any other throwable without a message yields (999, "null") because
                // String.valueOf turns null into that text.
                if(e instanceof RestException) {
                    code = ((RestException)e).getErrorCode();
                    String message = e.getMessage();
                    if(message == null) {
                        message = "There is an error";
                    }
                    msgs = message;
                } else {
                    code = 999;
                    msgs = String.valueOf(e.getMessage());
                }

                QuranListContract.InteractorOutput output = getOutput();
                if(output != null) {
                    output.onFailedAPI(code, msgs);
                }
            }

            // Each emitted list is handed on unchanged; fetch and search both report through
            // onSuccessGetNews.
            public void onNext(List<Surah> response) {
                QuranListContract.InteractorOutput output = getOutput();
                if(output != null) {
                    output.onSuccessGetNews(response);
                }
            }

            public void onComplete() {
            }
        };
        // Adding the observer is what lets onDestroy and onRestartDisposable cancel this request.
        surah.subscribeWith(observer);
        // onRestartDisposable act on.
        disposable.add(observer);
    }

    @Override
    public void callSearchAPI(Context context, final SurahRestModel restModel, String search) {

        String token = appSession.getToken(context);
        Objects.requireNonNull(token);
        // Same flow as the fetch, including the token check and the error mapping, but keyed by
        // the search text.
        Observable<List<Surah>> surah = restModel.searchSurah(token,search);
        DisposableObserver<List<Surah>> observer = new DisposableObserver<List<Surah>>() {
            public void onError(Throwable e) {
                e.printStackTrace();
                String msgs;
                int code;
                if(e instanceof RestException) {
                    code = ((RestException)e).getErrorCode();
                    String message = e.getMessage();
                    if(message == null) {
                        message = "There is an error";
                    }
                    msgs = message;
                } else {
                    code = 999;
                    msgs = String.valueOf(e.getMessage());
                }

                QuranListContract.InteractorOutput output = getOutput();
                if(output != null) {
                    output.onFailedAPI(code, msgs);
                }
            }

            public void onNext(List<Surah> response) {
                QuranListContract.InteractorOutput output = getOutput();
                if(output != null) {
                    output.onSuccessGetNews(response);
                }
            }

            public void onComplete() {
            }
        };
        surah.subscribeWith(observer);
        disposable.add(observer);
    }

    public final QuranListContract.InteractorOutput getOutput() {
        return output;
    }

    @Override
    public void onDestroy() {
        // A disposed CompositeDisposable disposes anything added later right away, so calls made
        // after this are cancelled at once.
        disposable.dispose();
    }

    @Override
    public void onRestartDisposable() {
        // Later calls are added to the returned container, so they stay cancellable by the next
        // restart or onDestroy.
        disposable = AppUtils.disposeAndRecreate(disposable);
    }

    public final void setOutput(QuranListContract.InteractorOutput output) {
        this.output = output;
    }
}
