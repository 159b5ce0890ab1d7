/*
 * Fetches one page of dzikir from SurahRestModel.getDzikir using the session token, the waktu
 * value and a page number, and reports either the list or an error code and message to its output.
 * Each subscription is added to a CompositeDisposable, so onDestroy cancels every request still in
 * flight. onRestartDisposable replaces that container with the one AppUtils.disposeAndRecreate
 * returns, and later calls add to it.
 */
package id.ralrivik.android.feature.dzikirPagiPetang.list;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;

import app.util.AppUtils;

import org.jetbrains.annotations.NotNull;

import id.ralrivik.android.models.surah.Surah;
import id.ralrivik.android.models.surah.SurahRestModel;
import id.ralrivik.android.rest.entity.RestException;
import id.ralrivik.android.utils.AppSession;

import java.util.List;
import java.util.Objects;

public final class DzikirPagiPetangInteractor implements DzikirPagiPetangContract.Interactor {
    private DzikirPagiPetangContract.InteractorOutput output;
    private final AppSession appSession;
    private CompositeDisposable disposable;

    public DzikirPagiPetangInteractor(DzikirPagiPetangContract.InteractorOutput output) {

        this.output = output;
        this.disposable = new CompositeDisposable();
        this.appSession = new AppSession();
    }

    @Override
    public void callGetSurahAPI(@NotNull Context context, @NotNull SurahRestModel restModel, String waktu, Integer page) {
        // requireNonNull throws a NullPointerException before any request is built when getToken
        // returns null.
        String appKey = appSession.getToken(context);
        CompositeDisposable disposable = this.disposable;
        Objects.requireNonNull(appKey);
        Observable<List<Surah>> observable = restModel.getDzikir(appKey, waktu, page);
        DisposableObserver observer = new DisposableObserver() {
            @Override
            public void onError(@NonNull Throwable e) {
                e.printStackTrace();
                // A throwable that is not a RestException keeps the fallback code 999 and the text
                // from String.valueOf, which is "null" when the throwable has no message.
                int errCode = 999;
                String message;
                if (e instanceof RestException) {
                    errCode = ((RestException)e).getErrorCode();

                    message = e.getMessage();
                    if (message == null) {
                        message = "There is an error";
                    }
                } else {
                    message = String.valueOf(e.getMessage());
                }

                DzikirPagiPetangContract.InteractorOutput output = DzikirPagiPetangInteractor.this.getOutput();
                // A null output, as after setOutput(null), drops the result without a report.
                if (output != null) {
                    output.onFailedAPI(errCode, message);
                }

            }

            // Routes the untyped callback to the typed overload below.
            @Override
            public void onNext(Object response) {
                this.onNext((List<Surah>) response);
            }

            public void onNext(@NonNull List<Surah> list) {
                DzikirPagiPetangContract.InteractorOutput output = DzikirPagiPetangInteractor.this.getOutput();
                if (output != null) {
                    output.onSuccessGetNews(list);
                }

            }

            @Override
            public void onComplete() {
            }
        };
        observable.subscribeWith(observer);
        // The observer is added after subscribing; if the container has already been disposed,
        // RxJava disposes the observer as it is added, which ends the request.
        disposable.add(observer);
    }

    @Nullable
    public final DzikirPagiPetangContract.InteractorOutput getOutput() {
        return this.output;
    }

    @Override
    public void onDestroy() {
        this.disposable.dispose();
    }

    @Override
    public void onRestartDisposable() {
        this.disposable = AppUtils.disposeAndRecreate(this.disposable);
    }

    public void setOutput(@Nullable DzikirPagiPetangContract.InteractorOutput output) {
        this.output = output;
    }


}
