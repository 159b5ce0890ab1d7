/*
 * Sends the add request through RapatRestModel.addKegiatan using the saved session token, and
 * reports one outcome to the output: the server message on success, or an error code and text on
 * failure. Each observer is added to a CompositeDisposable. onDestroy disposes that composite,
 * after which RxJava disposes anything added to it at once. onRestartDisposable replaces the
 * composite with a fresh one.
 */
package id.ralrivik.android.feature.kegiatanPegawai.add;

import android.content.Context;

import app.util.AppUtils;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;

import id.ralrivik.android.models.Message;
import id.ralrivik.android.models.rapat.RapatRestModel;
import id.ralrivik.android.rest.entity.RestException;
import id.ralrivik.android.utils.AppSession;

import java.util.Objects;

public final class AddKegiatanPegawaiInteractor implements AddKegiatanPegawaiContract.Interactor {
    private AddKegiatanPegawaiContract.InteractorOutput output;
    private CompositeDisposable disposable = new CompositeDisposable();
    private final AppSession appSession = new AppSession();

    public AddKegiatanPegawaiInteractor(AddKegiatanPegawaiContract.InteractorOutput output) {
        this.output = output;
    }

    @Override
    public void callAddAPI(Context context, RapatRestModel model, String name_meeting, String deskripsi,
            String date, String hour_start, String lokasi) {
        String token = appSession.getToken(context);
        CompositeDisposable disposable = this.disposable;
        DisposableObserver<Message> observer = new DisposableObserver<Message>() {
            @Override
            public void onComplete() {}

            @Override
            public void onNext(Message response) {
                // The output is read through the getter on each event, so after setOutput(null)
                // the events are dropped.
                AddKegiatanPegawaiContract.InteractorOutput output = getOutput();
                if (output != null) {
                    output.onSuccessAdd(response.getMessage());
                }
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                // Errors that are not a RestException keep code 999, while a RestException
                // supplies its own code.
                int errorCode = 999;
                String msg;
                if (e instanceof RestException) {
                    errorCode = ((RestException) e).getErrorCode();
                    msg = e.getMessage();
                    // A RestException without a message falls back to a fixed text.
                    if (msg == null) {
                        msg = "There is an error";
                    }
                } else {
                    // A null message from any other exception becomes the string "null", because
                    // String.valueOf resolves to the Object overload here.
                    msg = String.valueOf(e.getMessage());
                }
                AddKegiatanPegawaiContract.InteractorOutput output = getOutput();
                if (output != null) {
                    output.onFailedAPI(errorCode, msg);
                }
            }
        };
        // If no token is saved, requireNonNull throws before anything is subscribed, so no request
        // is sent and the exception reaches onCheck's caller.
        model.addKegiatan(Objects.requireNonNull(token), name_meeting, deskripsi, date, hour_start, lokasi)
                .subscribe(observer);
        // The observer is added after subscribe, so a later dispose cancels its pending callbacks.
        disposable.add(observer);
    }

    public final AddKegiatanPegawaiContract.InteractorOutput getOutput() {
        return output;
    }

    public final void setOutput(AddKegiatanPegawaiContract.InteractorOutput output) {
        this.output = output;
    }

    @Override
    public void onDestroy() {
        disposable.dispose();
    }

    @Override
    public void onRestartDisposable() {
        // The composite is reassigned here, and later requests join the new one.
        disposable = AppUtils.disposeAndRecreate(disposable);
    }
}
