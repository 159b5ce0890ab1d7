/*
 * Both calls read the session token, build the model's request and pass it to one shared subscribe
 * step. As a result, paged answers and search answers reach the output through the same
 * onSuccessGetNews. Each subscription is held in one CompositeDisposable. onRestartDisposable
 * swaps that container for the one AppUtils.disposeAndRecreate returns, and onDestroy disposes it.
 */
package id.ralrivik.android.feature.hadist.kitab;

import android.content.Context;

import app.util.AppUtils;
import id.ralrivik.android.models.surah.Surah;
import id.ralrivik.android.models.surah.SurahRestModel;
import id.ralrivik.android.rest.entity.RestException;
import id.ralrivik.android.utils.AppSession;
import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;

import java.util.List;
import java.util.Objects;

/**
 * Fetches a kitab's hadiths page by page, or those matching a keyword, for the signed-in user.
 */
public final class KitabHadistInteractor implements KitabHadistContract.Interactor {
    private final KitabHadistContract.InteractorOutput output;
    private final AppSession appSession = new AppSession();
    /**
     * Not final, since onRestartDisposable replaces it.
     */
    private CompositeDisposable disposable = new CompositeDisposable();

    public KitabHadistInteractor(KitabHadistContract.InteractorOutput output) {
        this.output = output;
    }

    @Override
    public void callGetHadistAPI(Context context, SurahRestModel model, String kitab, Integer page) {
        String token = appSession.getToken(context);
        // A missing token throws NullPointerException before the request is built.
        Objects.requireNonNull(token);
        subscribe(model.getHadist(token, kitab, page));
    }

    @Override
    public void callSearchAPI(Context context, SurahRestModel model, String kitab, String keyword) {
        String token = appSession.getToken(context);
        Objects.requireNonNull(token);
        subscribe(model.searchHadist(token, kitab, keyword));
    }

    private void subscribe(Observable<List<Surah>> request) {
        disposable.add(request.subscribeWith(new DisposableObserver<List<Surah>>() {
            @Override
            public void onNext(List<Surah> list) {
                // Each emitted list is passed on as it is, including an empty one.
                output.onSuccessGetNews(list);
            }

            @Override
            public void onError(Throwable e) {
                // A backend error keeps its code; anything else is reported as 999.
                if (e instanceof RestException) {
                    String message = e.getMessage();
                    // A backend error with no message gets a default text, while String.valueOf
                    // turns a missing message from any other error into the text null.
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
        // Once this container is disposed, RxJava disposes any later subscription added to it at
        // once, unless onRestartDisposable has replaced it.
        disposable.dispose();
    }

    @Override
    public void onRestartDisposable() {
        disposable = AppUtils.disposeAndRecreate(disposable);
    }
}
