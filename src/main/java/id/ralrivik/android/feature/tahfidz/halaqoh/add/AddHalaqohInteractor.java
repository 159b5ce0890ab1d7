/*
 * Runs the two add-halaqoh REST calls: posting a new entry and fetching the list of tahfidz times.
 * Each call reads the session token, subscribes a DisposableObserver to the observable from
 * TahfidzRestModel, and tracks that observer in a shared CompositeDisposable so onDestroy can
 * cancel pending calls. Results and errors go to the InteractorOutput, which is looked up at
 * delivery time, so setOutput can redirect callbacks or silence them with null.
 */
package id.ralrivik.android.feature.tahfidz.halaqoh.add;

import android.content.Context;

import app.util.AppUtils;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;

import id.ralrivik.android.models.Message;
import id.ralrivik.android.models.tahfidz.Tahfidz;
import id.ralrivik.android.models.tahfidz.TahfidzRestModel;
import id.ralrivik.android.rest.entity.RestException;
import id.ralrivik.android.utils.AppSession;

import java.util.List;
import java.util.Objects;

public final class AddHalaqohInteractor implements AddHalaqohContract.Interactor {

    private AddHalaqohContract.InteractorOutput output;
    /**
     * Not final because onRestartDisposable swaps it for the container returned by
     * AppUtils.disposeAndRecreate.
     */
    private CompositeDisposable disposable;
    private final AppSession appSession;

    public AddHalaqohInteractor(AddHalaqohContract.InteractorOutput output) {
        this.output = output;
        this.disposable = new CompositeDisposable();
        this.appSession = new AppSession();
    }

    public final AddHalaqohContract.InteractorOutput getOutput() {
        return output;
    }

    @Override
    public void onDestroy() {
        // Disposing the container disposes every observer added to it, so pending responses no
        // longer reach the output. After this, a new call's observer is disposed as soon as it is
        // added unless onRestartDisposable runs first.
        disposable.dispose();
    }

    @Override
    public void onRestartDisposable() {
        disposable = AppUtils.disposeAndRecreate(disposable);
    }

    @Override
    public void callAddAPI(Context context, TahfidzRestModel model, String id_jenis, String waktu_hafalan, String halaman, String halaman_end, String nis, String id_kelas, String detail, String jumlah) {
        String token = appSession.getToken(context);
        CompositeDisposable disposable = this.disposable;
        // A missing token fails fast with a NullPointerException before any request is built.
        Objects.requireNonNull(token);
        Observable<Message> observable = model.addSantri(token, id_jenis, waktu_hafalan, halaman, halaman_end, nis, id_kelas, detail, jumlah);
        DisposableObserver<Message> observer = new DisposableObserver<Message>() {
            public void onNext(Message response) {
                AddHalaqohContract.InteractorOutput output = getOutput();
                if (output != null) {
                    output.onSuccessAdd(response.getMessage());
                }
            }

            public void onError(Throwable e) {
                String msg;
                int code;
                e.printStackTrace();
                // A RestException keeps its own code and falls back to a fixed text when it has no
                // message. Any other error gets code 999 and String.valueOf of its message, which
                // is the text "null" when there is no message.
                if (e instanceof RestException) {
                    code = ((RestException) e).getErrorCode();
                    msg = e.getMessage() != null ? e.getMessage() : "There is an error";
                } else {
                    code = 999;
                    msg = String.valueOf(e.getMessage());
                }
                AddHalaqohContract.InteractorOutput output = getOutput();
                if (output != null) {
                    output.onFailedAPI(code, msg);
                }
            }

            public void onComplete() {
            }
        };
        // The observer is subscribed first and then registered, so onDestroy can cancel it while
        // the response is pending.
        observable.subscribeWith(observer);
        disposable.add(observer);
    }

    @Override
    public void callGetStoressAPI(Context context, TahfidzRestModel restModel) {
        String token = appSession.getToken(context);
        CompositeDisposable disposable = this.disposable;
        Objects.requireNonNull(token);
        // Requests the list for the fixed type "santri", and onSuccessGetStore receives it
        // unchanged, even when it is empty.
        Observable<List<Tahfidz>> observable = restModel.type(token, "santri");
        DisposableObserver<List<Tahfidz>> observer = new DisposableObserver<List<Tahfidz>>() {
                    public void onNext(List<Tahfidz> response) {
                        AddHalaqohContract.InteractorOutput output = getOutput();
                        if (output != null) {
                            output.onSuccessGetStore(response);
                        }
                    }

                    public void onError(Throwable e) {
                        String msg;
                        int code;
                        e.printStackTrace();
                        // Uses the same error mapping as callAddAPI.
                        if (e instanceof RestException) {
                            code = ((RestException) e).getErrorCode();
                            msg = e.getMessage() != null ? e.getMessage() : "There is an error";
                        } else {
                            code = 999;
                            msg = String.valueOf(e.getMessage());
                        }
                        AddHalaqohContract.InteractorOutput output = getOutput();
                        if (output != null) {
                            output.onFailedAPI(code, msg);
                        }
                    }

                    public void onComplete() {
                    }
                };
        observable.subscribeWith(observer);
        disposable.add(observer);
    }


    public final void setOutput(AddHalaqohContract.InteractorOutput interactorOutput) {
        this.output = interactorOutput;
    }
}
