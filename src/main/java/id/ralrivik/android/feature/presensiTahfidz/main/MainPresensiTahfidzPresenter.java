/*
 * Drives the tahfidz date and time screen and also serves as the interactor's output.
 * onViewCreated triggers loadData, and the first returned entry is pushed into the view. onCheck
 * validates the two strings before moving on. onCheckStore fetches the time options, maps each to
 * a DialogModel and opens a picker with the last choice preselected. setSelectedStaff records the
 * pick. API failures reach the view as showMessage with the interactor's error code.
 */
package id.ralrivik.android.feature.presensiTahfidz.main;

import android.content.Context;

import com.prolificinteractive.materialcalendarview.CalendarDay;

import kotlin.text.StringsKt;

import id.ralrivik.android.base.BasePresenter;
import id.ralrivik.android.models.DialogModel;
import id.ralrivik.android.models.siswa.Siswa;
import id.ralrivik.android.models.tahfidz.Tahfidz;
import id.ralrivik.android.models.tahfidz.TahfidzRestModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class MainPresensiTahfidzPresenter extends BasePresenter<MainPresensiTahfidzContract.View>
        implements MainPresensiTahfidzContract.Presenter, MainPresensiTahfidzContract.InteractorOutput {

    private final MainPresensiTahfidzContract.View view;
    private MainPresensiTahfidzInteractor interactor;
    private TahfidzRestModel restModel;
    private CalendarDay date;
    /**
     * Last option picked in the dialog. It is passed back as the preselected item the next time
     * the picker opens.
     */
    private DialogModel izin;

    private Siswa siswa;
    private Tahfidz jenis;

    private final Context context;

    /**
     * Rebuilt only when a non-empty options response arrives.
     */
    private ArrayList<DialogModel> izins;

    public MainPresensiTahfidzPresenter(Context context, MainPresensiTahfidzContract.View view) {
        super();
        this.context = context;
        this.view = view;
        this.interactor = new MainPresensiTahfidzInteractor(this);
        this.restModel = new TahfidzRestModel(context);
        this.izins = new ArrayList<>();
    }

    public final Context getContext() {
        return this.context;
    }

    @Override
    public CalendarDay getSelectedDate() {
        return this.date;
    }

    public final MainPresensiTahfidzContract.View getView() {
        return this.view;
    }

    @Override
    public void loadData() {
        this.interactor.callGetDataAPI(this.context, this.restModel);
    }

    @Override
    public void updateSiswa(Siswa siswa) {
    }

    @Override
    public void updateTahfidz(Tahfidz tahfidz) {

    }

    @Override
    public void onCheck(String dates, String waktu) {
        if (!StringsKt.isBlank(dates) && dates.length() != 0) {
            if (!StringsKt.isBlank(waktu) && waktu.length() != 0) {
                this.view.onNext(dates, waktu);
            } else {
                this.view.showMessage(999, "Waktu Tahfidz harus dipilih");
            }
        } else {
            this.view.showMessage(999, "Tanggal harus dipilih");
        }

    }

    /**
     * Both branches fetch again, so the options are requested on every call whether or not a list
     * is already held.
     */
    @Override
    public void onCheckStore() {
        if (izins.isEmpty()) {
            this.interactor.callGetStoressAPI(this.context, this.restModel);
        }else {
            this.interactor.callGetStoressAPI(this.context, restModel);
        }
    }

    @Override
    public void onDestroy() {
        this.interactor.onDestroy();
    }

    @Override
    public void onFailedAPI(int error, String message) {
        this.view.showMessage(error, message);
    }


    @Override
    public void onSuccessAdd(String m) {
        // The view is closed with code -1.
        this.view.onClose(-1);
    }

    /**
     * Only the first entry is read. An empty list leaves both fields for the user to pick, and the
     * entry's waktu_tahfidz must be non-null or requireNonNull throws.
     */
    @Override
    public void onSuccessGetData(List<Tahfidz> list) {
        if (list.isEmpty()) return;
        String date = list.get(0).getDate();
        String waktuTahfidz = Objects.requireNonNull(list.get(0).getWaktu_tahfidz());
        view.setData(date, waktuTahfidz);
    }

    @Override
    public void onSuccessGetStore(List<Tahfidz> response) {
        // An empty response shows "No Data" and keeps the previous option list and selection.
        if (response.isEmpty()) {
            this.view.showMessage(999, "No Data");
        } else {
            this.izins = new ArrayList<>();

            for (Tahfidz tahfidz : response) {
                DialogModel model = new DialogModel();
                // Each option keeps the entry's id as its identity and its waktu_tahfidz as the
                // text shown in the picker.
                model.setId(tahfidz.getId_tahfidz());
                model.setValue(tahfidz.getWaktu_tahfidz());
                this.izins.add(model);
            }

            this.view.openStaff("Waktu Tahfidz", this.izins, izin);

        }    }

    @Override
    public void onViewCreated() {
        this.loadData();
    }

    @Override
    public void setSelectedDate(CalendarDay date) {
        this.date = date;
    }

    @Override
    public void setSelectedStaff(DialogModel data) {
        // The choice is stored before the null check, so a null value still replaces izin even
        // though the view is not updated.
        this.izin = data;
        String value = data.getValue();
        Objects.requireNonNull(value);
        this.view.setTahfidzDate(value);

    }

}
