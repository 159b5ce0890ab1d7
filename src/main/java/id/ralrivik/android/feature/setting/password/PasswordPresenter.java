/*
 * Forwards the old and new password, along with its context and a UserRestModel, to the
 * interactor. It passes each result back to the view unchanged. It keeps no state of its own
 * between calls.
 */
package id.ralrivik.android.feature.setting.password;

import android.content.Context;

import id.ralrivik.android.base.BasePresenter;
import id.ralrivik.android.models.user.UserRestModel;

/**
 * Passes the change of password to the backend and its answer to the view.
 */
public final class PasswordPresenter extends BasePresenter<PasswordContract.View>
        implements PasswordContract.Presenter, PasswordContract.InteractorOutput {
    private final Context context;
    private final PasswordContract.View view;
    private final PasswordInteractor interactor;
    private final UserRestModel userRestModel;

    public PasswordPresenter(Context context, PasswordContract.View view) {
        super();
        this.context = context;
        this.view = view;
        this.interactor = new PasswordInteractor(this);
        // The model is built once from the context and reused for every change request.
        this.userRestModel = new UserRestModel(context);
    }

    @Override
    public void onChangePassword(String oldPassword, String newPassword) {
        interactor.callChangePasswordAPI(context, userRestModel, oldPassword, newPassword);
    }

    @Override
    public void onDestroy() {
        // Disposing cancels a request that is still in flight, so its answer does not reach a
        // closed screen.
        interactor.onDestroy();
    }

    @Override
    public void onSuccessChangePassword(String msg) {
        view.onSuccessChangePassword(msg);
    }

    @Override
    public void onFailedAPI(int code, String msg) {
        view.showErrorMessage(code, msg);
    }
}
