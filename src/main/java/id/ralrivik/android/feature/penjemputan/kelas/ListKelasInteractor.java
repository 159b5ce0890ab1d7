/*
 * Runs the REST calls for the class-list screen and reports each outcome to an InteractorOutput.
 * Each call reads the session token, subscribes a DisposableObserver to the rest model's stream,
 * and adds that observer to one shared CompositeDisposable. This lets onDestroy or
 * onRestartDisposable stop results that are still pending. Result lists go to onSuccessGetData or
 * onSuccessByBarcode. Every error is reduced to a code and a message and sent to onFailedAPI.
 */
package id.ralrivik.android.feature.penjemputan.kelas;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;

import id.ralrivik.android.models.asrama.Asrama;
import id.ralrivik.android.models.asrama.AsramaRestModel;
import id.ralrivik.android.models.penjemputan.Penjemputan;
import id.ralrivik.android.models.penjemputan.PenjemputanRestModel;
import id.ralrivik.android.rest.entity.RestException;
import id.ralrivik.android.utils.AppSession;

import java.util.List;

/**
 * Function from Interactor
 * you can declare and executing API here
 */

public final class ListKelasInteractor implements ListKelasContract.Interactor  {

    /**
     * Nullable: every callback checks it before use, so setOutput(null) silences later results
     * without cancelling the requests.
     */
    @Nullable
    private ListKelasContract.InteractorOutput output;

    /**
     * Not final because onRestartDisposable swaps in a new container after disposing the old one.
     */
    @NonNull
    private CompositeDisposable disposable;

    @NonNull
    private final AppSession appSession;

    /**
     * The presenter passes itself here, so the presenter and this interactor reference each other
     * until onDestroy.
     */
    public ListKelasInteractor(@Nullable ListKelasContract.InteractorOutput output) {
        this.output = output;
        this.disposable = new CompositeDisposable();
        this.appSession = new AppSession();
    }

    @Override
    public void callGetDataAPI(@NonNull Context context, @NonNull AsramaRestModel restModel, @NonNull String id, @NonNull String id_jenis_asrama) {
        // The token is read once per call, when the call is made, and goes with that request only.
        final String token = appSession.getToken(context);
        DisposableObserver<List<Asrama>> observer = new DisposableObserver<List<Asrama>>() {
            @Override
            public void onComplete() {
            }

            @Override
            public void onError(@NonNull final Throwable e) {
                e.printStackTrace();
                // 999 is the fallback code for any throwable that is not a RestException; for
                // example, an exception with message "timeout" reaches the output as (999,
                // "timeout").
                int errorCode = 999;
                String message;
                if (e instanceof RestException) {
                    errorCode = ((RestException) e).getErrorCode();
                    message = e.getMessage();
                    // A RestException without a message still reports its own error code, but with
                    // this generic text.
                    if (message == null) message = "There is an error";
                } else {
                    // String.valueOf turns a null message into the text "null" instead of passing
                    // null on to the @NonNull message parameter.
                    message = String.valueOf(e.getMessage());
                }
                // The output is read when the error arrives, not when the call was made, so
                // setOutput between request and response changes who is told.
                ListKelasContract.InteractorOutput output = getOutput();
                if (output != null) {
                    output.onFailedAPI(errorCode, message);
                }
            }

            @Override
            public void onNext(@NonNull List<Asrama> response) {
                ListKelasContract.InteractorOutput output = getOutput();
                if (output != null) {
                    output.onSuccessGetData(response);
                }
            }
        };
        // subscribeWith returns the same observer, so the object added to the container below is
        // the live subscription.
        restModel.getKelas(token, id, id_jenis_asrama).subscribeWith(observer);
        // Tracking the observer here is what lets onDestroy and onRestartDisposable cut off its
        // onNext and onError.
        this.disposable.add(observer);
    }

    @Override
    public void callSearchByBarcodeAPI(@NonNull Context context, @NonNull PenjemputanRestModel restModel, @NonNull String search, @NonNull String id_event) {
        final String token = appSession.getToken(context);
        DisposableObserver<List<Penjemputan>> observer = new DisposableObserver<List<Penjemputan>>() {
            @Override
            public void onComplete() {
            }

            @Override
            public void onError(@NonNull final Throwable e) {
                e.printStackTrace();
                int errorCode = 999;
                String message;
                if (e instanceof RestException) {
                    errorCode = ((RestException) e).getErrorCode();
                    message = e.getMessage();
                    if (message == null) message = "There is an error";
                } else {
                    message = String.valueOf(e.getMessage());
                }
                ListKelasContract.InteractorOutput output = getOutput();
                if (output != null) {
                    output.onFailedAPI(errorCode, message);
                }
            }

            @Override
            public void onNext(@NonNull List<Penjemputan> response) {
                ListKelasContract.InteractorOutput output = getOutput();
                if (output != null) {
                    output.onSuccessByBarcode(response);
                }
            }
        };
        restModel.searchByBarcode(token, search, id_event).subscribeWith(observer);
        this.disposable.add(observer);
    }

    @Override
    public void onDestroy() {
        // A disposed CompositeDisposable disposes anything added to it afterwards, so calls made
        // after this return without delivering results.
        this.disposable.dispose(); //don't consume any more
    }

    @Nullable
    public final ListKelasContract.InteractorOutput getOutput() {
        return this.output;
    }

    public final void setOutput(@Nullable ListKelasContract.InteractorOutput output) {
        this.output = output;
    }

    @Override
    public void onRestartDisposable() {
        // drop the running requests and start with a fresh container
        this.disposable.dispose();
        // A new container is needed because the disposed one would immediately dispose every
        // observer added by later calls.
        this.disposable = new CompositeDisposable();
    }
}
