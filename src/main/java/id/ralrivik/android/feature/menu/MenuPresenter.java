/*
 * Sets up the account menu when its view is created. It tells the view whether the package is
 * premium, picks one section by the session level, then starts the profile request. Logout clears
 * the session and sends the user back to sign-in.
 */
package id.ralrivik.android.feature.menu;

import android.content.Context;

import id.ralrivik.android.base.BasePresenter;
import id.ralrivik.android.models.user.User;
import id.ralrivik.android.models.user.UserRestModel;
import id.ralrivik.android.utils.AppConstant;

/**
 * Shows the premium section unless the package is premium ("1"), then lets the level hide it:
 * admin and kasir never see it, guru keeps it, any other level hides it. Loads the profile.
 */
public final class MenuPresenter extends BasePresenter<MenuContract.View>
        implements MenuContract.Presenter, MenuContract.InteractorOutput {
    private final Context context;
    private final MenuContract.View view;
    private final MenuInteractor interactor;
    private final UserRestModel userRestModel;
    /**
     * Null until onViewCreated sets it to AppConstant.URL.PREMIUM.
     */
    private String premiumUrl;

    public MenuPresenter(Context context, MenuContract.View view) {
        super();
        this.context = context;
        this.view = view;
        this.interactor = new MenuInteractor(this);
        this.userRestModel = new UserRestModel(context);
    }

    public String getPremiumUrl() {
        return premiumUrl;
    }

    @Override
    public void onViewCreated() {
        premiumUrl = AppConstant.URL.PREMIUM;
        // Only the exact text 1 counts as premium; a null or any other package passes false.
        view.onPremium("1".equals(interactor.getUserPaket(context)));
        String level = interactor.getUserLevel(context);
        // Matching is exact and case-sensitive, so Admin or a null level goes to onOtherPage.
        if ("admin".equals(level)) {
            view.onAdminPage();
        } else if ("kasir".equals(level)) {
            view.onSalesPage();
        } else if ("guru".equals(level)) {
            view.onMasterPage();
        } else {
            view.onOtherPage();
        }
        loadProfile();
    }

    @Override
    public void loadProfile() {
        interactor.callGetProfileAPI(context, userRestModel);
    }

    @Override
    public void onLogout() {
        interactor.logout(context);
        view.restartLoginActivity();
    }

    @Override
    public void onDestroy() {
        interactor.onDestroy();
    }

    @Override
    public void onSuccessGetProfile(User user) {
        // Name, phone and image come straight from the fetched User; failures go to
        // showErrorMessage instead.
        view.setProfile(user.getName(), user.getPhone(), user.getImg());
    }

    @Override
    public void onFailedAPI(int code, String msg) {
        view.showErrorMessage(code, msg);
    }
}
