/*
 * Runs the detail screen's two Surah REST requests and reports their results to an output. Each
 * call reads the session token, subscribes a DisposableObserver to the observable from
 * SurahRestModel and adds it to a shared CompositeDisposable. That lets onRestartDisposable cancel
 * pending requests between searches and onDestroy cancel them at teardown. Success forwards the
 * list unchanged and failure forwards a code and a message, and neither is delivered while the
 * output is null.
 */
package id.ralrivik.android.feature.hisnulMuslim.detail;

import android.content.Context;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;

import kotlin.jvm.internal.Intrinsics;

import id.ralrivik.android.models.surah.Surah;
import id.ralrivik.android.models.surah.SurahRestModel;
import id.ralrivik.android.rest.entity.RestException;
import id.ralrivik.android.utils.AppSession;

import java.util.List;

public final class HisnulMuslimDetailInteractor implements HisnulMuslimDetailContract.Interactor {
    /**
     * Each callback reads this afresh, so replacing it with setOutput redirects the results of
     * requests already in flight.
     */
    private HisnulMuslimDetailContract.InteractorOutput output;
    /**
     * This is not final because onRestartDisposable swaps in a new instance. Callers copy it into
     * a local before subscribing, so each observer joins the container current at call time.
     */
    private CompositeDisposable disposable;
    private final AppSession appSession;

    public HisnulMuslimDetailInteractor(HisnulMuslimDetailContract.InteractorOutput output) {
        this.output = output;
        this.disposable = new CompositeDisposable();
        this.appSession = new AppSession();
    }

    @Override
    public void callGetSurahAPI(Context context, SurahRestModel restModel, Integer idSurah, Integer page) {
        String token = this.appSession.getToken(context);
        CompositeDisposable disposable = this.disposable;
        // A missing session token throws here, before any request is built.
        Intrinsics.checkNotNull(token);
        Observable<List<Surah>> detail = restModel.getDetail(token, idSurah, page);
        DisposableObserver<List<Surah>> observer = new DisposableObserver<List<Surah>>() {
            public void onComplete() {
            }

            // A RestException keeps its own error code and falls back to a fixed message when it
            // has none. Any other error gets code 999, and its message goes through
            // String.valueOf, so an exception with no message reports the text "null".
            public void onError(Throwable e) {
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
                HisnulMuslimDetailContract.InteractorOutput output = HisnulMuslimDetailInteractor.this.getOutput();
                if (output != null) {
                    output.onFailedAPI(errorCode, message);
                }
            }

            public void onNext(List<Surah> response) {
                {
                    HisnulMuslimDetailContract.InteractorOutput output = HisnulMuslimDetailInteractor.this.getOutput();
                    if (output != null) {
                        output.onSuccessGetNews(response);
                    }
                }
            }
        };
        // The subscription happens before the add, so the request is already started. If onDestroy
        // has disposed the container, the add disposes the observer at once and no later callback
        // reaches the output.
        detail.subscribe(observer);
        disposable.add(observer);
    }

    @Override
    public void callSearchAPI(Context context, SurahRestModel restModel, Integer idSurah, String search) {
        String token = this.appSession.getToken(context);
        CompositeDisposable disposable = this.disposable;
        Intrinsics.checkNotNull(token);
        // Follows the same flow as callGetSurahAPI but uses searchAyah as the source. Results come
        // through the same onSuccessGetNews and onFailedAPI callbacks, so the output cannot tell a
        // search result from a page.
        Observable<List<Surah>> searchResult = restModel.searchAyah(token, idSurah, search);
        DisposableObserver<List<Surah>> observer = new DisposableObserver<List<Surah>>() {
            public void onComplete() {
            }

            public void onError(Throwable e) {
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
                HisnulMuslimDetailContract.InteractorOutput output = HisnulMuslimDetailInteractor.this.getOutput();
                if (output != null) {
                    output.onFailedAPI(errorCode, message);
                }
            }

            public void onNext(List<Surah> response) {
                {
                    HisnulMuslimDetailContract.InteractorOutput output = HisnulMuslimDetailInteractor.this.getOutput();
                    if (output != null) {
                        output.onSuccessGetNews(response);
                    }
                }
            }
        };
        searchResult.subscribe(observer);
        disposable.add(observer);
    }

    public final HisnulMuslimDetailContract.InteractorOutput getOutput() {
        return this.output;
    }

    @Override
    public void onDestroy() {
        // Disposes every tracked request and leaves the container disposed, so any request started
        // after this is disposed as soon as it is added.
        this.disposable.dispose();
    }

    @Override
    public void onRestartDisposable() {
        this.disposable.dispose();
        this.disposable = new CompositeDisposable();
    }

    public final void setOutput(HisnulMuslimDetailContract.InteractorOutput output) {
        this.output = output;
    }
}
