/*
 * Reads the session token, then asks UserRestModel either for the profile or to save the edited
 * fields. It sends the result to one of the output's callbacks. Each request is added to one
 * CompositeDisposable, so onDestroy cancels whatever is still running.
 */
package id.ralrivik.android.feature.setting.account;

import android.content.Context;

import java.util.Objects;

import id.ralrivik.android.models.user.User;
import id.ralrivik.android.models.user.UserRestModel;
import id.ralrivik.android.rest.entity.RestException;
import id.ralrivik.android.utils.AppSession;
import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;

/**
 * Fetches and saves the signed-in staff member's profile.
 */
public final class AccountInteractor implements AccountContract.Interactor {
    private final AccountContract.InteractorOutput output;
    private final AppSession appSession = new AppSession();
    /**
     * Holds every subscription made by subscribe. Once it is disposed, RxJava disposes anything
     * added later right away.
     */
    private final CompositeDisposable disposable = new CompositeDisposable();

    public AccountInteractor(AccountContract.InteractorOutput output) {
        this.output = output;
    }

    @Override
    public void callGetProfileAPI(Context context, UserRestModel model) {
        String token = appSession.getToken(context);
        // No token means no session: a NullPointerException is thrown here, before any request is
        // built.
        Objects.requireNonNull(token);
        subscribe(model.getProfile(token), false);
    }

    @Override
    public void callUpdateProfileAPI(Context context, UserRestModel model, String name, String phone, String email) {
        String token = appSession.getToken(context);
        Objects.requireNonNull(token);
        subscribe(model.updateProfile(token, name, phone, email), true);
    }

    /**
     * The saved flag picks the callback: true for an update, false for a plain load.
     */
    private void subscribe(Observable<User> request, boolean saved) {
        disposable.add(request.subscribeWith(new DisposableObserver<User>() {
            @Override
            public void onNext(User user) {
                if (saved) {
                    output.onSuccessUpdateProfile(user);
                } else {
                    output.onSuccessGetProfile(user);
                }
            }

            @Override
            public void onError(Throwable e) {
                if (e instanceof RestException) {
                    String message = e.getMessage();
                    // Server errors keep their code, and a null message is replaced by a fixed
                    // text.
                    output.onFailedAPI(((RestException) e).getErrorCode(), message == null ? "There is an error" : message);
                } else {
                    // Any other failure gets code 999; a null message becomes the text null, so
                    // the output never receives null.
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
