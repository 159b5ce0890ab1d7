/*
 * Sends the attendance screen's REST requests through SiswaRestModel and passes each outcome to
 * InteractorOutput. Each call fetches the session token, subscribes a DisposableObserver to the
 * returned Observable and adds it to one CompositeDisposable. onDestroy cancels all pending
 * requests at once, and onRestartDisposable provides a fresh container afterwards. All five calls
 * share one error mapping. Only callGetDataAPI delivers data; the other four signal
 * onSuccessGetAbsen.
 */
package id.ralrivik.android.feature.santriPuasa.absensi;

import android.content.Context;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;

import app.util.AppUtils;

import id.ralrivik.android.models.Message;
import id.ralrivik.android.models.siswa.Siswa;
import id.ralrivik.android.models.siswa.SiswaRestModel;
import id.ralrivik.android.rest.entity.RestException;
import id.ralrivik.android.utils.AppSession;

import java.util.List;
import java.util.Objects;

public final class ListAbsensiPuasaInteractor implements ListAbsensiPuasaContract.Interactor {

    private final AppSession appSession;
    /**
     * Not final because onRestartDisposable replaces it. A disposed CompositeDisposable at once
     * disposes anything added later, so requests made after onDestroy need the restart first.
     */
    private CompositeDisposable disposable;
    /**
     * Read through getOutput inside each callback. Calling setOutput(null) stops results reaching
     * the presenter but does not cancel the request.
     */
    private ListAbsensiPuasaContract.InteractorOutput output;

    public ListAbsensiPuasaInteractor(ListAbsensiPuasaContract.InteractorOutput interactorOutput) {
        this.output = interactorOutput;
        this.disposable = new CompositeDisposable();
        this.appSession = new AppSession();
    }

    @Override
    public void callAbsenAPI(Context context, SiswaRestModel siswaRestModel, String nis, String id_kelas, String status, String date, String id_puasa) {
        // A missing token throws NullPointerException here, before any request is built.
        String token = this.appSession.getToken(context);
        Objects.requireNonNull(token);
        Observable<Message> request = siswaRestModel.getAbsenPuasa(token, nis, id_kelas, status, date, id_puasa);
        // No scheduler is applied here, so the callbacks run on whatever threads the Observable
        // from SiswaRestModel uses.
        io.reactivex.observers.DisposableObserver<Message> observer = new io.reactivex.observers.DisposableObserver<Message>() {
            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                int errorCode;
                String message;
                // A RestException keeps its own code; any other throwable gets 999. Example: a
                // RestException with code 401 and a null message gives (401, "There is an error").
                // An exception with message "timeout" gives (999, "timeout"), and one with no
                // message gives (999, "null"), since String.valueOf turns null into that text.
                if (e instanceof RestException) {
                    errorCode = ((RestException) e).getErrorCode();
                    message = e.getMessage();
                    if (message == null) {
                        message = "There is an error";
                    }
                } else {
                    message = String.valueOf(e.getMessage());
                    errorCode = 999;
                }
                ListAbsensiPuasaContract.InteractorOutput output = ListAbsensiPuasaInteractor.this.getOutput();
                if (output != null) {
                    output.onFailedAPI(errorCode, message);
                }
            }

            @Override
            public void onNext(Message response) {
                ListAbsensiPuasaContract.InteractorOutput output = ListAbsensiPuasaInteractor.this.getOutput();
                if (output != null) {
                    // The Message body is not inspected; any emitted Message counts as success.
                    output.onSuccessGetAbsen();
                }
            }

            @Override
            public void onComplete() {
            }
        };
        // subscribeWith starts the request at once. Adding the observer to the container
        // afterwards lets onDestroy cancel it while it is still in flight.
        request.subscribeWith(observer);
        this.disposable.add(observer);
    }

    @Override
    public void callAbsenGuruAPI(Context context, SiswaRestModel siswaRestModel, String date, String id_puasa) {
        String token = this.appSession.getToken(context);
        Objects.requireNonNull(token);
        // Teacher attendance sends only the token, the date and the fasting id, with no student.
        Observable<Message> request = siswaRestModel.getAbsenPengampu(token, date, id_puasa);
        io.reactivex.observers.DisposableObserver<Message> observer = new io.reactivex.observers.DisposableObserver<Message>() {
            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                int errorCode;
                String message;
                if (e instanceof RestException) {
                    errorCode = ((RestException) e).getErrorCode();
                    message = e.getMessage();
                    if (message == null) {
                        message = "There is an error";
                    }
                } else {
                    message = String.valueOf(e.getMessage());
                    errorCode = 999;
                }
                ListAbsensiPuasaContract.InteractorOutput output = ListAbsensiPuasaInteractor.this.getOutput();
                if (output != null) {
                    output.onFailedAPI(errorCode, message);
                }
            }

            @Override
            public void onNext(Message response) {
                ListAbsensiPuasaContract.InteractorOutput output = ListAbsensiPuasaInteractor.this.getOutput();
                if (output != null) {
                    output.onSuccessGetAbsen();
                }
            }

            @Override
            public void onComplete() {
            }
        };
        request.subscribeWith(observer);
        this.disposable.add(observer);
    }

    @Override
    public void callGetDataAPI(Context context, SiswaRestModel siswaRestModel, String date, String id_puasa) {
        String token = this.appSession.getToken(context);
        Objects.requireNonNull(token);
        // Fetches the student rows for the date and fasting id; each emitted list is passed
        // unchanged to onSuccessGetData.
        Observable<List<Siswa>> request = siswaRestModel.getJadwalPuasa(token, date, id_puasa);
        io.reactivex.observers.DisposableObserver<List<Siswa>> observer = new io.reactivex.observers.DisposableObserver<List<Siswa>>() {
            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                int errorCode;
                String message;
                if (e instanceof RestException) {
                    errorCode = ((RestException) e).getErrorCode();
                    message = e.getMessage();
                    if (message == null) {
                        message = "There is an error";
                    }
                } else {
                    message = String.valueOf(e.getMessage());
                    errorCode = 999;
                }
                ListAbsensiPuasaContract.InteractorOutput output = ListAbsensiPuasaInteractor.this.getOutput();
                if (output != null) {
                    output.onFailedAPI(errorCode, message);
                }
            }

            @Override
            public void onNext(List<Siswa> response) {
                ListAbsensiPuasaContract.InteractorOutput output = ListAbsensiPuasaInteractor.this.getOutput();
                if (output != null) {
                    output.onSuccessGetData(response);
                }
            }

            @Override
            public void onComplete() {
            }
        };
        request.subscribeWith(observer);
        this.disposable.add(observer);
    }

    @Override
    public void callGetSantriAPI(Context context, SiswaRestModel siswaRestModel, String nis, String id_kelas) {
        String token = this.appSession.getToken(context);
        Objects.requireNonNull(token);
        // Sends nis and id_kelas to getSantriTahfidz. Success reuses onSuccessGetAbsen, so the
        // receiver cannot tell this result from an attendance result.
        Observable<Message> request = siswaRestModel.getSantriTahfidz(token, nis, id_kelas);
        io.reactivex.observers.DisposableObserver<Message> observer = new io.reactivex.observers.DisposableObserver<Message>() {
            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                int errorCode;
                String message;
                if (e instanceof RestException) {
                    errorCode = ((RestException) e).getErrorCode();
                    message = e.getMessage();
                    if (message == null) {
                        message = "There is an error";
                    }
                } else {
                    message = String.valueOf(e.getMessage());
                    errorCode = 999;
                }
                ListAbsensiPuasaContract.InteractorOutput output = ListAbsensiPuasaInteractor.this.getOutput();
                if (output != null) {
                    output.onFailedAPI(errorCode, message);
                }
            }

            @Override
            public void onNext(Message response) {
                ListAbsensiPuasaContract.InteractorOutput output = ListAbsensiPuasaInteractor.this.getOutput();
                if (output != null) {
                    output.onSuccessGetAbsen();
                }
            }

            @Override
            public void onComplete() {
            }
        };
        request.subscribeWith(observer);
        this.disposable.add(observer);
    }

    @Override
    public void callHapusSantriAPI(Context context, SiswaRestModel siswaRestModel, String nis, String id_kelas) {
        String token = this.appSession.getToken(context);
        Objects.requireNonNull(token);
        // Sends nis and id_kelas to getDeleteHalaqah, with the same success and error handling as
        // the other Message calls.
        Observable<Message> request = siswaRestModel.getDeleteHalaqah(token, nis, id_kelas);
        io.reactivex.observers.DisposableObserver<Message> observer = new io.reactivex.observers.DisposableObserver<Message>() {
            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                int errorCode;
                String message;
                if (e instanceof RestException) {
                    errorCode = ((RestException) e).getErrorCode();
                    message = e.getMessage();
                    if (message == null) {
                        message = "There is an error";
                    }
                } else {
                    message = String.valueOf(e.getMessage());
                    errorCode = 999;
                }
                ListAbsensiPuasaContract.InteractorOutput output = ListAbsensiPuasaInteractor.this.getOutput();
                if (output != null) {
                    output.onFailedAPI(errorCode, message);
                }
            }

            @Override
            public void onNext(Message response) {
                ListAbsensiPuasaContract.InteractorOutput output = ListAbsensiPuasaInteractor.this.getOutput();
                if (output != null) {
                    output.onSuccessGetAbsen();
                }
            }

            @Override
            public void onComplete() {
            }
        };
        request.subscribeWith(observer);
        this.disposable.add(observer);
    }

    public final ListAbsensiPuasaContract.InteractorOutput getOutput() {
        return this.output;
    }

    @Override
    public void onDestroy() {
        // Cancels every tracked request, so results of cancelled requests never reach the output.
        this.disposable.dispose();
    }

    @Override
    public void onRestartDisposable() {
        // The returned container replaces the field, so later requests are added to it.
        this.disposable = AppUtils.disposeAndRecreate(this.disposable);
    }

    public final void setOutput(ListAbsensiPuasaContract.InteractorOutput interactorOutput) {
        this.output = interactorOutput;
    }
}
