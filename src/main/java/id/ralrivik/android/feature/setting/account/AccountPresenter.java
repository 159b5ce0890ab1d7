/*
 * Turns view events into interactor calls, passing its context and one shared UserRestModel. It
 * turns the interactor's results back into view calls. It holds no state beyond these
 * collaborators.
 */
package id.ralrivik.android.feature.setting.account;

import android.content.Context;

import id.ralrivik.android.base.BasePresenter;
import id.ralrivik.android.models.user.User;
import id.ralrivik.android.models.user.UserRestModel;

/**
 * Loads the profile into the form and saves it; the backend checks the fields.
 */
public final class AccountPresenter extends BasePresenter<AccountContract.View>
        implements AccountContract.Presenter, AccountContract.InteractorOutput {
    private final Context context;
    private final AccountContract.View view;
    private final AccountInteractor interactor;
    /**
     * Created once from the context and reused for both the load and the save.
     */
    private final UserRestModel userRestModel;

    public AccountPresenter(Context context, AccountContract.View view) {
        super();
        this.context = context;
        this.view = view;
        this.interactor = new AccountInteractor(this);
        this.userRestModel = new UserRestModel(context);
    }

    @Override
    public void onViewCreated() {
        interactor.callGetProfileAPI(context, userRestModel);
    }

    @Override
    public void onUpdateProfile(String name, String phone, String email) {
        interactor.callUpdateProfileAPI(context, userRestModel, name, phone, email);
    }

    @Override
    public void onDestroy() {
        // Disposing the interactor's subscriptions stops a pending answer from reaching a closed
        // screen.
        interactor.onDestroy();
    }

    @Override
    public void onSuccessGetProfile(User user) {
        view.setProfile(user);
    }

    @Override
    public void onSuccessUpdateProfile(User user) {
        // The returned user is not shown; the view simply closes with RESULT_OK.
        view.onSuccessUpdate();
    }

    @Override
    public void onFailedAPI(int code, String msg) {
        view.showErrorMessage(code, msg);
    }
}
