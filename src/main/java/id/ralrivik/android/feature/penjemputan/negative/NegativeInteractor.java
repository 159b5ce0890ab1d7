/*
 * Runs this screen's two pickup-list network requests and forwards their outcome to an output
 * listener. Each call reads the session token, asks the rest model for an Observable and
 * subscribes an observer that maps errors to a code and message. The observer is registered in a
 * shared CompositeDisposable so onDestroy can cancel everything still in flight. Results go to
 * onSuccessGetData or onSuccessByBarcode and failures go to onFailedAPI, each skipped when the
 * output is null. After onDestroy, onRestartDisposable must run before new calls, since adding to
 * a disposed composite disposes the observer at once.
 */
package id.ralrivik.android.feature.penjemputan.negative;

import android.content.Context;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;

import id.ralrivik.android.models.penjemputan.Penjemputan;
import id.ralrivik.android.models.penjemputan.PenjemputanRestModel;
import id.ralrivik.android.rest.entity.RestException;
import id.ralrivik.android.utils.AppSession;

import java.util.List;

public final class NegativeInteractor implements NegativeContract.Interactor {
    private final AppSession appSession;
    /**
     * Not final because onRestartDisposable swaps in a new instance; each request method copies it
     * into a local before subscribing.
     */
    private CompositeDisposable disposable;
    /**
     * Read through getOutput when a callback fires rather than captured up front, so a listener
     * replaced or cleared via setOutput while a request is pending is the one that gets, or skips,
     * the result.
     */
    private NegativeContract.InteractorOutput output;


    public NegativeInteractor(final NegativeContract.InteractorOutput output) {
        this.output = output;
        this.disposable = new CompositeDisposable();
        this.appSession = new AppSession();
    }

    @Override
    public void callGetDataAPI(final Context context, final PenjemputanRestModel restModel, final String id, final String id_kelas, final String type, final Integer page) {
        // The token is read once per request, so a token change only affects later calls.
        final String token = this.appSession.getToken(context);
        final CompositeDisposable disposable = this.disposable;
        final Observable<List<Penjemputan>> observable = restModel.getsNegative(token, id, id_kelas, type, page);
        final DisposableObserver<List<Penjemputan>> observer = new DisposableObserver<List<Penjemputan>>() {
            @Override
            public void onError(final Throwable e) {
                e.printStackTrace();
                String message;
                int errorCode;
                // A RestException keeps its own code and gets fallback text if its message is
                // null; any other throwable gets code 999 and String.valueOf, so a null message
                // becomes the text "null" rather than the fallback.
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
                final id.ralrivik.android.feature.penjemputan.negative.NegativeContract.InteractorOutput output = getOutput();
                if (output != null) {
                    output.onFailedAPI(errorCode, message);
                }
            }

            public void onNext(final List<Penjemputan> response) {
                final id.ralrivik.android.feature.penjemputan.negative.NegativeContract.InteractorOutput output = NegativeInteractor.this.getOutput();
                if (output != null) {
                    output.onSuccessGetData(response);
                }
            }

            @Override
            public void onComplete() {
            }
        };
        // The observer is tracked only after the request starts; if the composite is already
        // disposed, add disposes this observer immediately and no further callback is delivered.
        observable.subscribe(observer);
        disposable.add(observer);
    }

    @Override
    public void callSearchByBarcodeAPI(final Context context, final PenjemputanRestModel restModel, final String search, final String id_event) {
        final String token = this.appSession.getToken(context);
        final CompositeDisposable disposable = this.disposable;
        final Observable<List<Penjemputan>> observable = restModel.searchByBarcode(token, search, id_event);
        final DisposableObserver<List<Penjemputan>> observer = new DisposableObserver<List<Penjemputan>>() {
            @Override
            public void onError(final Throwable e) {
                e.printStackTrace();
                String message;
                int errorCode;
                // Same mapping as in callGetDataAPI, e.g. a RestException with code 404 and no
                // message reports (404, "There is an error").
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
                final id.ralrivik.android.feature.penjemputan.negative.NegativeContract.InteractorOutput output = getOutput();
                if (output != null) {
                    output.onFailedAPI(errorCode, message);
                }
            }

            // Delivers the whole list; picking a match from it is left to the output.
            public void onNext(final List<Penjemputan> response) {
                final id.ralrivik.android.feature.penjemputan.negative.NegativeContract.InteractorOutput output = NegativeInteractor.this.getOutput();
                if (output != null) {
                    output.onSuccessByBarcode(response);
                }
            }

            @Override
            public void onComplete() {
            }
        };
        observable.subscribe(observer);
        disposable.add(observer);
    }


    public final NegativeContract.InteractorOutput getOutput() {
        return this.output;
    }

    @Override
    public void onDestroy() {
        // Cancels every tracked request; this composite then disposes any observer added later,
        // until onRestartDisposable replaces it.
        this.disposable.dispose();
    }

    @Override
    public void onRestartDisposable() {
        // a disposed CompositeDisposable cannot be reused, so replace it
        this.disposable.dispose();
        this.disposable = new CompositeDisposable();
    }

    public final void setOutput(final NegativeContract.InteractorOutput output) {
        this.output = output;
    }
}
