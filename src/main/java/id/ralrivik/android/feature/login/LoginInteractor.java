/*
 * Subscribes to the sign-in request of the given UserRestModel and turns its result into
 * InteractorOutput calls. Every request is tracked in one CompositeDisposable, so onDestroy can
 * drop answers that are still pending.
 */
package id.ralrivik.android.feature.login;

import android.content.Context;

import id.ralrivik.android.models.user.User;
import id.ralrivik.android.models.user.UserRestModel;
import id.ralrivik.android.rest.entity.RestException;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;

/**
 * Sends the sign-in to the backend and reports the signed-in user or the error.
 */
public final class LoginInteractor implements LoginContract.Interactor {
    private final LoginContract.InteractorOutput output;
    private final CompositeDisposable disposable = new CompositeDisposable();

    public LoginInteractor(LoginContract.InteractorOutput output) {
        this.output = output;
    }

    @Override
    public void callLoginAPI(Context context, UserRestModel model, String username, String password) {
        // Each emitted User goes to onSuccessLogin. The subscription is kept so onDestroy can
        // cancel it, and once the composite is disposed, a later add disposes the new request at
        // once.
        disposable.add(model.login(username, password).subscribeWith(new DisposableObserver<User>() {
            @Override
            public void onNext(User user) {
                output.onSuccessLogin(user);
            }

            @Override
            public void onError(Throwable e) {
                if (e instanceof RestException) {
                    String message = e.getMessage();
                    output.onFailedAPI(((RestException) e).getErrorCode(), message == null ? "There is an error" : message);
                } else {
                    // Non-REST failures get code 999, and String.valueOf turns a null message into
                    // the text null.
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
