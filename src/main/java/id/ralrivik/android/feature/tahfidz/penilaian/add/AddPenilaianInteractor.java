/*
 * Runs the two network requests of the add-assessment screen: fetching the list of assessment
 * types and submitting a new assessment. Each outcome is reported to the InteractorOutput it was
 * built with. Each call reads the session token from AppSession, builds an Observable from the
 * given TahfidzRestModel, subscribes a DisposableObserver and keeps that observer in one shared
 * CompositeDisposable. onDestroy disposes that container, which cancels requests still in flight.
 * onRestartDisposable swaps in the container returned by AppUtils.disposeAndRecreate. Results are
 * delivered only while output is non-null.
 */
package id.ralrivik.android.feature.tahfidz.penilaian.add;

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

public final class AddPenilaianInteractor implements AddPenilaianContract.Interactor {

    /**
     * Holds the observer of every request started here, so one dispose cancels them all.
     * onRestartDisposable reassigns it, so it is not final.
     */
    private CompositeDisposable disposable;

    /**
     * Target of all success and failure callbacks. After setOutput(null), finished requests report
     * nothing.
     */
    @Nullable
    private AddPenilaianContract.InteractorOutput output;

    private final AppSession appSession;

    @Nullable
    public final AddPenilaianContract.InteractorOutput getOutput() {
        return this.output;
    }

    public final void setOutput(@Nullable AddPenilaianContract.InteractorOutput output) {
        this.output = output;
    }

    public AddPenilaianInteractor(@NotNull AddPenilaianContract.InteractorOutput output) {
        this.output = output;
        this.disposable = new CompositeDisposable();
        this.appSession = new AppSession();
    }

    @Override
    public void callAddAPI(
            @NotNull Context context, @NotNull TahfidzRestModel model,
            @NotNull String id_jenis, @NotNull String nilai,
            @NotNull String nis, @NotNull String id_kelas, @NotNull String detail) {

        String token = appSession.getToken(context);

        CompositeDisposable compositeDisposable = disposable;
        // A session token is required: checkNotNull throws before any request is built if
        // AppSession returns none.
        Intrinsics.checkNotNull(token);

        Observable<Message> observable = model.addPenilaianSantri(token, id_jenis, nilai, nis, id_kelas, detail);

        DisposableObserver<Message> observer = new DisposableObserver<Message>() {
            @Override
            public void onError(@NotNull Throwable e) {
                e.printStackTrace();

                int errorCode;
                String errorMessage;
                // A RestException keeps its own code and message, falling back to "There is an
                // error" when the message is null. Any other throwable gets code 999 and
                // String.valueOf of its message. An exception without a message therefore reaches
                // the view as (999, "null").
                if ((e instanceof RestException)) {
                    errorCode = ((RestException) e).getErrorCode();
                    String tmp = e.getMessage();
                    errorMessage = tmp != null ? tmp : "There is an error";
                } else {
                    errorMessage = String.valueOf(e.getMessage());
                    errorCode = 999;
                }

                AddPenilaianContract.InteractorOutput interactorOutput = AddPenilaianInteractor.this.getOutput();
                if (interactorOutput != null) {
                    interactorOutput.onFailedAPI(errorCode, errorMessage);
                }
            }

            @Override
            public void onNext(@NotNull Message response) {
                AddPenilaianContract.InteractorOutput interactorOutput = AddPenilaianInteractor.this.getOutput();
                if (interactorOutput != null) {
                    // Only the server's message text is passed on. The presenter then closes the
                    // screen without showing it.
                    interactorOutput.onSuccessAdd(response.getMessage());
                }
            }

            // Completion needs no action, because the response was already forwarded in onNext.
            @Override
            public void onComplete() {

            }
        };

        // Registering the observer in the container is what lets onDestroy cancel it. If the
        // container is already disposed, RxJava disposes the added observer at once, and the
        // request is dropped.
        observable.subscribeWith(observer);
        compositeDisposable.add(observer);
    }

    @Override
    public void callGetStoressAPI(@NotNull Context context, @NotNull TahfidzRestModel restModel) {
        String token = appSession.getToken(context);

        CompositeDisposable compositeDisposable = disposable;
        Intrinsics.checkNotNull(token);

        // The type list is always requested with the fixed category "santri".
        Observable<List<Tahfidz>> observable = restModel.typeNilai(token, "santri");

        DisposableObserver<List<Tahfidz>> observer = new DisposableObserver<List<Tahfidz>>() {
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

                AddPenilaianContract.InteractorOutput interactorOutput = AddPenilaianInteractor.this.getOutput();
                if (interactorOutput != null) {
                    interactorOutput.onFailedAPI(errorCode, errorMessage);
                }
            }

            @Override
            public void onNext(@NotNull List<Tahfidz> response) {
                AddPenilaianContract.InteractorOutput interactorOutput = AddPenilaianInteractor.this.getOutput();
                if (interactorOutput != null) {
                    // The list is forwarded as is, even when empty. The presenter turns an empty
                    // list into a "No Data" message.
                    interactorOutput.onSuccessGetStore(response);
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
    public void onDestroy() {
        // The container stays disposed after this. Every later request is cancelled as soon as it
        // is added, until onRestartDisposable replaces the container.
        disposable.dispose();
    }

    @Override
    public void onRestartDisposable() {
        // Later calls register with the instance returned here.
        disposable = AppUtils.disposeAndRecreate(disposable);
    }
}
