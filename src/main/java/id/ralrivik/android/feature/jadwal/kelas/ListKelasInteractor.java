/*
 * Sends three attendance and schedule REST requests through a SiswaRestModel and reports each
 * outcome to a ListKelasContract.InteractorOutput. Each call method reads the session token,
 * subscribes a DisposableObserver to the model's observable, and then registers that observer in a
 * shared CompositeDisposable so onDestroy or onRestartDisposable can cancel pending requests.
 * Success goes to onSuccessGetAbsen or onSuccessGetData, and every failure becomes an error code
 * and message for onFailedAPI. The output is looked up when a result arrives, not when the request
 * starts, so swapping it with setOutput redirects later results.
 */
package id.ralrivik.android.feature.jadwal.kelas;

import android.content.Context;

import androidx.annotation.NonNull;

import io.reactivex.disposables.CompositeDisposable;

import io.reactivex.observers.DisposableObserver;

import org.jetbrains.annotations.NotNull;

import id.ralrivik.android.models.Message;
import id.ralrivik.android.models.siswa.Siswa;
import id.ralrivik.android.models.siswa.SiswaRestModel;
import id.ralrivik.android.rest.entity.RestException;
import id.ralrivik.android.utils.AppSession;

import java.util.List;
import java.util.Objects;

public final class ListKelasInteractor implements ListKelasContract.Interactor {

    /**
     * Receiver for results; when it is null, successes are dropped silently and errors are only
     * printed.
     */
    private ListKelasContract.InteractorOutput output;
    /**
     * Holds every observer started by the call methods; onRestartDisposable replaces it rather
     * than just clearing it.
     */
    private CompositeDisposable disposable;
    private final AppSession appSession;

    public ListKelasInteractor(ListKelasContract.InteractorOutput output) {
        this.output = output;
        this.disposable = new CompositeDisposable();
        this.appSession = new AppSession();
    }

    @Override
    public void callAbsenAPI(@NonNull Context context,  @NonNull SiswaRestModel restModel, @NonNull String nis, @NonNull String id_kelas, @NonNull String id_mapel, @NonNull String status){
        String token = appSession.getToken(context);
        // A missing session token throws NullPointerException here, before any request is made or
        // any observer is registered.
        Objects.requireNonNull(token);
        DisposableObserver<Message> observer = new DisposableObserver<Message>() {
            @Override
            public void onNext(@NotNull Message response) {
                ListKelasContract.InteractorOutput output = getOutput();
                if (output != null) {
                    output.onSuccessGetAbsen();
                    return;
                }
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onError(@NotNull Throwable e) {
                String error;
                int _errorCode;
                ListKelasContract.InteractorOutput outputFailed = getOutput();

                // Only a RestException carries a server error code; any other throwable is
                // reported with code 999.
                RestException restException = e instanceof RestException ? (RestException) e : null;

                if (restException != null) {
                    int tmpCode = restException.getErrorCode();
                    // Falls back to a fixed text when the RestException has no message.
                    String tmpMessage = e.getMessage() != null ? e.getMessage() : "There is an error";
                    _errorCode = tmpCode;
                    error = tmpMessage;

                }else{
                    _errorCode = 999;
                    // String.valueOf turns a missing message into the text "null" instead of
                    // passing null to onFailedAPI.
                    error = String.valueOf(e.getMessage());
                }
                e.printStackTrace();
                if (outputFailed != null) {
                    outputFailed.onFailedAPI(_errorCode, error);
                }

            }
        };

        // The observer is subscribed first and added afterwards; if onDestroy already disposed the
        // composite, add disposes the observer at once, so any result still pending is not
        // delivered.
        restModel.getAbsen(token,nis,id_kelas,id_mapel,status).subscribe((DisposableObserver<Message>) observer);
        disposable.add(observer);
    }

    /**
     * Uses the same token check, observer and error mapping as callAbsenAPI, but sends class,
     * subject and timetable ids to getAbsenGuru; success also ends in onSuccessGetAbsen, so the
     * output cannot tell the two requests apart.
     */
    @Override
    public void callAbsenGuruAPI(@NonNull Context context, @NonNull SiswaRestModel restModel, @NonNull String id_kelas, @NonNull String id_mapel, @NonNull String id_timetable){

        String token = appSession.getToken(context);
        Objects.requireNonNull(token);
        DisposableObserver<Message> observer = new DisposableObserver<Message>() {
            @Override
            public void onNext(@NotNull Message response) {
                ListKelasContract.InteractorOutput output = getOutput();
                if (output != null) {
                    output.onSuccessGetAbsen();
                    return;
                }
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onError(@NotNull Throwable e) {
                String error;
                int _errorCode;
                ListKelasContract.InteractorOutput outputFailed = getOutput();

                RestException restException = e instanceof RestException ? (RestException) e : null;

                if (restException != null) {
                    int tmpCode = restException.getErrorCode();
                    String tmpMessage = e.getMessage() != null ? e.getMessage() : "There is an error";
                    _errorCode = tmpCode;
                    error = tmpMessage;

                }else{
                    _errorCode = 999;
                    error = String.valueOf(e.getMessage());
                }
                e.printStackTrace();
                if (outputFailed != null) {
                    outputFailed.onFailedAPI(_errorCode, error);
                }

            }
        };

        restModel.getAbsenGuru(token,id_kelas,id_mapel,id_timetable).subscribe((DisposableObserver<Message>) observer);
        disposable.add(observer);
    }


    /**
     * Fetches a list of Siswa from getJadwal and hands it unchanged to onSuccessGetData; an empty
     * list is passed on as it is.
     */
    @Override
    public void callGetDataAPI(@NonNull Context context, @NonNull SiswaRestModel restModel, @NonNull String id_kelas, @NonNull String id_mapel, @NonNull String id_timetable){
        String token = appSession.getToken(context);
        Objects.requireNonNull(token);
        DisposableObserver<List<Siswa>> observer = new DisposableObserver<List<Siswa>>() {
            @Override
            public void onNext(@NotNull List<Siswa> response) {
                ListKelasContract.InteractorOutput output = getOutput();
                if (output != null) {
                    output.onSuccessGetData(response);
                    return;
                }
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onError(@NotNull Throwable e) {
                String error;
                int _errorCode;
                ListKelasContract.InteractorOutput outputFailed = getOutput();

                RestException restException = e instanceof RestException ? (RestException) e : null;

                if (restException != null) {
                    int tmpCode = restException.getErrorCode();
                    String tmpMessage = e.getMessage() != null ? e.getMessage() : "There is an error";
                    _errorCode = tmpCode;
                    error = tmpMessage;

                }else{
                    _errorCode = 999;
                    error = String.valueOf(e.getMessage());
                }
                e.printStackTrace();
                if (outputFailed != null) {
                    outputFailed.onFailedAPI(_errorCode, error);
                }

            }
        };

        restModel.getJadwal(token,id_kelas,id_mapel,id_timetable).subscribe((DisposableObserver<List<Siswa>>) observer);
        disposable.add(observer);
    }


    public final ListKelasContract.InteractorOutput getOutput() {
        return this.output;
    }

    public final void setOutput(ListKelasContract.InteractorOutput output) {
        this.output = output;
    }

    @Override
    public void onDestroy() {
        // Cancels all pending requests; the composite stays disposed, so observers from later
        // calls are disposed as soon as they are added.
        this.disposable.dispose();
    }

    @Override
    public void onRestartDisposable() {
        // Disposing and then replacing the composite cancels pending requests while still letting
        // new calls run, which a disposed composite would not allow.
        this.disposable.dispose();
        this.disposable = new CompositeDisposable();
    }

}
