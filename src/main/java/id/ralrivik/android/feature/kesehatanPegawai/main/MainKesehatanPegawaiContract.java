/*
 * Declares the view and presenter of the screen where a staff member is chosen before their health
 * records are opened.
 */
package id.ralrivik.android.feature.kesehatanPegawai.main;

import id.ralrivik.android.base.BasePresenterImpl;
import id.ralrivik.android.base.BaseViewImpl;
import id.ralrivik.android.models.staff.Staff;

/**
 * Picking the staff member whose health records are listed next.
 */
public interface MainKesehatanPegawaiContract {

    interface View extends BaseViewImpl {
        void openChooseSiswa();

        /**
         * The presenter passes the phone number first and the full name second, despite the
         * parameter names.
         */
        void prosesSantri(String nis, String id);

        void setSiswaName(String name);

        /**
         * MainKesehatanPegawaiPresenter uses code 999 for the message shown when no one is chosen.
         */
        void showMessage(int code, String message);
    }

    interface Presenter extends BasePresenterImpl<View> {
        void onViewCreated();

        void onCheck();

        void updateSiswa(Staff staff);

        void onDestroy();
    }
}
