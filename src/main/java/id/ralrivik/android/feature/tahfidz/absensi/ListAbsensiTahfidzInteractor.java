/*
 * Sends the attendance screen's network requests through SiswaRestModel and turns each result into
 * one InteractorOutput callback. Every call method first reads the session token, then builds a
 * DisposableObserver, subscribes it and adds it to the shared CompositeDisposable, so onDestroy
 * can cancel all pending requests at once. The list request reports onSuccessGetData, each of the
 * four message requests reports onSuccessGetAbsen, and any failure becomes onFailedAPI with a code
 * and text. The output field is checked before each callback, so setting it to null through
 * setOutput discards results that arrive late.
 */
package id.ralrivik.android.feature.tahfidz.absensi;

import android.content.Context;

import app.util.AppUtils;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;

import kotlin.jvm.internal.Intrinsics;

import id.ralrivik.android.models.Message;
import id.ralrivik.android.models.siswa.Siswa;
import id.ralrivik.android.models.siswa.SiswaRestModel;
import id.ralrivik.android.rest.entity.RestException;
import id.ralrivik.android.utils.AppSession;

import java.util.List;

public final class ListAbsensiTahfidzInteractor implements ListAbsensiTahfidzContract.Interactor {
    /**
     * Holds every observer that is still pending; it is not final because onRestartDisposable
     * replaces it.
     */
    private CompositeDisposable disposable;
    private final AppSession appSession;
    /**
     * Receiver of results; setOutput may set it to null.
     */
    private ListAbsensiTahfidzContract.InteractorOutput output;

    /**
     * Starts with an empty container and its own AppSession; the presenter passes itself as
     * output.
     */
    public ListAbsensiTahfidzInteractor(ListAbsensiTahfidzContract.InteractorOutput output) {
        this.output = output;
        this.disposable = new CompositeDisposable();
        this.appSession = new AppSession();
    }

    public final ListAbsensiTahfidzContract.InteractorOutput getOutput() {
        return this.output;
    }

    @Override
    public void onDestroy() {
        // Cancels every pending observer; in RxJava a disposed CompositeDisposable also disposes
        // anything added to it later, so observers added after this are disposed as soon as they
        // are added.
        this.disposable.dispose();
    }

    @Override
    public void onRestartDisposable() {
        // Puts in the container that disposeAndRecreate returns; each call method reads the field
        // again, so later requests are tracked in the new container.
        this.disposable = AppUtils.disposeAndRecreate(this.disposable);
    }

    public final void setOutput(ListAbsensiTahfidzContract.InteractorOutput interactorOutput) {
        this.output = interactorOutput;
    }

    @Override
    public void callGetDataAPI(Context context, SiswaRestModel restModel, String date, String waktu) {
        // The token comes from the stored session; if none is stored, checkNotNull below throws
        // before any request is made.
        String token = this.appSession.getToken(context);
        CompositeDisposable compositeDisposable = this.disposable;
        Intrinsics.checkNotNull(token);
        DisposableObserver<List<Siswa>> observer = new DisposableObserver<List<Siswa>>() {
            @Override
            public void onComplete() {
            }

            @Override
            public void onError(Throwable throwable) {
                throwable.printStackTrace();
                // 999 is the code for any failure that is not a RestException.
                int errorCode = 999;
                // If a failure that is not a RestException has no message, String.valueOf gives
                // the text "null"; a RestException with no message gets "There is an error"
                // instead, and a RestException with code 401 and message "Unauthorized" reports
                // (401, "Unauthorized").
                String message = String.valueOf(throwable.getMessage());
                if (throwable instanceof RestException) {
                    errorCode = ((RestException) throwable).getErrorCode();
                    message = throwable.getMessage();
                    if (message == null) {
                        message = "There is an error";
                    }
                }
                // The output is read when the failure arrives, so if setOutput has set it to null,
                // the error is dropped.
                ListAbsensiTahfidzContract.InteractorOutput output = ListAbsensiTahfidzInteractor.this.getOutput();
                if (output != null) {
                    output.onFailedAPI(errorCode, message);
                }
            }

            @Override
            public void onNext(List<Siswa> response) {
                ListAbsensiTahfidzContract.InteractorOutput output = ListAbsensiTahfidzInteractor.this.getOutput();
                if (output != null) {
                    // The list goes to the output unchanged, and an empty list still counts as
                    // success.
                    output.onSuccessGetData(response);
                }
            }
        };
        restModel.getJadwalTahfidz(token, date, waktu).subscribeWith(observer);
        // Added after subscribing, so onDestroy or onRestartDisposable can cancel it.
        compositeDisposable.add(observer);
    }

    /**
     * Records one student's status for the given date and waktu; token, error and tracking steps
     * match callGetDataAPI.
     */
    @Override
    public void callAbsenAPI(Context context, SiswaRestModel restModel, String nis, String id_kelas, String status, String date, String waktu) {
        String token = this.appSession.getToken(context);
        CompositeDisposable compositeDisposable = this.disposable;
        Intrinsics.checkNotNull(token);
        DisposableObserver<Message> observer = new DisposableObserver<Message>() {
            @Override
            public void onComplete() {
            }

            @Override
            public void onError(Throwable throwable) {
                throwable.printStackTrace();
                int errorCode = 999;
                String message = String.valueOf(throwable.getMessage());
                if (throwable instanceof RestException) {
                    errorCode = ((RestException) throwable).getErrorCode();
                    message = throwable.getMessage();
                    if (message == null) {
                        message = "There is an error";
                    }
                }
                ListAbsensiTahfidzContract.InteractorOutput output = ListAbsensiTahfidzInteractor.this.getOutput();
                if (output != null) {
                    output.onFailedAPI(errorCode, message);
                }
            }

            @Override
            public void onNext(Message response) {
                ListAbsensiTahfidzContract.InteractorOutput output = ListAbsensiTahfidzInteractor.this.getOutput();
                if (output != null) {
                    // The Message content is never read; its arrival alone reports success.
                    output.onSuccessGetAbsen();
                }
            }
        };
        restModel.getAbsenTahfidz(token, nis, id_kelas, status, date, waktu).subscribeWith(observer);
        compositeDisposable.add(observer);
    }

    /**
     * Sends nis and id_kelas through getSantriTahfidz; success uses the same onSuccessGetAbsen
     * signal as attendance, so the presenter handles both the same way.
     */
    @Override
    public void callGetSantriAPI(Context context, SiswaRestModel restModel, String nis, String id_kelas) {
        String token = this.appSession.getToken(context);
        CompositeDisposable compositeDisposable = this.disposable;
        Intrinsics.checkNotNull(token);
        DisposableObserver<Message> observer = new DisposableObserver<Message>() {
            @Override
            public void onComplete() {
            }

            @Override
            public void onError(Throwable throwable) {
                throwable.printStackTrace();
                int errorCode = 999;
                String message = String.valueOf(throwable.getMessage());
                if (throwable instanceof RestException) {
                    errorCode = ((RestException) throwable).getErrorCode();
                    message = throwable.getMessage();
                    if (message == null) {
                        message = "There is an error";
                    }
                }
                ListAbsensiTahfidzContract.InteractorOutput output = ListAbsensiTahfidzInteractor.this.getOutput();
                if (output != null) {
                    output.onFailedAPI(errorCode, message);
                }
            }

            @Override
            public void onNext(Message response) {
                ListAbsensiTahfidzContract.InteractorOutput output = ListAbsensiTahfidzInteractor.this.getOutput();
                if (output != null) {
                    output.onSuccessGetAbsen();
                }
            }
        };
        restModel.getSantriTahfidz(token, nis, id_kelas).subscribeWith(observer);
        compositeDisposable.add(observer);
    }

    /**
     * Sends only the date and waktu, with no student; results are handled as in callAbsenAPI.
     */
    @Override
    public void callAbsenGuruAPI(Context context, SiswaRestModel restModel, String date, String waktu) {
        String token = this.appSession.getToken(context);
        CompositeDisposable compositeDisposable = this.disposable;
        Intrinsics.checkNotNull(token);
        DisposableObserver<Message> observer = new DisposableObserver<Message>() {
            @Override
            public void onComplete() {
            }

            @Override
            public void onError(Throwable throwable) {
                throwable.printStackTrace();
                int errorCode = 999;
                String message = String.valueOf(throwable.getMessage());
                if (throwable instanceof RestException) {
                    errorCode = ((RestException) throwable).getErrorCode();
                    message = throwable.getMessage();
                    if (message == null) {
                        message = "There is an error";
                    }
                }
                ListAbsensiTahfidzContract.InteractorOutput output = ListAbsensiTahfidzInteractor.this.getOutput();
                if (output != null) {
                    output.onFailedAPI(errorCode, message);
                }
            }

            @Override
            public void onNext(Message response) {
                ListAbsensiTahfidzContract.InteractorOutput output = ListAbsensiTahfidzInteractor.this.getOutput();
                if (output != null) {
                    output.onSuccessGetAbsen();
                }
            }
        };
        restModel.getAbsenPengampu(token, date, waktu).subscribeWith(observer);
        compositeDisposable.add(observer);
    }

    /**
     * Sends nis and id_kelas through getDeleteHalaqah; success also comes back as
     * onSuccessGetAbsen, so the output cannot tell it from an attendance success.
     */
    @Override
    public void callHapusSantriAPI(Context context, SiswaRestModel restModel, String nis, String id_kelas) {
        String token = this.appSession.getToken(context);
        CompositeDisposable compositeDisposable = this.disposable;
        Intrinsics.checkNotNull(token);
        DisposableObserver<Message> observer = new DisposableObserver<Message>() {
            @Override
            public void onComplete() {
            }

            @Override
            public void onError(Throwable throwable) {
                throwable.printStackTrace();
                int errorCode = 999;
                String message = String.valueOf(throwable.getMessage());
                if (throwable instanceof RestException) {
                    errorCode = ((RestException) throwable).getErrorCode();
                    message = throwable.getMessage();
                    if (message == null) {
                        message = "There is an error";
                    }
                }
                ListAbsensiTahfidzContract.InteractorOutput output = ListAbsensiTahfidzInteractor.this.getOutput();
                if (output != null) {
                    output.onFailedAPI(errorCode, message);
                }
            }

            @Override
            public void onNext(Message response) {
                ListAbsensiTahfidzContract.InteractorOutput output = ListAbsensiTahfidzInteractor.this.getOutput();
                if (output != null) {
                    output.onSuccessGetAbsen();
                }
            }
        };
        restModel.getDeleteHalaqah(token, nis, id_kelas).subscribeWith(observer);
        compositeDisposable.add(observer);
    }
}
