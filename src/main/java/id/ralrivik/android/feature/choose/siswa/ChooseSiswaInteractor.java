/*
 * Runs the student list, text search and barcode search requests through SiswaRestModel and hands
 * the results back through InteractorOutput. Each call reads the session token and subscribes an
 * observer. That observer forwards a list to onSuccessGetData or a mapped error to onFailedAPI,
 * and it is added to a shared CompositeDisposable. onRestartDisposable cancels pending requests
 * and swaps in a new container, while onDestroy disposes the current one. The output is looked up
 * again when each result arrives, so replacing it with setOutput redirects results of requests
 * already running.
 */
package id.ralrivik.android.feature.choose.siswa;

import android.content.Context;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;

import id.ralrivik.android.models.siswa.Siswa;
import id.ralrivik.android.models.siswa.SiswaRestModel;
import id.ralrivik.android.rest.entity.RestException;
import id.ralrivik.android.utils.AppSession;

import java.util.List;
import java.util.Objects;

public final class ChooseSiswaInteractor implements ChooseSiswaContract.Interactor{

    private final AppSession appSession;
    /**
     * Holds the observer of every request still running; it is not final because
     * onRestartDisposable replaces it.
     */
    private CompositeDisposable disposable;
    /**
     * May be set to null through setOutput, in which case results are dropped, since each callback
     * checks for null first.
     */
    private ChooseSiswaContract.InteractorOutput output;

    public ChooseSiswaInteractor(ChooseSiswaContract.InteractorOutput output) {
        this.output = output;
        disposable = new CompositeDisposable();
        appSession = new AppSession();
    }

    public final ChooseSiswaContract.InteractorOutput getOutput() {
        return output;
    }

    public final void setOutput(ChooseSiswaContract.InteractorOutput output) {
        this.output = output;
    }

    @Override
    public void onDestroy() {
        // Under RxJava's CompositeDisposable rules, anything added to a disposed container is
        // disposed at once, so calls made after this deliver no results.
        disposable.dispose();
    }

    @Override
    public void onRestartDisposable() {
        // Drop the running requests and start with a fresh container
        disposable.dispose();
        // A disposed container cannot keep new requests alive, so a fresh one is needed for later
        // calls to deliver their results.
        disposable = new CompositeDisposable();
    }

    @Override
    public void callGetDataAPI(Context context, SiswaRestModel restModel, Integer page) {
        String token = appSession.getToken(context);

        CompositeDisposable disposable = this.disposable;
        // Throws NullPointerException before any request starts when the session holds no token.
        Objects.requireNonNull(token);

        DisposableObserver<List<Siswa>> o = new DisposableObserver<List<Siswa>>() {
            /**
             * Ketika error
             */
            @Override
            public void onError(Throwable e) {
                e.printStackTrace();

                // Non-REST failures keep code 999, while a RestException supplies its own code and
                // falls back to a fixed text when its message is null. Other errors pass through
                // String.valueOf, so an error with no message gives code 999 and the message
                // "null".
                int code = 999;
                String message;
                if(e instanceof RestException) {
                    code = ((RestException) e).getErrorCode();
                    message = e.getMessage();
                    if(message == null) {
                        message = "There is an error";
                    }
                }else{
                    message = String.valueOf(e.getMessage());
                }

                ChooseSiswaContract.InteractorOutput output = getOutput();
                if(output != null) {
                    output.onFailedAPI(code, message);
                }
            }

            @Override
            public void onNext(List<Siswa> response) {
                // The output is fetched when the result arrives, not when the request started.
                ChooseSiswaContract.InteractorOutput output = getOutput();
                if(output != null){
                    output.onSuccessGetData(response);
                }
            }

            /**
             * Ignore
             */
            @Override
            public void onComplete() {
            }
        };
        // The request starts on subscribeWith; adding the observer to the container afterwards is
        // what lets onRestartDisposable and onDestroy cancel it.
        restModel.getSiswa(token, page).subscribeWith(o);
        disposable.add(o);
    }

    @Override
    public void callSearchAPI(Context context, SiswaRestModel restModel, String search) {
        String token = appSession.getToken(context);

        CompositeDisposable disposable = this.disposable;
        Objects.requireNonNull(token);

        DisposableObserver<List<Siswa>> o = new DisposableObserver<List<Siswa>>() {
            /**
             * Ketika error
             */
            @Override
            public void onError(Throwable e) {
                e.printStackTrace();

                // The error mapping is the same as for page requests: code 999 unless a
                // RestException supplies its own.
                int code = 999;
                String message;
                if(e instanceof RestException) {
                    code = ((RestException) e).getErrorCode();
                    message = e.getMessage();
                    if(message == null) {
                        message = "There is an error";
                    }
                }else{
                    message = String.valueOf(e.getMessage());
                }

                ChooseSiswaContract.InteractorOutput output = getOutput();
                if(output != null) {
                    output.onFailedAPI(code, message);
                }
            }

            @Override
            public void onNext(List<Siswa> response) {
                ChooseSiswaContract.InteractorOutput output = getOutput();
                if(output != null){
                    output.onSuccessGetData(response);
                }
            }

            /**
             * Ignore
             */
            @Override
            public void onComplete() {
            }
        };
        // Search results reach the same onSuccessGetData as paged data, so the receiver gets no
        // sign of which request produced a list.
        restModel.searchSiswa(token, search).subscribeWith(o);
        disposable.add(o);
    }

    @Override
    public void callSearchByBarcodeAPI(Context context, SiswaRestModel restModel, String search) {
        String token = appSession.getToken(context);

        CompositeDisposable disposable = this.disposable;
        Objects.requireNonNull(token);

        DisposableObserver<List<Siswa>> o = new DisposableObserver<List<Siswa>>() {
            /**
             * Ketika error
             */
            @Override
            public void onError(Throwable e) {
                e.printStackTrace();

                int code = 999;
                String message;
                if(e instanceof RestException) {
                    code = ((RestException) e).getErrorCode();
                    message = e.getMessage();
                    if(message == null) {
                        message = "There is an error";
                    }
                }else{
                    message = String.valueOf(e.getMessage());
                }

                ChooseSiswaContract.InteractorOutput output = getOutput();
                if(output != null) {
                    output.onFailedAPI(code, message);
                }
            }

            @Override
            public void onNext(List<Siswa> response) {
                ChooseSiswaContract.InteractorOutput output = getOutput();
                if(output != null){
                    output.onSuccessGetData(response);
                }
            }

            /**
             * Ignore
             */
            @Override
            public void onComplete() {
            }
        };
        // The scanned text is sent unchanged, and its results share the same success and failure
        // paths as the other two requests.
        restModel.searchSiswaScan(token, search).subscribeWith(o);
        disposable.add(o);
    }
}
