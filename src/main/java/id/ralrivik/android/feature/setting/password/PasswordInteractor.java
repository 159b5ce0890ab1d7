/*
 * Reads the session token, sends the change request through UserRestModel and passes the reply's
 * message or the error on to the output. The subscription is kept in a CompositeDisposable, which
 * onDestroy disposes.
 */
package id.ralrivik.android.feature.setting.password;

import android.content.Context;

import java.util.Objects;

import id.ralrivik.android.models.Message;
import id.ralrivik.android.models.user.UserRestModel;
import id.ralrivik.android.rest.entity.RestException;
import id.ralrivik.android.utils.AppSession;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;

/**
 * Sends the old and new password; the backend checks the old one.
 */
public final class PasswordInteractor implements PasswordContract.Interactor {
    private final PasswordContract.InteractorOutput output;
    private final AppSession appSession = new AppSession();
    private final CompositeDisposable disposable = new CompositeDisposable();

    public PasswordInteractor(PasswordContract.InteractorOutput output) {
        this.output = output;
    }

    @Override
    public void callChangePasswordAPI(Context context, UserRestModel model, String oldPassword, String newPassword) {
        String token = appSession.getToken(context);
        // Without a token, a NullPointerException is thrown before the request starts.
        Objects.requireNonNull(token);
        disposable.add(model.changePassword(token, oldPassword, newPassword).subscribeWith(new DisposableObserver<Message>() {
            @Override
            public void onNext(Message message) {
                // The server's own text is what the screen shows as a toast on success.
                output.onSuccessChangePassword(message.getMessage());
            }

            @Override
            public void onError(Throwable e) {
                if (e instanceof RestException) {
                    String message = e.getMessage();
                    // Server errors keep their code, and a null message is replaced by a fixed
                    // text.
                    output.onFailedAPI(((RestException) e).getErrorCode(), message == null ? "There is an error" : message);
                } else {
                    // Other failures get code 999 and their message, or the word null when there
                    // is none.
                    output.onFailedAPI(999, String.valueOf(e.getMessage()));
                }
            }

            @Override
            public void onComplete() {
            }
        }));
    }

    @Override
    public void onDestroy() {
        disposable.dispose();
    }
}
