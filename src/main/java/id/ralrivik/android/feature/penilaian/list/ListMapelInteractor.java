/*
 * Fetches the Jadwal list for one id through JadwalRestModel.getMapel, using the stored session
 * token, and relays the results to the InteractorOutput. The request's subscription joins a
 * CompositeDisposable, so onDestroy cancels it, and onRestartDisposable cancels all subscriptions
 * and installs a new container for later calls.
 */
package id.ralrivik.android.feature.penilaian.list;

import android.content.Context;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;

import id.ralrivik.android.models.jadwal.Jadwal;
import id.ralrivik.android.models.jadwal.JadwalRestModel;
import id.ralrivik.android.rest.entity.RestException;
import id.ralrivik.android.utils.AppSession;

import java.util.List;
import java.util.Objects;

public final class ListMapelInteractor implements ListMapelContract.Interactor {

    private ListMapelContract.InteractorOutput output;
    /**
     * Replaced in onRestartDisposable because a disposed CompositeDisposable would dispose
     * anything added to it later at once.
     */
    private CompositeDisposable disposable = new CompositeDisposable();
    private final AppSession appSession = new AppSession();

    public ListMapelInteractor(ListMapelContract.InteractorOutput output) {
        this.output = output;
    }

    @Override
    public void callGetDataAPI(Context context, JadwalRestModel restModel,
                               String id) {
        // A missing token makes requireNonNull throw on the calling thread before any request
        // starts.
        String token = appSession.getToken(context);
        disposable.add(restModel
                .getMapel(Objects.requireNonNull(token), id)
                .subscribeWith(new DisposableObserver<List<Jadwal>>() {
                    @Override
                    public void onComplete() {}

                    @Override
                    public void onNext(List<Jadwal> response) {
                        // The output is read at delivery time, so clearing it with setOutput(null)
                        // drops late responses.
                        ListMapelContract.InteractorOutput output = getOutput();
                        if (output != null) {
                            output.onSuccessGetData(response);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // Errors that are not a RestException report code 999 and the
                        // String.valueOf of their message, which gives "null" when there is no
                        // message.
                        int errorCode = 999;
                        String msg = String.valueOf(e.getMessage());
                        if (e instanceof RestException) {
                            errorCode = ((RestException) e).getErrorCode();
                            // A RestException keeps its own code, and a null message becomes a
                            // default text.
                            msg = e.getMessage() != null ? e.getMessage() : "There is an error";
                        }
                        ListMapelContract.InteractorOutput output = getOutput();
                        if (output != null) {
                            output.onFailedAPI(errorCode, msg);
                        }
                    }
                })
        );
    }

    public final ListMapelContract.InteractorOutput getOutput() {
        return output;
    }

    public final void setOutput(ListMapelContract.InteractorOutput output) {
        this.output = output;
    }

    @Override
    public void onDestroy() {
        disposable.dispose();
    }

    @Override
    public void onRestartDisposable() {
        // Current requests are cancelled first, then a fresh container is swapped in so that new
        // calls are not disposed immediately.
        disposable.dispose();
        disposable = new CompositeDisposable();
    }
}
