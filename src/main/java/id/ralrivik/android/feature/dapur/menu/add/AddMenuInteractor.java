/*
 * Sends an add-menu request with the session token and relays its success or failure to the
 * presenter. Each request's observer is added to a CompositeDisposable, so onDestroy cancels
 * pending requests. onRestartDisposable replaces that container with the one returned by
 * AppUtils.disposeAndRecreate. The thread the work runs on is decided by the observable that the
 * model returns.
 */
package id.ralrivik.android.feature.dapur.menu.add;

import android.content.Context;

import app.util.AppUtils;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;

import id.ralrivik.android.models.Message;
import id.ralrivik.android.models.product.ProductRestModel;
import id.ralrivik.android.rest.entity.RestException;
import id.ralrivik.android.utils.AppSession;

import kotlin.jvm.internal.Intrinsics;

public final class AddMenuInteractor implements AddMenuContract.Interactor {
    private AddMenuPresenter output;
    private final AppSession appSession = new AppSession();

    private CompositeDisposable disposable;

    public AddMenuInteractor(AddMenuPresenter output) {
        super();
        this.output = output;
        this.disposable = new CompositeDisposable();
    }

    @Override
    public void callAddProductAPI(Context context, ProductRestModel model, String name, String productImagePath) {
        String token = this.appSession.getToken(context);
        CompositeDisposable disposable = this.disposable;
        // Throws NullPointerException when the session has no token, before any request is built.
        Intrinsics.checkNotNull(token);
        Observable<Message> observable = model.addMenu(token, name, productImagePath);
        DisposableObserver<Message> observer = new DisposableObserver<Message>() {
            @Override
            public void onComplete() {
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                // 999 is the fallback code for any error that is not a RestException.
                int errorCode = 999;
                String message;
                if (e instanceof RestException) {
                    errorCode = ((RestException) e).getErrorCode();
                    message = e.getMessage();
                    if (message == null) {
                        message = "There is an error";
                    }
                } else {
                    // String.valueOf turns a null message into the text "null" rather than passing
                    // null on.
                    message = String.valueOf(e.getMessage());
                }

                AddMenuInteractor.this.getOutput().onFailedAPI(errorCode, message);
            }

            @Override
            public void onNext(Message response) {
                AddMenuPresenter output = AddMenuInteractor.this.getOutput();

                if (output != null) {
                    // The presenter shows this message and then closes the screen with RESULT_OK.
                    output.onSuccessAddProduct(response.getMessage());
                }

            }
        };
        observable.subscribe(observer);
        // Tracking the observer lets onDestroy cancel a request that is still running.
        disposable.add(observer);
    }

    public final AddMenuPresenter getOutput() {
        return this.output;
    }

    public final void setOutput(AddMenuPresenter output) {
        this.output = output;
    }

    @Override
    public String getUserPaket(Context context) {
        return this.appSession.getPackage(context);
    }

    @Override
    public void onDestroy() {
        // Once disposed, a CompositeDisposable disposes anything added to it later, so a later
        // request is cancelled at once unless onRestartDisposable has replaced the container
        // first.
        this.disposable.dispose();
    }

    @Override
    public void onRestartDisposable() {
        this.disposable = AppUtils.disposeAndRecreate(this.disposable);
    }
}
