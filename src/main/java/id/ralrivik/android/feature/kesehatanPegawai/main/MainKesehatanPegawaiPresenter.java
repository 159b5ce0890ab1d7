/*
 * Holds the staff member chosen on the start screen and pushes their name to the view. onCheck
 * either shows a prompt or hands the view the data for the next screen. The chosen member is the
 * only state, and it is null until updateSiswa receives someone.
 */
package id.ralrivik.android.feature.kesehatanPegawai.main;

import android.content.Context;

import id.ralrivik.android.base.BasePresenter;
import id.ralrivik.android.models.staff.Staff;

/**
 * Keeps the chosen staff member and, on save, opens their health records (by phone number, with
 * their name for the title).
 */
public final class MainKesehatanPegawaiPresenter extends BasePresenter<MainKesehatanPegawaiContract.View>
        implements MainKesehatanPegawaiContract.Presenter {
    private final MainKesehatanPegawaiContract.View view;
    /**
     * Null until a staff member is chosen. onCheck tests it.
     */
    private Staff staff;

    public MainKesehatanPegawaiPresenter(Context context, MainKesehatanPegawaiContract.View view) {
        this.view = view;
    }

    @Override
    public void onViewCreated() {
        // Starts with no one chosen and an empty name on screen.
        updateSiswa(null);
    }

    @Override
    public void onCheck() {
        if (staff == null) {
            // Uses code 999 so the view treats it as a plain message.
            view.showMessage(999, "Pilih pegawai terlebih dahulu");
        } else {
            view.prosesSantri(staff.getPhone_number(), staff.getFull_name());
        }
    }

    @Override
    public void updateSiswa(Staff staff) {
        this.staff = staff;
        // A null staff member shows "" instead of a name.
        view.setSiswaName(staff == null ? "" : staff.getFull_name());
    }

    @Override
    public void onDestroy() {
    }
}
