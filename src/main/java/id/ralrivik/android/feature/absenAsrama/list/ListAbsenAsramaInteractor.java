/*
 * Fetches the asrama list for one id from the REST model, authenticated with the token from
 * AppSession, and reports the outcome to its InteractorOutput. Each request is an RxJava observer
 * tracked in a CompositeDisposable, so onDestroy can cancel every pending request at once.
 */
package id.ralrivik.android.feature.absenAsrama.list;

import android.content.Context;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;

import app.util.AppUtils;

import id.ralrivik.android.models.asrama.Asrama;
import id.ralrivik.android.models.asrama.AsramaRestModel;
import id.ralrivik.android.rest.entity.RestException;
import id.ralrivik.android.utils.AppSession;

import java.util.List;
import java.util.Objects;

public final class ListAbsenAsramaInteractor implements ListAbsenAsramaContract.Interactor {

    private ListAbsenAsramaContract.InteractorOutput output;

    /**
     * Not final because onRestartDisposable swaps in a new instance; once disposed, a
     * CompositeDisposable immediately disposes anything added to it.
     */
    private CompositeDisposable disposable = new CompositeDisposable();
    private final AppSession appSession = new AppSession();

    public ListAbsenAsramaInteractor(ListAbsenAsramaContract.InteractorOutput presenter) {
        this.output = presenter;
    }

    public final ListAbsenAsramaContract.InteractorOutput getOutput() {
        return output;
    }

    public final void setOutput(ListAbsenAsramaContract.InteractorOutput output) {
        this.output = output;
    }

    @Override
    public void callGetDataAPI(
        Context context,
        AsramaRestModel restModel,
        String id
    ) {
        String token = appSession.getToken(context);

        // A missing token throws NullPointerException here, before any request is made and without
        // reaching onFailedAPI.
        Observable<List<Asrama>> request = restModel.get(Objects.requireNonNull(token), id);
        io.reactivex.observers.DisposableObserver<List<Asrama>> observer = new io.reactivex.observers.DisposableObserver<List<Asrama>>() {
            @Override
            public void onNext(List<Asrama> response) {
                ListAbsenAsramaContract.InteractorOutput output = getOutput();
                if (output != null) {
                    output.onSuccessGetData(response);
                }
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                // 999 is the fallback code for errors that are not RestException. Their message
                // goes through String.valueOf, so a null message becomes the text "null".
                int errorCode = 999;
                String errorMessage;
                if (e instanceof RestException) {
                    errorCode = ((RestException) e).getErrorCode();
                    errorMessage = e.getMessage();
                    if (errorMessage == null) {
                        errorMessage = "There is an error";
                    }
                } else {
                    errorMessage = String.valueOf(e.getMessage());
                }
                // The output is read at callback time, so a setOutput(null) made in the meantime
                // drops the result.
                ListAbsenAsramaContract.InteractorOutput output = getOutput();
                if (output != null) {
                    output.onFailedAPI(errorCode, errorMessage);
                }
            }

            @Override
            public void onComplete() {

            }
        };
        request.subscribeWith(observer);
        disposable.add(observer);
    }

    @Override
    public void onDestroy() {
        disposable.dispose();
    }

    @Override
    public void onRestartDisposable() {
        disposable = AppUtils.disposeAndRecreate(disposable);
    }


}
