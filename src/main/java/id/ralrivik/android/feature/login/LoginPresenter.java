/*
 * Sits between the login view and LoginInteractor. It forwards the typed credentials and receives
 * the interactor's answers as its InteractorOutput, then either stores the user and moves on or
 * passes the error to the view.
 */
package id.ralrivik.android.feature.login;

import android.content.Context;

import id.ralrivik.android.base.BasePresenter;
import id.ralrivik.android.models.user.User;
import id.ralrivik.android.models.user.UserRestModel;
import id.ralrivik.android.utils.AppSession;

/**
 * Signs in, keeps the answer in AppSession and opens home; a session already kept opens home
 * straight away.
 */
public final class LoginPresenter extends BasePresenter<LoginContract.View>
        implements LoginContract.Presenter, LoginContract.InteractorOutput {
    private final Context context;
    private final LoginContract.View view;
    private final LoginInteractor interactor;
    private final UserRestModel userRestModel;
    private final AppSession appSession = new AppSession();

    public LoginPresenter(Context context, LoginContract.View view) {
        super();
        this.context = context;
        this.view = view;
        // Passing this makes the presenter receive the interactor's success and failure callbacks.
        this.interactor = new LoginInteractor(this);
        this.userRestModel = new UserRestModel(context);
    }

    @Override
    public void onViewCreated() {
        // Any stored token counts as a kept session, even an empty one.
        if (appSession.getToken(context) != null) {
            view.openMainPage();
        }
    }

    @Override
    public void onLogin(String username, String password) {
        interactor.callLoginAPI(context, userRestModel, username, password);
    }

    @Override
    public void onDestroy() {
        interactor.onDestroy();
    }

    @Override
    public void onSuccessLogin(User user) {
        // Saved before openMainPage, so the session is already filled by the time the main page
        // reads AppSession.
        appSession.saveLogin(context, user);
        view.openMainPage();
    }

    @Override
    public void onFailedAPI(int code, String msg) {
        view.showErrorMessage(code, msg);
    }
}
