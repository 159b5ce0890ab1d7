/*
 * Runs the report screen's two network calls and reports the results to an InteractorOutput.
 * callRekapAPI fetches a student's report rows for a class and NIS, and callAddAPI sends a ranking
 * and remarks and passes the server's message back. Both read the session token, subscribe to the
 * rest model, and add the observer to one shared CompositeDisposable. Both turn errors into a code
 * and message in the same way, with 999 for anything that is not a RestException. onDestroy
 * cancels all pending calls, and onRestartDisposable gives a new container so calls can be made
 * again.
 */
package id.ralrivik.android.feature.waliKelas.rapor;

import android.content.Context;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;

import id.ralrivik.android.models.Message;
import id.ralrivik.android.models.rapor.Rapor;
import id.ralrivik.android.models.rapor.RaporRestModel;
import id.ralrivik.android.models.siswa.SiswaRestModel;
import id.ralrivik.android.rest.entity.RestException;
import id.ralrivik.android.utils.AppSession;

import java.util.List;
import java.util.Objects;

public final class RaporInteractor implements RaporContract.Interactor {

    /**
     * Nullable and replaceable through setOutput; each callback reads it fresh and skips delivery
     * when it is null.
     */
    private RaporContract.InteractorOutput output;

    /**
     * Shared by both calls and replaced by onRestartDisposable, so it cannot be final.
     */
    private CompositeDisposable disposable = new CompositeDisposable();

    private final AppSession appSession = new AppSession();

    public RaporInteractor(RaporContract.InteractorOutput output) {
        this.output = output;
    }

    @Override
    public void callRekapAPI(Context context, SiswaRestModel model, String id_kelas, String nis) {
        String token = appSession.getToken(context);
        CompositeDisposable disposable = this.disposable;
        // Throws NullPointerException before subscribing when no session token is stored.
        Objects.requireNonNull(token);
        DisposableObserver<List<Rapor>> observer = new DisposableObserver<List<Rapor>>() {
            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                // For example, a timeout that is not a RestException reaches onFailedAPI with code
                // 999 and its own message, or "null" if it has none.
                int code = 999;
                String msg = String.valueOf(e.getMessage());
                if (e instanceof RestException) {
                    code = ((RestException) e).getErrorCode();
                    msg = e.getMessage() != null ? e.getMessage() : "There is an error";
                }

                RaporContract.InteractorOutput output = getOutput();
                if (output != null) {
                    output.onFailedAPI(code, msg);
                }
            }

            @Override
            public void onNext(List<Rapor> response) {
                RaporContract.InteractorOutput output = getOutput();
                if (output != null) {
                    output.onSuccessGetData(response);
                }
            }

            @Override
            public void onComplete() {}
        };
        // The request uses the class id and the student's NIS, and each emitted list is delivered
        // whole through onSuccessGetData.
        model.getSiswaKelas(token, id_kelas, nis).subscribeWith(observer);
        disposable.add(observer);
    }

    @Override
    public void callAddAPI(Context context, RaporRestModel model, String id_kelas, String rangking, String keterangan, String nis) {
        // Same token check and error mapping as callRekapAPI; only the request and the success
        // callback differ.
        String token = appSession.getToken(context);
        CompositeDisposable disposable = this.disposable;
        Objects.requireNonNull(token);
        DisposableObserver<Message> observer = new DisposableObserver<Message>() {
            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                int code = 999;
                String msg = String.valueOf(e.getMessage());
                if (e instanceof RestException) {
                    code = ((RestException) e).getErrorCode();
                    msg = e.getMessage() != null ? e.getMessage() : "There is an error";
                }

                RaporContract.InteractorOutput output = getOutput();
                if (output != null) {
                    output.onFailedAPI(code, msg);
                }
            }

            @Override
            public void onNext(Message response) {
                RaporContract.InteractorOutput output = getOutput();
                if (output != null) {
                    // Only the message text of the server's Message is passed on to onSuccessAdd.
                    output.onSuccessAdd(response.getMessage());
                }
            }

            @Override
            public void onComplete() {}
        };
        model.updateRapor(token, id_kelas, rangking, keterangan, nis).subscribeWith(observer);
        // Added after subscribing, so onDestroy can cancel a save still in flight; once the
        // container is disposed, this add cancels the call right away.
        disposable.add(observer);
    }

    public final RaporContract.InteractorOutput getOutput() {
        return output;
    }

    public final void setOutput(RaporContract.InteractorOutput output) {
        this.output = output;
    }

    @Override
    public void onDestroy() {
        // Cancels both kinds of request at once, since they share one container.
        disposable.dispose();
    }

    @Override
    public void onRestartDisposable() {
        // Dispose the current subscriptions and start a fresh container
        disposable.dispose();
        // A fresh container is needed because a disposed CompositeDisposable cancels everything
        // added to it afterwards.
        disposable = new CompositeDisposable();
    }
}
