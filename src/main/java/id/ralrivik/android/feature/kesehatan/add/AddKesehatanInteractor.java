/*
 * Sends a new health record to the server and fetches the list of existing records, reporting each
 * outcome to its InteractorOutput. Each call reads the session token, subscribes an observer to
 * the observable from KesehatanRestModel and adds it to the shared CompositeDisposable. onDestroy
 * disposes that container and onRestartDisposable replaces it. Both calls map errors the same way:
 * a RestException keeps its code and message, and anything else becomes code 999.
 */
package id.ralrivik.android.feature.kesehatan.add;

import android.content.Context;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;

import id.ralrivik.android.models.Message;
import id.ralrivik.android.models.kesehatan.Kesehatan;
import id.ralrivik.android.models.kesehatan.KesehatanRestModel;
import id.ralrivik.android.rest.entity.RestException;
import id.ralrivik.android.utils.AppSession;

import java.util.List;

public final class AddKesehatanInteractor implements AddKesehatanContract.Interactor {
    private AddKesehatanContract.InteractorOutput output;
    /**
     * Not final, because onRestartDisposable swaps it for a new instance, while onDestroy only
     * disposes it.
     */
    private CompositeDisposable disposable;
    private final AppSession appSession;

    public AddKesehatanInteractor(AddKesehatanContract.InteractorOutput output) {
        this.output = output;
        this.disposable = new CompositeDisposable();
        this.appSession = new AppSession();
    }

    @Override
    public void callAddAPI(Context context, KesehatanRestModel model, String diagnosa, String keluhan, String tanggal, String hour, String penanganan,String id_siswa,String dijemput, String info_ortu, String istirahat, String kunjungan, String treatment, String photoPath) {
        String token = appSession.getToken(context);
        // Captured before subscribing, so the observer ends up in whichever container is current
        // now. A container that is already disposed disposes it on add.
        CompositeDisposable disp = disposable;
        // Every form field goes to the model in this order; id_siswa and photoPath may be null.
        Observable<Message> observable = model.add(token, diagnosa, keluhan, tanggal, hour, penanganan,id_siswa,dijemput,info_ortu,istirahat,kunjungan,treatment, photoPath);
        DisposableObserver<Message> observer = new DisposableObserver<Message>() {
            @Override
            public void onError(Throwable e) {
                e.printStackTrace();

                int code;
                String message;
                // Example: a RestException with code 404 and no message reports 404 with the
                // fallback text, while an IOException with no message reports 999 and the text
                // "null".
                if (e instanceof RestException) {
                    code = ((RestException) e).getErrorCode();
                    message = e.getMessage();
                    if (message == null) {
                        message = "There is an error";
                    }
                } else {
                    code = 999;
                    message = String.valueOf(e.getMessage());
                }

                // Looked up when the callback runs, so setOutput(null) silences late results.
                AddKesehatanContract.InteractorOutput output = getOutput();
                if (output != null) {
                    output.onFailedAPI(code, message);
                }
            }

            @Override
            public void onNext(Message response) {
                AddKesehatanContract.InteractorOutput output = getOutput();
                if (output != null) {
                    // Only the text of the returned Message reaches the output.
                    output.onSuccessAdd(response.getMessage());
                }
            }

            @Override
            public void onComplete() {

            }
        };
        observable.subscribeWith(observer);
        disp.add(observer);
    }

    @Override
    public void callGetStoressAPI(Context context, KesehatanRestModel restModel) {
        String token = appSession.getToken(context);
        CompositeDisposable disp = disposable;
        // type(token) supplies the records offered as choices in the form.
        Observable<List<Kesehatan>> observable = restModel.type(token);
        DisposableObserver<List<Kesehatan>> observer = new DisposableObserver<List<Kesehatan>>() {
            @Override
            public void onError(Throwable e) {
                e.printStackTrace();

                int code;
                String message;
                if (e instanceof RestException) {
                    code = ((RestException) e).getErrorCode();
                    message = e.getMessage();
                    if (message == null) {
                        message = "There is an error";
                    }
                } else {
                    code = 999;
                    message = String.valueOf(e.getMessage());
                }

                AddKesehatanContract.InteractorOutput output = getOutput();
                if (output != null) {
                    output.onFailedAPI(code, message);
                }
            }

            @Override
            public void onNext(List<Kesehatan> response) {
                AddKesehatanContract.InteractorOutput output = getOutput();
                if (output != null) {
                    // An empty list is passed on as is, and the presenter decides what to show.
                    output.onSuccessGetStore(response);
                }
            }

            @Override
            public void onComplete() {

            }
        };
        observable.subscribeWith(observer);
        disp.add(observer);
    }

    public final AddKesehatanContract.InteractorOutput getOutput() {
        return output;
    }

    @Override
    public void onDestroy() {
        // No new container follows, so calls after this are dropped unless onRestartDisposable
        // runs.
        disposable.dispose();
    }

    @Override
    public void onRestartDisposable() {
        // Dispose the current subscriptions and start with a fresh container
        disposable.dispose();
        disposable = new CompositeDisposable();
    }

    /**
     * Lets the owner replace or clear the receiver of results.
     */
    public final void setOutput(AddKesehatanContract.InteractorOutput interactorOutput) {
        this.output = interactorOutput;
    }
}
