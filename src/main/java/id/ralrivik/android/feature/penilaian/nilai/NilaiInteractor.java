/*
 * Sends grade requests through NilaiRestModel using the stored session token, and forwards each
 * response or error to InteractorOutput. Every subscription is added to one CompositeDisposable,
 * which onDestroy disposes. Once a CompositeDisposable is disposed, RxJava disposes anything added
 * to it afterwards, so after onDestroy a call needs onRestartDisposable before it can deliver
 * results.
 */
package id.ralrivik.android.feature.penilaian.nilai;

import android.content.Context;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;

import id.ralrivik.android.models.Message;
import id.ralrivik.android.models.nilai.Nilai;
import id.ralrivik.android.models.nilai.NilaiRestModel;
import id.ralrivik.android.rest.entity.RestException;
import id.ralrivik.android.utils.AppSession;

import java.util.List;
import java.util.Objects;

public final class NilaiInteractor implements NilaiContract.Interactor {

    /**
     * Read through getOutput each time a callback fires; when it is null, results are silently
     * ignored.
     */
    private NilaiContract.InteractorOutput output;
    private CompositeDisposable disposable;
    private final AppSession appSession;

    public NilaiInteractor(NilaiContract.InteractorOutput output) {
        this.output = output;
        disposable = new CompositeDisposable();
        appSession = new AppSession();
    }

    @Override
    public void callAddAPI(Context context, NilaiRestModel model, String id_kelas, String id_mapel, String nilai, String date, String nis, String note, String id_jenis_penilaian) {
        // A missing token makes requireNonNull throw before any request is built.
        String authorization = appSession.getToken(context);
        CompositeDisposable disposables = disposable;
        Objects.requireNonNull(authorization);

        Observable<Message> observable = model.addNilai(
                authorization, id_kelas, id_mapel, nilai,
                date, nis, note, id_jenis_penilaian);

        DisposableObserver<Message> disposable = new DisposableObserver<Message>() {
            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                // 999 is used for any error that is not a RestException. For a RestException, a
                // null message becomes "There is an error"; for other errors String.valueOf turns
                // a null message into the text "null".
                int errorCode = 999;
                String message;
                if (e instanceof RestException) {
                    errorCode = ((RestException) e).getErrorCode();
                    message = e.getMessage();
                    if (message == null) {
                        message = "There is an error";
                    }
                } else {
                    message = String.valueOf(e.getMessage());
                }

                NilaiContract.InteractorOutput output = getOutput();
                if (output != null) {
                    output.onFailedAPI(errorCode, message);
                }
            }

            @Override
            public void onNext(Message response) {
                NilaiContract.InteractorOutput output = getOutput();
                if (output != null) {
                    // Only the response's message text is passed on; onComplete reports nothing.
                    output.onSuccessAdd(response.getMessage());
                }
            }

            @Override
            public void onComplete() {
            }
        };
        observable.subscribeWith(disposable);
        // Tracking the observer lets onDestroy or onRestartDisposable cancel this request before
        // it answers.
        disposables.add(disposable);
    }

    @Override
    public void callNilaiAPI(Context context, NilaiRestModel restModel, String id_kelas, String id_mapel, String nis, String id_jenis_penilaian) {
        String authorization = appSession.getToken(context);
        CompositeDisposable disposables = this.disposable;
        Objects.requireNonNull(authorization);

        Observable<List<Nilai>> observable = restModel.getDetailNilaiSantri(
                authorization, id_kelas, id_mapel, nis,
                id_jenis_penilaian);

        DisposableObserver<List<Nilai>> disposable = new DisposableObserver<List<Nilai>>() {
            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                int errorCode = 999;
                String message;
                if (e instanceof RestException) {
                    errorCode = ((RestException) e).getErrorCode();
                    message = e.getMessage();
                    if (message == null) {
                        message = "There is an error";
                    }
                } else {
                    message = String.valueOf(e.getMessage());
                }

                NilaiContract.InteractorOutput output = getOutput();
                if (output != null) {
                    output.onFailedAPI(errorCode, message);
                }
            }

            @Override
            public void onNext(List<Nilai> response) {
                NilaiContract.InteractorOutput output = getOutput();
                if (output != null) {
                    // The list goes on exactly as received, including an empty one.
                    output.onSuccessGetNilai(response);
                }
            }

            @Override
            public void onComplete() {
            }
        };
        observable.subscribeWith(disposable);
        disposables.add(disposable);
    }

    public final NilaiContract.InteractorOutput getOutput() {
        return this.output;
    }

    @Override
    public void onDestroy() {
        // Cancels all pending requests; this container cannot accept new work afterwards.
        disposable.dispose();
    }

    @Override
    public void onRestartDisposable() {
        // Dispose the current subscriptions and start with a fresh container
        disposable.dispose();
        disposable = new CompositeDisposable();
    }

    /**
     * Replaces where results go; pending requests use the new output when they finish.
     */
    public final void setOutput(NilaiContract.InteractorOutput output) {
        this.output = output;
    }
}
