/*
 * Sends the menu update request and reports its outcome to an InteractorOutput. Each subscription
 * is kept in a CompositeDisposable, so onDestroy can cancel pending requests. onRestartDisposable
 * swaps in a new container so that requests can be made again after that. The auth token and the
 * user package are read from AppSession on each call.
 */
package id.ralrivik.android.feature.dapur.menu.edit;

import android.content.Context;

import app.util.AppUtils;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;

import id.ralrivik.android.models.Message;
import id.ralrivik.android.models.product.ProductRestModel;
import id.ralrivik.android.rest.entity.RestException;
import id.ralrivik.android.utils.AppSession;

import java.util.Objects;

public final class EditMenuInteractor implements EditMenuContract.Interactor {
    private final AppSession appSession;
    private CompositeDisposable disposable;
    private EditMenuContract.InteractorOutput output;

    public EditMenuInteractor(EditMenuContract.InteractorOutput interactorOutput) {
        this.output = interactorOutput;
        this.disposable = new CompositeDisposable();
        this.appSession = new AppSession();
    }

    @Override
    public void callEditProductAPI(Context context, ProductRestModel productRestModel, String id, String name, String imagePath) {
        // The token is read from the session on every call. Objects.requireNonNull throws
        // NullPointerException before any request is sent if no token is stored.
        String token = this.appSession.getToken(context);
        CompositeDisposable compositeDisposable = this.disposable;
        Objects.requireNonNull(token);
        // The subscription is tracked so that dispose cancels it. Once the composite has been
        // disposed, RxJava disposes newly added observers immediately, so onRestartDisposable must
        // run before calling again.
        compositeDisposable.add(productRestModel.updateMenu(token, id, name, imagePath).subscribeWith(new DisposableObserver<Message>() {
            @Override
            public void onComplete() {
            }

            @Override
            public void onError(Throwable e) {
                EditMenuContract.InteractorOutput output;
                e.printStackTrace();
                // Errors that are not a RestException get code 999 and String.valueOf of the
                // message, which is the text "null" when there is none. A RestException keeps its
                // own code and message, falling back to "There is an error".
                int errorCode = 999;
                String message = String.valueOf(e.getMessage());
                if (e instanceof RestException) {
                    errorCode = ((RestException) e).getErrorCode();

                    message = e.getMessage();

                    if (message == null) {
                        message = "There is an error";
                    }
                }

                // output is fetched at delivery time and null-checked, because setOutput may have
                // replaced or cleared it since the call started.
                output = EditMenuInteractor.this.getOutput();
                if (output != null) {
                    output.onFailedAPI(errorCode, message);
                }
            }

            @Override
            public void onNext(Message message) {
                EditMenuContract.InteractorOutput output = EditMenuInteractor.this.getOutput();
                if (output != null) {
                    // On success, only the server's message text is forwarded.
                    output.onSuccessEditProduct(message.getMessage());
                }
            }
        }));
    }
    public final EditMenuContract.InteractorOutput getOutput() {
        return this.output;
    }

    @Override
    public String getUserPaket(Context context) {
        return this.appSession.getPackage(context);
    }

    @Override
    public void onDestroy() {
        this.disposable.dispose();
    }

    @Override
    public void onRestartDisposable() {
        // The container is replaced by the one AppUtils.disposeAndRecreate returns.
        this.disposable = AppUtils.disposeAndRecreate(this.disposable);
    }

    /**
     * Passing null stops further callbacks, since both the success path and the error path
     * null-check output.
     */
    public final void setOutput(EditMenuContract.InteractorOutput interactorOutput) {
        this.output = interactorOutput;
    }
}
