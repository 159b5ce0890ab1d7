/*
 * The View calls the Presenter, the Presenter calls the Interactor, and the Interactor answers
 * through InteractorOutput, which the Presenter implements.
 */
package id.ralrivik.android.feature.addOn.workManagement.list;

import android.content.Context;

import java.util.List;

import id.ralrivik.android.base.BaseInteractorImpl;
import id.ralrivik.android.base.BaseInteractorOutputImpl;
import id.ralrivik.android.base.BasePresenterImpl;
import id.ralrivik.android.base.BaseViewImpl;
import id.ralrivik.android.models.staff.Staff;
import id.ralrivik.android.models.staff.StaffRestModel;

/**
 * Staff tracking: the staff list, searched by name; a staff member's position opens on the map.
 */
public interface StaffListContract {

    interface View extends BaseViewImpl {
        void openTrackPage(Staff data);

        void reloadData();

        void setData(List<Staff> list);

        void showErrorMessage(int code, String msg);

        void showSuccessMessage(String msg);
    }

    interface Presenter extends BasePresenterImpl<View> {
        void onViewCreated();

        void loadData();

        /**
         * Blank or padded text is accepted; the presenter trims it.
         */
        void search(String text);

        void onDestroy();
    }

    interface Interactor extends BaseInteractorImpl {
        /**
         * search may be null, which the presenter passes to get the unfiltered list.
         */
        void callGetStaffAPI(Context context, StaffRestModel model, String search);

        /**
         * Cancels the requests still running.
         */
        void onDestroy();
    }

    interface InteractorOutput extends BaseInteractorOutputImpl {
        void onSuccessGetData(List<Staff> list);

        /**
         * code is a backend error code, or 999 for any other failure.
         */
        void onFailedAPI(int code, String msg);
    }
}
