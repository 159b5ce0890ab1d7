/*
 * Runs three REST calls through SiswaRestModel, each with the session token, and sends each result
 * to the InteractorOutput. Every call subscribes a DisposableObserver and adds it to one
 * CompositeDisposable, so onDestroy or onRestartDisposable can cancel requests still in flight.
 * All three map errors the same way: a RestException gives its own code and message, with a fixed
 * text when the message is null, and any other error gives code 999. The output is read when a
 * result arrives, so a null output drops the result quietly.
 */
package id.ralrivik.android.feature.keuangan.ambilTabungan;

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

public final class ListAmbilTabunganInteractor implements ListAmbilTabunganContract.Interactor {
    private final AppSession appSession;
    /**
     * Nullable and replaceable through setOutput; every delivery checks it for null first.
     */
    private ListAmbilTabunganContract.InteractorOutput output;

    /**
     * Not final because onRestartDisposable swaps in a new container. After onDestroy the old one
     * stays disposed, and RxJava disposes anything added to a disposed CompositeDisposable at
     * once, so later calls are cancelled until a restart.
     */
    private CompositeDisposable disposable;

    public ListAmbilTabunganInteractor(ListAmbilTabunganContract.InteractorOutput output) {
        this.output = output;
        this.disposable = new CompositeDisposable();
        this.appSession = new AppSession();
    }

    @Override
    public void callGetDataAPI(Context context, SiswaRestModel restModel, String jenis) {
        // The token must exist: the requireNonNull below throws before any request is built when
        // there is no session token.
        String token = appSession.getToken(context);
        CompositeDisposable compositeDisposable = disposable;
        Objects.requireNonNull(token);
        Observable<List<Siswa>> restObservable = restModel.getDataKeuangan(token, jenis);
        DisposableObserver<List<Siswa>> observer = new DisposableObserver<List<Siswa>>() {
            @Override
            public void onComplete() {
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                int code;
                String message;
                if (e instanceof RestException) {
                    RestException restException = (RestException) e;
                    code = restException.getErrorCode();
                    message = e.getMessage();
                    if (message == null) {
                        message = "There is an error";
                    }
                } else {
                    // String.valueOf turns a null message into the text "null" rather than leaving
                    // it null.
                    message = String.valueOf(e.getMessage());
                    code = 999;
                }
                ListAmbilTabunganContract.InteractorOutput output = getOutput();
                if (output != null) {
                    output.onFailedAPI(code, message);
                }
            }

            @Override
            public void onNext(List<Siswa> listState) {
                ListAmbilTabunganContract.InteractorOutput output = getOutput();
                if (output != null) {
                    output.onSuccessGetData(listState);
                }
            }
        };
        // Subscribing starts the request; the observer is then added so it can be cancelled with
        // the rest.
        restObservable.subscribeWith(observer);
        compositeDisposable.add(observer);
    }

    @Override
    public void callGetSantriAPI(Context context, SiswaRestModel restModel, String id_siswa, String jenis, String transaksi, String catatan) {
        String token = appSession.getToken(context);
        CompositeDisposable compositeDisposable = disposable;
        Objects.requireNonNull(token);
        // Only success matters here: onNext ignores the Message content and just signals
        // onSuccessGetInsert.
        Observable<Message> restObservable = restModel.getTransaksiSantri(token, id_siswa, jenis, transaksi, catatan);
        DisposableObserver<Message> observer = new DisposableObserver<Message>() {
            @Override
            public void onComplete() {
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                int code;
                String message;
                if (e instanceof RestException) {
                    RestException restException = (RestException) e;
                    code = restException.getErrorCode();
                    message = e.getMessage();
                    if (message == null) {
                        message = "There is an error";
                    }
                } else {
                    message = String.valueOf(e.getMessage());
                    code = 999;
                }
                ListAmbilTabunganContract.InteractorOutput output = getOutput();
                if (output != null) {
                    output.onFailedAPI(code, message);
                }
            }

            @Override
            public void onNext(Message listState) {
                ListAmbilTabunganContract.InteractorOutput output = getOutput();
                if (output != null) {
                    output.onSuccessGetInsert();
                }
            }
        };
        restObservable.subscribeWith(observer);
        compositeDisposable.add(observer);
    }

    @Override
    public void callGetSantriSearchAPI(Context context, SiswaRestModel restModel, String search, String jenis) {
        String token = appSession.getToken(context);
        CompositeDisposable compositeDisposable = disposable;
        Objects.requireNonNull(token);
        // Uses the same token check and error mapping as callGetDataAPI; only the endpoint and the
        // output method differ.
        Observable<List<Siswa>> restObservable = restModel.getSantriTransaksiSearch(token, search, jenis);
        DisposableObserver<List<Siswa>> observer = new DisposableObserver<List<Siswa>>() {
            @Override
            public void onComplete() {
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                int code;
                String message;
                if (e instanceof RestException) {
                    RestException restException = (RestException) e;
                    code = restException.getErrorCode();
                    message = e.getMessage();
                    if (message == null) {
                        message = "There is an error";
                    }
                } else {
                    message = String.valueOf(e.getMessage());
                    code = 999;
                }
                ListAmbilTabunganContract.InteractorOutput output = getOutput();
                if (output != null) {
                    output.onFailedAPI(code, message);
                }
            }

            @Override
            public void onNext(List<Siswa> listState) {
                ListAmbilTabunganContract.InteractorOutput output = getOutput();
                if (output != null) {
                    // Search results go to onSuccessGetAbsen, not onSuccessGetData, so the
                    // presenter shows them in a dialog instead of the main list.
                    output.onSuccessGetAbsen(listState);
                }
            }
        };
        restObservable.subscribeWith(observer);
        compositeDisposable.add(observer);
    }

    public final ListAmbilTabunganContract.InteractorOutput getOutput() {
        return output;
    }

    @Override
    public void onDestroy() {
        // The container stays disposed, so calls made after this are cancelled as soon as they are
        // added.
        disposable.dispose();
    }

    @Override
    public void onRestartDisposable() {
        // dispose the current subscriptions and start a fresh container
        disposable.dispose();
        // Calls made from now on go into this new container, which the earlier disposal does not
        // touch.
        disposable = new CompositeDisposable();
    }

    public final void setOutput(ListAmbilTabunganContract.InteractorOutput output) {
        this.output = output;
    }
}
