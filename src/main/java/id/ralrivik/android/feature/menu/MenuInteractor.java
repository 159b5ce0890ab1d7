/*
 * Answers the menu presenter from two sources: level, package and token come from the local
 * AppSession, and the profile comes from UserRestModel, whose answer or error is passed to
 * InteractorOutput. Requests are kept in one CompositeDisposable, which onDestroy disposes.
 */
package id.ralrivik.android.feature.menu;

import android.content.Context;

import java.util.Objects;

import id.ralrivik.android.models.user.User;
import id.ralrivik.android.models.user.UserRestModel;
import id.ralrivik.android.rest.entity.RestException;
import id.ralrivik.android.utils.AppSession;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;

/**
 * Reads the session's level and package, fetches the signed-in user's profile, and signs out.
 */
public final class MenuInteractor implements MenuContract.Interactor {
    private final MenuContract.InteractorOutput output;
    private final AppSession appSession = new AppSession();
    private final CompositeDisposable disposable = new CompositeDisposable();

    public MenuInteractor(MenuContract.InteractorOutput output) {
        this.output = output;
    }

    @Override
    public String getUserLevel(Context context) {
        return appSession.getLevel(context);
    }

    @Override
    public String getUserPaket(Context context) {
        return appSession.getPackage(context);
    }

    @Override
    public void callGetProfileAPI(Context context, UserRestModel model) {
        String token = appSession.getToken(context);
        // With no stored token this throws NullPointerException in the caller's thread, before any
        // request is made.
        Objects.requireNonNull(token);
        disposable.add(model.getProfile(token).subscribeWith(new DisposableObserver<User>() {
            @Override
            public void onNext(User user) {
                output.onSuccessGetProfile(user);
            }

            @Override
            public void onError(Throwable e) {
                // REST errors keep their code and fall back to There is an error when they carry
                // no message. Other failures get code 999, with a null message turned into the
                // text null.
                if (e instanceof RestException) {
                    String message = e.getMessage();
                    output.onFailedAPI(((RestException) e).getErrorCode(), message == null ? "There is an error" : message);
                } else {
                    output.onFailedAPI(999, String.valueOf(e.getMessage()));
                }
            }

            @Override
            public void onComplete() {
            }
        }));
    }

    @Override
    public void logout(Context context) {
        // Only the local session is cleared; no backend call is made.
        appSession.clear(context);
    }

    @Override
    public void onDestroy() {
        disposable.dispose();
    }
}
