/*
 * Fetches the class's student list for a presenter and hands the result back asynchronously.
 * callGetDataAPI reads the session token, subscribes to SiswaRestModel.getKelas, and routes the
 * emitted list or the error to the InteractorOutput. Every subscription is kept in one
 * CompositeDisposable, so onDestroy can cancel them all and stop late callbacks.
 * onRestartDisposable replaces that container so requests can run again.
 */
package id.ralrivik.android.feature.waliKelas.kelas;

import android.content.Context;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;

import id.ralrivik.android.models.siswa.Siswa;
import id.ralrivik.android.models.siswa.SiswaRestModel;
import id.ralrivik.android.rest.entity.RestException;
import id.ralrivik.android.utils.AppSession;

import java.util.List;
import java.util.Objects;

public final class ListKelasInteractor implements ListKelasContract.Interactor {

    /**
     * Can be replaced or set to null through setOutput; callbacks check for null before
     * delivering.
     */
    private ListKelasContract.InteractorOutput output;

    /**
     * Not final, because onRestartDisposable swaps in a new container.
     */
    private CompositeDisposable disposable = new CompositeDisposable();

    private final AppSession appSession = new AppSession();

    public ListKelasInteractor(ListKelasContract.InteractorOutput output) {
        this.output = output;
    }

    @Override
    public void callGetDataAPI(Context context, SiswaRestModel model) {
        String token = appSession.getToken(context);
        CompositeDisposable disposable = this.disposable;
        // Fails with NullPointerException before any request is made when the session has no
        // token.
        Objects.requireNonNull(token);
        DisposableObserver<List<Siswa>> observer = new DisposableObserver<List<Siswa>>() {
            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                // 999 is the fallback code for errors that are not RestException, such as network
                // failures.
                int code = 999;
                // String.valueOf turns a null message into the text "null"; only RestException
                // gets the "There is an error" default.
                String msg = String.valueOf(e.getMessage());
                if (e instanceof RestException) {
                    code = ((RestException) e).getErrorCode();
                    msg = e.getMessage() != null ? e.getMessage() : "There is an error";
                }

                // Reads the current output at callback time, so an output detached after the
                // request started receives nothing.
                ListKelasContract.InteractorOutput output = getOutput();
                if (output != null) {
                    output.onFailedAPI(code, msg);
                }
            }

            @Override
            public void onNext(List<Siswa> response) {
                ListKelasContract.InteractorOutput output = getOutput();
                if (output != null) {
                    output.onSuccessGetData(response);
                }
            }

            @Override
            public void onComplete() {}
        };
        model.getKelas(token).subscribeWith(observer);
        // After onDestroy the container is disposed, and RxJava disposes anything added to it at
        // once, so the request is cancelled unless onRestartDisposable ran first.
        disposable.add(observer);
    }

    public final ListKelasContract.InteractorOutput getOutput() {
        return output;
    }

    public final void setOutput(ListKelasContract.InteractorOutput output) {
        this.output = output;
    }

    @Override
    public void onDestroy() {
        disposable.dispose();
    }

    @Override
    public void onRestartDisposable() {
        // Dispose the current subscriptions and start a fresh container
        disposable.dispose();
        disposable = new CompositeDisposable();
    }
}
