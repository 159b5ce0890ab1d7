/*
 * Runs the two backend requests of the health-record detail screen and passes each answer or
 * failure to its InteractorOutput. Both requests go through one subscribe helper. The helper keeps
 * every subscription in a shared CompositeDisposable and turns errors into a code and a message.
 * onDestroy disposes of that container, cancelling any request still running.
 */
package id.ralrivik.android.feature.kesehatanPegawai.detail;

import android.content.Context;

import java.util.Objects;

import id.ralrivik.android.models.kesehatan.KesehatanRestModel;
import id.ralrivik.android.rest.entity.RestException;
import id.ralrivik.android.utils.AppSession;
import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.observers.DisposableObserver;

/**
 * Fetches a staff health record's recap and sends its approval or rejection.
 */
public final class DetailInteractor implements DetailContract.Interactor {
    /**
     * Receives every success and failure from both requests.
     */
    private final DetailContract.InteractorOutput output;
    private final AppSession appSession = new AppSession();
    /**
     * Holds each request made here, so one dispose in onDestroy cancels them all.
     */
    private final CompositeDisposable disposable = new CompositeDisposable();

    public DetailInteractor(DetailContract.InteractorOutput output) {
        this.output = output;
    }

    @Override
    public void callRekapAPI(Context context, KesehatanRestModel model, String id_kesehatan) {
        // requireNonNull throws at once when no token is stored, so no request is made without
        // one.
        subscribe(model.getRekapPegawai(Objects.requireNonNull(appSession.getToken(context)), id_kesehatan), output::onSuccessGetData);
    }

    /** The answer's message is shown; the record is settled. */
    @Override
    public void callAproveDetailAPI(Context context, KesehatanRestModel model, String id_kesehatan, String value, String alasan) {
        subscribe(model.aprovePegawai(Objects.requireNonNull(appSession.getToken(context)), id_kesehatan, value, alasan),
                m -> output.onSuccessDeleteDetail(m.getMessage()));
    }

    /**
     * Subscribes to a request and routes the value to onNext and errors to onFailedAPI. The
     * subscription is added to the container so it can be cancelled later.
     */
    private <T> void subscribe(Observable<T> request, Consumer<T> onNext) {
        disposable.add(request.subscribeWith(new DisposableObserver<T>() {
            @Override
            public void onNext(T data) {
                // Consumer.accept declares a checked Exception, so any failure from it is rethrown
                // unchecked.
                try {
                    onNext.accept(data);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }

            @Override
            public void onError(Throwable e) {
                // A backend error keeps its code; anything else is reported as 999.
                if (e instanceof RestException) {
                    String message = e.getMessage();
                    // A RestException with no message is reported with a fixed English text, so
                    // the view never gets null from this branch.
                    output.onFailedAPI(((RestException) e).getErrorCode(), message == null ? "There is an error" : message);
                } else {
                    // String.valueOf turns a null message into the text "null" instead of passing
                    // null on.
                    output.onFailedAPI(999, String.valueOf(e.getMessage()));
                }
            }

            // Completion needs no action; every result is delivered in onNext.
            @Override
            public void onComplete() {
            }
        }));
    }

    @Override
    public void onDestroy() {
        // After dispose, RxJava disposes anything added to this container right away, so requests
        // started later never deliver.
        disposable.dispose();
    }
}
