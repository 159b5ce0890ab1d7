/*
 * Runs the surah requests for the ayah screen and turns each result or failure into an
 * InteractorOutput callback. Both request methods read the session token, build an Observable from
 * SurahRestModel, subscribe a DisposableObserver and register it in the shared
 * CompositeDisposable. Registering it there lets onDestroy or onRestartDisposable act on every
 * request in flight. Results are handed to getOutput at the moment they arrive, and errors are
 * reduced to an int code and a message that is never null.
 */
package id.ralrivik.android.feature.quran.ayah;

import android.content.Context;

import app.util.AppUtils;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;

import id.ralrivik.android.models.surah.Surah;
import id.ralrivik.android.models.surah.SurahRestModel;
import id.ralrivik.android.rest.entity.RestException;
import id.ralrivik.android.utils.AppSession;

import java.util.List;
import java.util.Objects;

public final class AyahListInteractor implements AyahListContract.Interactor {
    private AyahListContract.InteractorOutput output;
    /**
     * Not final because onRestartDisposable replaces it; it holds every subscription made since
     * the last replacement.
     */
    private CompositeDisposable disposable;
    private final AppSession appSession;

    public AyahListInteractor(
            AyahListContract.InteractorOutput output
    ) {
        this.output = output;
        this.disposable = new CompositeDisposable();
        this.appSession = new AppSession();
    }

    public void callGetSurahAPI(
            Context context,
            SurahRestModel surahRestModel,
            Integer id,
            Integer page
    ) {
        String token = this.appSession.getToken(context);
        // The composite is read once here, so the observer is added to the one that was current
        // when the call started.
        CompositeDisposable disposable = this.disposable;
        // Without a stored token this throws NullPointerException before any request is built or
        // subscribed.
        Objects.requireNonNull(token);
        Observable<List<Surah>> ayah = surahRestModel.getAyah(token, id,page);
        DisposableObserver<List<Surah>> observer = new DisposableObserver<List<Surah>>() {
            @Override
            public void onComplete() {
            }

            @Override
            public void onNext( List<Surah> response) {
                AyahListContract.InteractorOutput output = AyahListInteractor.this.getOutput();
                // A null output, as after setOutput(null), silently drops the result.
                if (output != null) {
                    output.onSuccessGetNews(response);
                }

            }

            @Override
            public void onError( Throwable e) {
                e.printStackTrace();
                int errorCode;
                String message;
                // A RestException keeps its own code and falls back to a fixed text only when its
                // message is null.
                if (e instanceof RestException) {
                    errorCode = ((RestException) e).getErrorCode();
                    message = e.getMessage();
                    if (message == null) {
                        message = "There is an error";
                    }
                } else {
                    // Any other failure uses code 999; a null message becomes the text "null"
                    // through String.valueOf.
                    message = String.valueOf(e.getMessage());
                    errorCode = 999;
                }

                AyahListContract.InteractorOutput output = AyahListInteractor.this.getOutput();
                if (output != null) {
                    output.onFailedAPI(errorCode, message);
                }

            }
        };
        ayah.subscribeWith(observer);
        // Once registered, disposing this composite cancels the request and no further callback
        // follows.
        disposable.add(observer);



    }
    /**
     * Same flow as callGetSurahAPI but built from searchAyah with the query text; results reach
     * the same onSuccessGetNews callback as a page load.
     */
    public void callSearchAPI(
            Context context,
            SurahRestModel surahRestModel,
            Integer id,
            String search
    ) {
        String token = this.appSession.getToken(context);
        CompositeDisposable disposable = this.disposable;
        Objects.requireNonNull(token);
        Observable<List<Surah>> ayah = surahRestModel.searchAyah(token, id, search );
        DisposableObserver<List<Surah>> observer = new DisposableObserver<List<Surah>>() {
            @Override
            public void onComplete() {
            }

            @Override
            public void onNext( List<Surah> response) {
                AyahListContract.InteractorOutput output = AyahListInteractor.this.getOutput();
                if (output != null) {
                    output.onSuccessGetNews(response);
                }

            }

            @Override
            public void onError( Throwable e) {
                e.printStackTrace();
                int errorCode;
                String message;
                if (e instanceof RestException) {
                    errorCode = ((RestException) e).getErrorCode();
                    message = e.getMessage();
                    if (message == null) {
                        message = "There is an error";
                    }
                } else {
                    message = String.valueOf(e.getMessage());
                    errorCode = 999;
                }

                AyahListContract.InteractorOutput output = AyahListInteractor.this.getOutput();
                if (output != null) {
                    output.onFailedAPI(errorCode, message);
                }

            }
        };
        ayah.subscribeWith(observer);
        disposable.add(observer);



    }

    public final AyahListContract.InteractorOutput getOutput() {
        return this.output;
    }

    public void onDestroy() {
        // After CompositeDisposable.dispose, RxJava disposes anything added later at once, so
        // requests made after this are cancelled immediately.
        this.disposable.dispose();
    }

    public void onRestartDisposable() {
        // Swaps in the composite returned by AppUtils.disposeAndRecreate; requests made after this
        // register on the new one.
        this.disposable = AppUtils.disposeAndRecreate(this.disposable);
    }

    public final void setOutput(AyahListContract.InteractorOutput output) {
        this.output = output;
    }
}
