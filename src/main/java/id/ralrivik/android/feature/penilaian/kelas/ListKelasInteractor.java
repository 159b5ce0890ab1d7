/*
 * Fetches the Nilai list for three ids through NilaiRestModel using the session token, then
 * forwards the outcome to the InteractorOutput set on it. Each request's subscription is held in a
 * CompositeDisposable, so onDestroy can cancel it, and onRestartDisposable cancels everything and
 * starts a fresh container.
 */
package id.ralrivik.android.feature.penilaian.kelas;

import android.content.Context;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;

import id.ralrivik.android.models.nilai.Nilai;
import id.ralrivik.android.models.nilai.NilaiRestModel;
import id.ralrivik.android.rest.entity.RestException;
import id.ralrivik.android.utils.AppSession;

import java.util.List;
import java.util.Objects;

public final class ListKelasInteractor implements ListKelasContract.Interactor {

    private ListKelasContract.InteractorOutput output;
    /**
     * Not final because onRestartDisposable swaps it out. A disposed CompositeDisposable disposes
     * any subscription added later straight away.
     */
    private CompositeDisposable disposable = new CompositeDisposable();
    private final AppSession appSession = new AppSession();

    public ListKelasInteractor(ListKelasContract.InteractorOutput output) {
        this.output = output;
    }

    @Override
    public void callGetDataAPI(Context context, NilaiRestModel restModel,
                               String id_kelas, String id_mapel, String id_jenis_penilaian) {
        // If no token is stored, requireNonNull on the next call throws synchronously, before any
        // request is subscribed.
        String token = appSession.getToken(context);
        disposable.add(restModel
                .getNilai(Objects.requireNonNull(token), id_kelas, id_mapel, id_jenis_penilaian)
                .subscribeWith(new DisposableObserver<List<Nilai>>() {
                    @Override
                    public void onComplete() {}

                    @Override
                    public void onNext(List<Nilai> response) {
                        // The output is fetched on each emission, so a setOutput(null) made in the
                        // meantime silences late results.
                        ListKelasContract.InteractorOutput output = getOutput();
                        if (output != null) {
                            output.onSuccessGetData(response);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // Any error that is not a RestException reports code 999. String.valueOf
                        // turns an absent message into "null".
                        int errorCode = 999;
                        String msg = String.valueOf(e.getMessage());
                        if (e instanceof RestException) {
                            errorCode = ((RestException) e).getErrorCode();
                            // A RestException keeps its own code, and a null message is replaced
                            // with a default text.
                            msg = e.getMessage() != null ? e.getMessage() : "There is an error";
                        }
                        ListKelasContract.InteractorOutput output = getOutput();
                        if (output != null) {
                            output.onFailedAPI(errorCode, msg);
                        }
                    }
                })
        );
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
        disposable.dispose();
        disposable = new CompositeDisposable();
    }
}
