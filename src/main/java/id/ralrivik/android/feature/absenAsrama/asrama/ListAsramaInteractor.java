/*
 * Runs the list screen's three REST calls and forwards each result to the current
 * InteractorOutput: fetching the Siswa list for an id_asrama, getAbsenAsrama and getAbsenKeamanan.
 * Each call reads the session token, subscribes a DisposableObserver to the Observable built by
 * SiswaRestModel, and keeps that observer in a shared CompositeDisposable. This lets onDestroy
 * cancel all of them at once. All three observers map errors the same way, and they drop their
 * results whenever output is null.
 */
package id.ralrivik.android.feature.absenAsrama.asrama;

import android.content.Context;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;

import kotlin.jvm.internal.Intrinsics;

import id.ralrivik.android.models.Message;
import id.ralrivik.android.models.siswa.Siswa;
import id.ralrivik.android.models.siswa.SiswaRestModel;
import id.ralrivik.android.rest.entity.RestException;
import id.ralrivik.android.utils.AppSession;

import java.util.List;

public final class ListAsramaInteractor implements ListAsramaContract.Interactor {
    /**
     * Not final, so setOutput can swap or clear it. The observers read it when each event arrives,
     * not when they subscribe.
     */
    private ListAsramaContract.InteractorOutput output;

    /**
     * Not final because onRestartDisposable replaces it after disposal.
     */
    private CompositeDisposable disposable;

    private final AppSession appSession;

    /**
     * Starts with an empty CompositeDisposable and its own AppSession for looking up the token.
     */
    public ListAsramaInteractor(ListAsramaContract.InteractorOutput output) {
        this.output = output;
        this.disposable = new CompositeDisposable();
        this.appSession = new AppSession();
    }

    @Override
    public void callAbsenAPI(Context context, SiswaRestModel restModel, String nis, String id_asrama, String status) {
        // The token is required: checkNotNull throws a NullPointerException when the session has
        // none, before any request is built.
        String token = this.appSession.getToken(context);
        CompositeDisposable compositeDisposable = this.disposable;
        Intrinsics.checkNotNull(token);
        Observable<Message> observable = restModel.getAbsenAsrama(token, nis, id_asrama, status);
        DisposableObserver<Message> o = new DisposableObserver<Message>() {
            public void onError(Throwable e) {
                String message;
                int errorCode;
                e.printStackTrace();
                // A RestException keeps its own code and message, and falls back to "There is an
                // error" when the message is null. Any other failure gets code 999 and
                // String.valueOf of its message, so an exception without a message yields the text
                // "null".
                if (e instanceof RestException) {
                    errorCode = ((RestException) e).getErrorCode();
                    message = e.getMessage();
                    if (message == null) {
                        message = "There is an error";
                    }
                } else {
                    errorCode = 999;
                    message = String.valueOf(e.getMessage());
                }
                // Read again at delivery time, so an output cleared with setOutput(null) drops the
                // result without reporting anything.
                ListAsramaContract.InteractorOutput output = ListAsramaInteractor.this.getOutput();
                if (output != null) {
                    output.onFailedAPI(errorCode, message);
                }
            }

            // The Message body is ignored; only the fact of success is reported.
            public void onNext(Message response) {
                ListAsramaContract.InteractorOutput output = ListAsramaInteractor.this.getOutput();
                if (output != null) {
                    output.onSuccessGetAbsen();
                }
            }

            // Nothing happens on completion, because success is already reported from onNext.
            public void onComplete() {
            }

        };
        // The observer is added after subscribing. If onDestroy has already disposed the
        // composite, add disposes the observer at once and no later events reach it.
        observable.subscribe(o);
        compositeDisposable.add(o);
    }

    /**
     * Same flow and error mapping as callAbsenAPI, but it calls getAbsenKeamanan and takes no nis
     * or status.
     */
    @Override
    public void callAbsenGuruAPI(Context context, SiswaRestModel restModel, String id_asrama) {
        String token = this.appSession.getToken(context);
        CompositeDisposable compositeDisposable = this.disposable;
        Intrinsics.checkNotNull(token);
        Observable<Message> observable = restModel.getAbsenKeamanan(token, id_asrama);
        DisposableObserver<Message> o = new DisposableObserver<Message>() {
            public void onError(Throwable e) {
                String message;
                int errorCode;
                e.printStackTrace();
                if (e instanceof RestException) {
                    errorCode = ((RestException) e).getErrorCode();
                    message = e.getMessage();
                    if (message == null) {
                        message = "There is an error";
                    }
                } else {
                    errorCode = 999;
                    message = String.valueOf(e.getMessage());
                }
                ListAsramaContract.InteractorOutput output = ListAsramaInteractor.this.getOutput();
                if (output != null) {
                    output.onFailedAPI(errorCode, message);
                }
            }

            public void onNext(Message response) {
                ListAsramaContract.InteractorOutput output = ListAsramaInteractor.this.getOutput();
                if (output != null) {
                    output.onSuccessGetAbsen();
                }
            }

            public void onComplete() {
            }

        };
        observable.subscribe(o);
        compositeDisposable.add(o);
    }

    /**
     * Fetches the Siswa list for id_asrama. onNext passes the list unchanged to onSuccessGetData,
     * where the presenter can hand it to the view.
     */
    @Override
    public void callGetDataAPI(Context context, SiswaRestModel restModel, String id_asrama) {
        String token = this.appSession.getToken(context);
        CompositeDisposable compositeDisposable = this.disposable;
        Intrinsics.checkNotNull(token);
        Observable<List<Siswa>> observable = restModel.getAsrama(token, id_asrama);
        DisposableObserver<List<Siswa>> o = new DisposableObserver<List<Siswa>>() {
            public void onError(Throwable e) {
                String message;
                int errorCode;
                e.printStackTrace();
                if (e instanceof RestException) {
                    errorCode = ((RestException) e).getErrorCode();
                    message = e.getMessage();
                    if (message == null) {
                        message = "There is an error";
                    }
                } else {
                    errorCode = 999;
                    message = String.valueOf(e.getMessage());
                }
                ListAsramaContract.InteractorOutput output = ListAsramaInteractor.this.getOutput();
                if (output != null) {
                    output.onFailedAPI(errorCode, message);
                }
            }

            public void onNext(List<Siswa> response) {
                ListAsramaContract.InteractorOutput output = ListAsramaInteractor.this.getOutput();
                if (output != null) {
                    output.onSuccessGetData(response);
                }
            }

            public void onComplete() {
            }

        };
        observable.subscribe(o);
        compositeDisposable.add(o);
    }

    public final ListAsramaContract.InteractorOutput getOutput() {
        return this.output;
    }

    /**
     * Cancels every pending call. Any call made afterwards needs onRestartDisposable first, or its
     * observer is disposed as soon as it is added.
     */
    @Override
    public void onDestroy() {
        this.disposable.dispose();
    }

    @Override
    public void onRestartDisposable() {
        // A disposed CompositeDisposable can't take new subscriptions, so replace it
        this.disposable.dispose();
        this.disposable = new CompositeDisposable();
    }

    /**
     * May be set to null to detach the receiver while requests are still running.
     */
    public final void setOutput(ListAsramaContract.InteractorOutput interactorOutput) {
        this.output = interactorOutput;
    }
}
