/*
 * Runs the two network calls of the assessment list screen: loading the records for a date range
 * and deleting one record. Each outcome goes to the output set in the constructor or by setOutput.
 * Each call reads the session token, subscribes an observer to the observable from
 * TahfidzRestModel and adds that observer to the shared CompositeDisposable. onDestroy disposes
 * that container, and onRestartDisposable swaps in a new one so later calls can be tracked again.
 * Errors from both calls become a code and a message in the same way.
 */
package id.ralrivik.android.feature.kepengasuhan.penilaian.list;

import android.content.Context;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;

import id.ralrivik.android.models.Message;
import id.ralrivik.android.models.tahfidz.Tahfidz;
import id.ralrivik.android.models.tahfidz.TahfidzRestModel;
import id.ralrivik.android.rest.entity.RestException;
import id.ralrivik.android.utils.AppSession;

import java.util.List;

public final class ListPenilaianKepengasuhanInteractor implements ListPenilaianKepengasuhanContract.Interactor {
    /**
     * Read through getOutput inside each callback, so a later setOutput(null) stops results from
     * reaching the old receiver.
     */
    private ListPenilaianKepengasuhanContract.InteractorOutput output;
    /**
     * Replaced with a new instance by onRestartDisposable. onDestroy only calls dispose() on the current
     * instance and does not replace it.
     */
    private CompositeDisposable disposable;
    private final AppSession appSession;

    public ListPenilaianKepengasuhanInteractor(ListPenilaianKepengasuhanContract.InteractorOutput output) {
        this.output = output;
        this.disposable = new CompositeDisposable();
        this.appSession = new AppSession();
    }

    @Override
    public void callGetDataAPI(Context context, TahfidzRestModel restModel, String awal, String akhir) {
        String token = appSession.getToken(context);
        // The observer goes into the container current at this moment. If onDestroy already
        // disposed that container, RxJava disposes the observer on add and its later results are
        // dropped.
        CompositeDisposable disp = disposable;
        Observable<List<Tahfidz>> observable = restModel.getKepengasuhanPenilaian(token,awal,akhir);
        DisposableObserver<List<Tahfidz>> observer = new DisposableObserver<List<Tahfidz>>() {
            @Override
            public void onError(Throwable e) {
                e.printStackTrace();

                int code;
                String message;
                // A RestException keeps its own error code and falls back to a fixed text when it
                // has no message. Any other error gets code 999 and String.valueOf of its message,
                // so an exception without a message is reported as the text "null".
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

                // The output is looked up when the callback runs and is skipped when null.
                ListPenilaianKepengasuhanContract.InteractorOutput output = getOutput();
                if (output != null) {
                    output.onFailedAPI(code, message);
                }
            }

            @Override
            public void onNext(List<Tahfidz> response) {
                ListPenilaianKepengasuhanContract.InteractorOutput output = getOutput();
                if (output != null) {
                    output.onSuccessGetData(response);
                }
            }

            @Override
            public void onComplete() {

            }
        };
        // Subscribing happens before the add below, so a source that emits at once can deliver
        // results before the observer is tracked.
        observable.subscribeWith(observer);
        disp.add(observer);
    }

    @Override
    public void callHapusPenilaianAPI(Context context, TahfidzRestModel restModel, String awal, String akhir, String id) {
        String token = appSession.getToken(context);
        CompositeDisposable disp = disposable;
        // The same range passed to the list call is sent along with the id of the record to
        // delete.
        Observable<Message> observable = restModel.getPenilaianKepengasuhanDelete(token,awal,akhir,id);
        DisposableObserver<Message> observer = new DisposableObserver<Message>() {
            @Override
            public void onError(Throwable e) {
                e.printStackTrace();

                int code;
                String message;
                // Same mapping as in callGetDataAPI: the RestException code and message, or 999
                // and the message text.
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

                ListPenilaianKepengasuhanContract.InteractorOutput output = getOutput();
                if (output != null) {
                    output.onFailedAPI(code, message);
                }
            }

            @Override
            public void onNext(Message response) {
                ListPenilaianKepengasuhanContract.InteractorOutput output = getOutput();
                if (output != null) {
                    // Only the text of the server's Message is passed on.
                    output.onSuccessDeleteData(response.getMessage());
                }
            }

            @Override
            public void onComplete() {

            }
        };
        observable.subscribeWith(observer);
        disp.add(observer);
    }

    public final ListPenilaianKepengasuhanContract.InteractorOutput getOutput() {
        return output;
    }

    @Override
    public void onDestroy() {
        // The container is not replaced, so calls made after this without onRestartDisposable are
        // disposed as soon as they are added.
        disposable.dispose();
    }

    @Override
    public void onRestartDisposable() {
        // Dispose the current subscriptions and start with a fresh container
        disposable.dispose();
        // A fresh container is needed because a disposed CompositeDisposable does not keep new
        // observers running.
        disposable = new CompositeDisposable();
    }

    public final void setOutput(ListPenilaianKepengasuhanContract.InteractorOutput interactorOutput) {
        this.output = interactorOutput;
    }
}
