/*
 * Performs the detail screen's two REST requests: loading the records for an id and sending an
 * approval value. Each call reads the session token, builds an Observable from TahfidzRestModel,
 * subscribes a DisposableObserver and stores it in the shared CompositeDisposable, so onDestroy
 * can cancel every request still running. Outcomes go to the InteractorOutput given to the
 * constructor, and only while it is non-null. Both calls reduce errors to a code and message in
 * the same way.
 */
package id.ralrivik.android.feature.tahfidz.penilaian.detail;

import android.content.Context;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.util.AppUtils;
import id.ralrivik.android.models.Message;
import id.ralrivik.android.models.tahfidz.Tahfidz;
import id.ralrivik.android.models.tahfidz.TahfidzRestModel;
import id.ralrivik.android.rest.entity.RestException;
import id.ralrivik.android.utils.AppSession;

import java.util.List;

public final class DetailInteractor implements DetailContract.Interactor {

    /**
     * Holds the observer of each request started here. onRestartDisposable reassigns it, so it is
     * not final.
     */
    private CompositeDisposable disposable;

    /**
     * Receiver of all callbacks. After setOutput(null), finished requests report nothing.
     */
    @Nullable
    private DetailContract.InteractorOutput output;

    private final AppSession appSession;

    @Nullable
    public final DetailContract.InteractorOutput getOutput() {
        return this.output;
    }

    public final void setOutput(@Nullable DetailContract.InteractorOutput output) {
        this.output = output;
    }

    public DetailInteractor(@NotNull DetailContract.InteractorOutput output) {
        this.output = output;
        this.disposable = new CompositeDisposable();
        this.appSession = new AppSession();
    }

    @Override
    public void callRekapAPI(@NotNull Context context, @NotNull TahfidzRestModel restModel, @NotNull String id) {
        String token = appSession.getToken(context);

        CompositeDisposable compositeDisposable = disposable;
        // checkNotNull throws before any request is made if the session has no token.
        Intrinsics.checkNotNull(token);

        // The id is passed unchanged, with the token, to getTahfidzPenilianSantri.
        Observable<List<Tahfidz>> observable = restModel.getTahfidzPenilianSantri(token, id);

        DisposableObserver<List<Tahfidz>> observer = new DisposableObserver<List<Tahfidz>>() {
            @Override
            public void onError(@NotNull Throwable e) {
                e.printStackTrace();

                int errorCode;
                String errorMessage;
                // A RestException keeps its code, with "There is an error" when its message is
                // null. Any other throwable becomes code 999 with String.valueOf(message), so a
                // missing message reaches the view as the text "null".
                if ((e instanceof RestException)) {
                    errorCode = ((RestException) e).getErrorCode();
                    String tmp = e.getMessage();
                    errorMessage = tmp != null ? tmp : "There is an error";
                } else {
                    errorMessage = String.valueOf(e.getMessage());
                    errorCode = 999;
                }

                DetailContract.InteractorOutput interactorOutput = DetailInteractor.this.getOutput();
                if (interactorOutput != null) {
                    interactorOutput.onFailedAPI(errorCode, errorMessage);
                }
            }

            @Override
            public void onNext(@NotNull List<Tahfidz> response) {
                DetailContract.InteractorOutput interactorOutput = DetailInteractor.this.getOutput();
                if (interactorOutput != null) {
                    // The whole list is forwarded, empty or not, and the receiver decides what to
                    // show.
                    interactorOutput.onSuccessGetData(response);
                }
            }

            @Override
            public void onComplete() {

            }
        };

        observable.subscribeWith(observer);
        compositeDisposable.add(observer);
    }

    @Override
    public void callAproveDetailAPI(@NotNull Context context, @NotNull TahfidzRestModel restModel, @NotNull  String id, @NotNull String value, @NotNull String alasan) {
        // Returns null if no session exists, which the check below turns into an exception.
        String token = appSession.getToken(context);

        CompositeDisposable compositeDisposable = disposable;
        Intrinsics.checkNotNull(token);

        // The strings go to aproveTahfidzSantri unchanged, in the order id, value, alasan, after
        // the token.
        Observable<Message> observable = restModel.aproveTahfidzSantri(token, id, value, alasan);

        DisposableObserver<Message> observer = new DisposableObserver<Message>() {
            @Override
            public void onError(@NotNull Throwable e) {
                e.printStackTrace();

                int errorCode;
                String errorMessage;
                if ((e instanceof RestException)) {
                    errorCode = ((RestException) e).getErrorCode();
                    String tmp = e.getMessage();
                    errorMessage = tmp != null ? tmp : "There is an error";
                } else {
                    errorMessage = String.valueOf(e.getMessage());
                    errorCode = 999;
                }

                DetailContract.InteractorOutput interactorOutput = DetailInteractor.this.getOutput();
                if (interactorOutput != null) {
                    interactorOutput.onFailedAPI(errorCode, errorMessage);
                }
            }

            @Override
            public void onNext(@NotNull Message response) {
                DetailContract.InteractorOutput interactorOutput = DetailInteractor.this.getOutput();
                if (interactorOutput != null) {
                    // The approval outcome is reported through onSuccessDeleteDetail, carrying
                    // only the server's message text.
                    interactorOutput.onSuccessDeleteDetail(response.getMessage());
                }
            }

            @Override
            public void onComplete() {

            }
        };

        observable.subscribeWith(observer);
        // Registering the observer in the container lets onDestroy cancel it. If the container is
        // already disposed, RxJava disposes the observer at once, and the request is dropped.
        compositeDisposable.add(observer);
    }

    @Override
    public void onDestroy() {
        // The container stays disposed after this, so later requests are cancelled on registration
        // until onRestartDisposable replaces it.
        disposable.dispose();
    }

    @Override
    public void onRestartDisposable() {
        // Later calls register their observers with the instance returned by
        // AppUtils.disposeAndRecreate.
        disposable = AppUtils.disposeAndRecreate(disposable);
    }
}
