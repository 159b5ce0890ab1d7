/*
 * Runs three REST calls: sending a status for one NIS, sending an absen request for an asrama, and
 * fetching an asrama's list of Siswa. Each call reads the session token and subscribes a
 * DisposableObserver to the observable the rest model returns. It then hands success, or an error
 * code and message, to the current output. All observers are held in one CompositeDisposable, so
 * onDestroy can stop every pending call; onRestartDisposable gives a fresh one.
 */
package id.ralrivik.android.feature.tabunganSantri.tabungan;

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

public final class ListTabunganInteractor implements ListTabunganContract.Interactor {
    /**
     * Callbacks read this when a result arrives, so a null output drops the result.
     */
    private ListTabunganContract.InteractorOutput output;
    private final AppSession appSession;
    /**
     * Not final because onRestartDisposable swaps in a new instance.
     */
    private CompositeDisposable disposable;

    public ListTabunganInteractor(ListTabunganContract.InteractorOutput output) {
        this.output = output;
        this.disposable = new CompositeDisposable();
        this.appSession = new AppSession();
    }

    @Override
    public void callAbsenAPI(Context context, SiswaRestModel restModel, String nis, String id_asrama, String status) {
        // requireNonNull makes a missing token throw to the caller before any request is built.
        String token = appSession.getToken(context);
        Observable<Message> absenObservable = restModel.getAbsenAsrama(
                Objects.requireNonNull(token),
                nis,
                id_asrama,
                status
        );
        DisposableObserver<Message> absenObserver = new DisposableObserver<Message>() {
            @Override
            public void onNext(Message response) {
                // The Message body is not inspected; any emitted value counts as success.
                if (getOutput() != null) {
                    getOutput().onSuccessGetAbsen();
                }
            }

            @Override
            public void onError(Throwable e) {
                // 999 is the code reported for any error that is not a RestException.
                int errorCode = 999;
                String errorMessage;
                e.printStackTrace();
                if (e instanceof RestException) {
                    errorCode = ((RestException) e).getErrorCode();
                    // A RestException without a message gets a fixed text; for other errors
                    // String.valueOf turns a null message into the text "null".
                    errorMessage = e.getMessage() != null ? e.getMessage() : "There is an error";
                } else {
                    errorMessage = String.valueOf(e.getMessage());
                }
                if (getOutput() != null) {
                    getOutput().onFailedAPI(errorCode, errorMessage);
                }
            }

            @Override
            public void onComplete() {

            }
        };

        // The request starts on subscribe, before the observer is tracked; adding it afterwards
        // still lets onDestroy dispose it.
        absenObservable.subscribe(absenObserver);
        disposable.add(absenObserver);
    }

    @Override
    public void callAbsenGuruAPI(Context context, SiswaRestModel restModel, String id_asrama) {
        // Same token check and error mapping as callAbsenAPI; only the request and its arguments
        // differ.
        String token = appSession.getToken(context);
        Observable<Message> absenObservable = restModel.getAbsenKeamanan(
                Objects.requireNonNull(token),
                id_asrama
        );
        DisposableObserver<Message> absenObserver = new DisposableObserver<Message>() {
            @Override
            public void onNext(Message response) {
                if (getOutput() != null) {
                    getOutput().onSuccessGetAbsen();
                }
            }

            @Override
            public void onError(Throwable e) {
                int errorCode = 999;
                String errorMessage;
                e.printStackTrace();
                if (e instanceof RestException) {
                    errorCode = ((RestException) e).getErrorCode();
                    errorMessage = e.getMessage() != null ? e.getMessage() : "There is an error";
                } else {
                    errorMessage = String.valueOf(e.getMessage());
                }
                if (getOutput() != null) {
                    getOutput().onFailedAPI(errorCode, errorMessage);
                }
            }

            @Override
            public void onComplete() {

            }
        };

        absenObservable.subscribe(absenObserver);
        disposable.add(absenObserver);
    }

    @Override
    public void callGetDataAPI(Context context, SiswaRestModel restModel, String id_asrama) {
        String token = appSession.getToken(context);
        Observable<List<Siswa>> tabunganObservable = restModel.getTabunganAsrama(
                Objects.requireNonNull(token),
                id_asrama
        );
        DisposableObserver<List<Siswa>> tabunganObserver = new DisposableObserver<List<Siswa>>() {
            @Override
            public void onNext(List<Siswa> response) {
                if (getOutput() != null) {
                    // The list is passed on as received, with no copy or filtering.
                    getOutput().onSuccessGetData(response);
                }
            }

            @Override
            public void onError(Throwable e) {
                int errorCode = 999;
                String errorMessage;
                e.printStackTrace();
                if (e instanceof RestException) {
                    errorCode = ((RestException) e).getErrorCode();
                    errorMessage = e.getMessage() != null ? e.getMessage() : "There is an error";
                } else {
                    errorMessage = String.valueOf(e.getMessage());
                }
                if (getOutput() != null) {
                    getOutput().onFailedAPI(errorCode, errorMessage);
                }
            }

            @Override
            public void onComplete() {

            }
        };

        tabunganObservable.subscribe(tabunganObserver);
        disposable.add(tabunganObserver);
    }

    public final ListTabunganContract.InteractorOutput getOutput() {
        return output;
    }

    @Override
    public void onDestroy() {
        // Stops every tracked call. A disposed CompositeDisposable also disposes anything added
        // later, so onRestartDisposable must run before new calls can be kept alive.
        disposable.dispose();
    }

    @Override
    public void onRestartDisposable() {
        // A disposed CompositeDisposable cannot take new subscriptions, so replace it
        disposable.dispose();
        disposable = new CompositeDisposable();
    }

    /**
     * Passing null detaches the receiver, and results that arrive afterwards are dropped.
     */
    public final void setOutput(ListTabunganContract.InteractorOutput output) {
        this.output = output;
    }
}
