/*
 * Runs the tahfidz attendance screen's network calls. Each call method reads the session token,
 * asks the SiswaRestModel for an Observable, subscribes an anonymous observer and adds it to a
 * shared CompositeDisposable. The schedule listing returns its List of Siswa through
 * onSuccessGetData. The four write-style calls all report success through the argument-less
 * onSuccessGetAbsen, and every failure is mapped to a code and message for onFailedAPI. onDestroy
 * ends all subscriptions, while onRestartDisposable ends them and keeps the interactor usable.
 */
package id.ralrivik.android.feature.presensiTahfidz.presensi;

import android.content.Context;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;

import id.ralrivik.android.models.Message;
import id.ralrivik.android.models.siswa.Siswa;
import id.ralrivik.android.models.siswa.SiswaRestModel;
import id.ralrivik.android.rest.entity.RestException;
import id.ralrivik.android.utils.AppSession;

import java.util.List;
import java.util.Objects;

public final class ListAbsensiTahfidzInteractor implements ListAbsensiTahfidzContract.Interactor {
    /**
     * Receives every result. It can be null or replaced through setOutput, so each callback reads
     * it through getOutput at delivery time instead of capturing it when the call starts.
     */
    private ListAbsensiTahfidzContract.InteractorOutput output;
    /**
     * Holds every observer started by the call methods. It is not final because
     * onRestartDisposable swaps in a new container.
     */
    private CompositeDisposable disposable;
    private final AppSession appSession;

    public ListAbsensiTahfidzInteractor(ListAbsensiTahfidzContract.InteractorOutput output) {
        this.output = output;
        this.disposable = new CompositeDisposable();
        this.appSession = new AppSession();
    }

    public final ListAbsensiTahfidzContract.InteractorOutput getOutput() {
        return this.output;
    }

    public final void setOutput(ListAbsensiTahfidzContract.InteractorOutput output) {
        this.output = output;
    }

    @Override
    public void callGetDataAPI(Context context, SiswaRestModel restModel, String date, String waktu) {
        // The token is read on each call, so a token changed in the session applies to the next
        // request.
        String token = this.appSession.getToken(context);
        // Reads the current container once, so this call's observer joins whichever container was
        // current when the call began.
        CompositeDisposable disposable = this.disposable;
        // A missing token throws NullPointerException to the caller here, before any request is
        // built, and onFailedAPI is not called.
        Objects.requireNonNull(token);
        Observable<List<Siswa>> request = restModel.getJadwalPengampu(token, date, waktu);
        DisposableObserver<List<Siswa>> observer = new DisposableObserver<List<Siswa>>() {
            @Override
            public void onNext(List<Siswa> response) {
                // If the output is null when the list arrives, the result is silently dropped.
                ListAbsensiTahfidzContract.InteractorOutput output = getOutput();
                if (output != null) {
                    output.onSuccessGetData(response);
                }

            }

            @Override
            public void onError(Throwable e) {
                String message;
                int code;
                e.printStackTrace();
                // REST errors keep their own error code. A null message is replaced by the fixed
                // text "There is an error".
                if (e instanceof RestException) {
                    code = ((RestException) e).getErrorCode();
                    message = e.getMessage();
                    if (message == null) {
                        message = "There is an error";
                    }
                } else {
                    // Any other throwable gets code 999. Here String.valueOf turns a null message
                    // into the text "null" rather than the fallback used for REST errors.
                    message = String.valueOf(e.getMessage());
                    code = 999;
                }

                ListAbsensiTahfidzContract.InteractorOutput output = getOutput();
                if (output != null) {
                    output.onFailedAPI(code, message);
                }

            }

            // Success is signalled only in onNext, so a stream that completes without emitting
            // reports neither success nor failure.
            @Override
            public void onComplete() {
            }
        };
        request.subscribeWith(observer);
        // The observer is added after subscribing. If onDestroy has already disposed the
        // container, RxJava's add disposes the observer at once, which cancels the request.
        disposable.add(observer);
    }

    @Override
    public void callAbsenAPI(Context context, SiswaRestModel restModel, String staff, String status, String date, String waktu) {
        String token = this.appSession.getToken(context);
        CompositeDisposable disposable = this.disposable;
        Objects.requireNonNull(token);
        Observable<Message> request = restModel.getAbsenPengampuTahfidz(token, staff, status, date, waktu);
        DisposableObserver<Message> observer = new DisposableObserver<Message>() {
            @Override
            public void onNext(Message response) {
                // The returned Message is not inspected. Any emission counts as success.
                ListAbsensiTahfidzContract.InteractorOutput output = getOutput();
                if (output != null) {
                    output.onSuccessGetAbsen();
                }

            }

            @Override
            public void onError(Throwable e) {
                String message;
                int code;
                e.printStackTrace();
                if (e instanceof RestException) {
                    code = ((RestException) e).getErrorCode();
                    message = e.getMessage();
                    if (message == null) {
                        message = "There is an error";
                    }
                } else {
                    message = String.valueOf(e.getMessage());
                    code = 999;
                }

                ListAbsensiTahfidzContract.InteractorOutput output = getOutput();
                if (output != null) {
                    output.onFailedAPI(code, message);
                }

            }

            @Override
            public void onComplete() {
            }
        };
        request.subscribeWith(observer);
        disposable.add(observer);
    }

    @Override
    public void callAbsenGuruAPI(Context context, SiswaRestModel restModel, String date, String waktu) {
        String token = this.appSession.getToken(context);
        CompositeDisposable disposable = this.disposable;
        Objects.requireNonNull(token);
        Observable<Message> request = restModel.getAbsenPengampu(token, date, waktu);
        DisposableObserver<Message> observer = new DisposableObserver<Message>() {
            @Override
            public void onNext(Message response) {
                ListAbsensiTahfidzContract.InteractorOutput output = getOutput();
                if (output != null) {
                    output.onSuccessGetAbsen();
                }

            }

            @Override
            public void onError(Throwable e) {
                String message;
                int code;
                e.printStackTrace();
                if (e instanceof RestException) {
                    code = ((RestException) e).getErrorCode();
                    message = e.getMessage();
                    if (message == null) {
                        message = "There is an error";
                    }
                } else {
                    message = String.valueOf(e.getMessage());
                    code = 999;
                }

                ListAbsensiTahfidzContract.InteractorOutput output = getOutput();
                if (output != null) {
                    output.onFailedAPI(code, message);
                }

            }

            @Override
            public void onComplete() {
            }
        };
        request.subscribeWith(observer);
        disposable.add(observer);
    }

    @Override
    public void callGetSantriAPI(Context context, SiswaRestModel restModel, String nis, String id_kelas) {
        String token = this.appSession.getToken(context);
        CompositeDisposable disposable = this.disposable;
        Objects.requireNonNull(token);
        Observable<Message> request = restModel.getSantriTahfidz(token, nis, id_kelas);
        DisposableObserver<Message> observer = new DisposableObserver<Message>() {
            @Override
            public void onNext(Message response) {
                ListAbsensiTahfidzContract.InteractorOutput output = getOutput();
                if (output != null) {
                    output.onSuccessGetAbsen();
                }

            }

            @Override
            public void onError(Throwable e) {
                String message;
                int code;
                e.printStackTrace();
                if (e instanceof RestException) {
                    code = ((RestException) e).getErrorCode();
                    message = e.getMessage();
                    if (message == null) {
                        message = "There is an error";
                    }
                } else {
                    message = String.valueOf(e.getMessage());
                    code = 999;
                }

                ListAbsensiTahfidzContract.InteractorOutput output = getOutput();
                if (output != null) {
                    output.onFailedAPI(code, message);
                }

            }

            @Override
            public void onComplete() {
            }
        };
        request.subscribeWith(observer);
        disposable.add(observer);
    }

    @Override
    public void callHapusSantriAPI(Context context, SiswaRestModel restModel, String nis, String id_kelas) {
        String token = this.appSession.getToken(context);
        CompositeDisposable disposable = this.disposable;
        Objects.requireNonNull(token);
        Observable<Message> request = restModel.getDeleteHalaqah(token, nis, id_kelas);
        DisposableObserver<Message> observer = new DisposableObserver<Message>() {
            @Override
            public void onNext(Message response) {
                ListAbsensiTahfidzContract.InteractorOutput output = getOutput();
                if (output != null) {
                    output.onSuccessGetAbsen();
                }

            }

            @Override
            public void onError(Throwable e) {
                String message;
                int code;
                e.printStackTrace();
                if (e instanceof RestException) {
                    code = ((RestException) e).getErrorCode();
                    message = e.getMessage();
                    if (message == null) {
                        message = "There is an error";
                    }
                } else {
                    message = String.valueOf(e.getMessage());
                    code = 999;
                }

                ListAbsensiTahfidzContract.InteractorOutput output = getOutput();
                if (output != null) {
                    output.onFailedAPI(code, message);
                }

            }

            @Override
            public void onComplete() {
            }
        };
        request.subscribeWith(observer);
        disposable.add(observer);
    }

    @Override
    public void onDestroy() {
        // The container stays disposed afterwards, so any later call starts a request whose
        // observer is disposed as soon as it is added.
        this.disposable.dispose();
    }

    @Override
    public void onRestartDisposable() {
        // Drop the old subscriptions and start over with a fresh container.
        this.disposable.dispose();
        // Unlike onDestroy, this leaves the interactor usable, because calls made afterwards are
        // tracked by the new container.
        this.disposable = new CompositeDisposable();
    }
}
