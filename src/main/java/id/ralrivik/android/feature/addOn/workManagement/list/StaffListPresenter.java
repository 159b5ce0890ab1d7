/*
 * Every load and search goes to StaffListInteractor with the same context and rest model, and its
 * answers come back here and are forwarded to the view unchanged.
 */
package id.ralrivik.android.feature.addOn.workManagement.list;

import android.content.Context;

import java.util.List;

import id.ralrivik.android.base.BasePresenter;
import id.ralrivik.android.models.staff.Staff;
import id.ralrivik.android.models.staff.StaffRestModel;

/**
 * Loads the whole staff list, or the staff whose name matches the search text.
 */
public final class StaffListPresenter extends BasePresenter<StaffListContract.View>
        implements StaffListContract.Presenter, StaffListContract.InteractorOutput {
    private final Context context;
    private final StaffListContract.View view;
    /**
     * Built in a field initializer, before the constructor body sets context and restModel; the
     * interactor's constructor only stores this presenter.
     */
    private final StaffListInteractor interactor = new StaffListInteractor(this);
    private final StaffRestModel restModel;

    public StaffListPresenter(Context context, StaffListContract.View view) {
        this.context = context;
        this.view = view;
        this.restModel = new StaffRestModel(context);
    }

    @Override
    public void onViewCreated() {
        // The full list is requested at once, without asking the view to reload first.
        loadData();
    }

    @Override
    public void loadData() {
        interactor.callGetStaffAPI(context, restModel, null);
    }

    /** A blank text lists everyone again. */
    @Override
    public void search(String text) {
        // Text is trimmed before sending: "  ali " is sent as "ali", and "   " becomes null; text
        // itself must not be null.
        interactor.callGetStaffAPI(context, restModel, text.trim().isEmpty() ? null : text.trim());
    }

    @Override
    public void onSuccessGetData(List<Staff> list) {
        view.setData(list);
    }

    @Override
    public void onFailedAPI(int code, String msg) {
        view.showErrorMessage(code, msg);
    }

    @Override
    public void onDestroy() {
        interactor.onDestroy();
    }
}
