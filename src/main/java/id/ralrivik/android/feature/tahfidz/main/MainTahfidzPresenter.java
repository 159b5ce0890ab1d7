/*
 * Drives the form for a tahfidz entry. When the view is created it loads the current record to
 * prefill the date and time fields. onCheck validates both fields before letting the view move on.
 * onCheckStore fetches the list of options, which onSuccessGetStore turns into dialog items, and
 * setSelectedStaff stores the chosen item and shows its value. Interactor failures are shown as
 * messages, and a successful add closes the screen with RESULT_OK.
 */
package id.ralrivik.android.feature.tahfidz.main;

import android.app.Activity;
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

public final class MainTahfidzPresenter extends BasePresenter<MainTahfidzContract.View> implements MainTahfidzContract.Presenter, MainTahfidzContract.InteractorOutput {

    private final Context context;
    private final MainTahfidzContract.View view;

    private MainTahfidzInteractor interactor;
    private TahfidzRestModel restModel;

    private CalendarDay date;
    private Siswa siswa;
    private Tahfidz jenis;
    /**
     * Replaced only when a non-empty option list arrives, so an empty response keeps the previous
     * options.
     */
    private ArrayList<DialogModel> izins = new ArrayList<>();
    /**
     * The last picked option, passed back to the dialog as its selected value and null until the
     * first pick.
     */
    private DialogModel izin;

    public MainTahfidzPresenter(Context context, MainTahfidzContract.View view) {
        this.context = context;
        this.view = view;

        interactor = new MainTahfidzInteractor(this);
        restModel = new TahfidzRestModel(context);
    }

    public final Context getContext() {
        return context;
    }

    @Override
    public CalendarDay getSelectedDate() {
        return date;
    }

    public final MainTahfidzContract.View getView() {
        return view;
    }

    @Override
    public void loadData() {
        interactor.callGetDataAPI(context, restModel);
    }

    @Override
    public void onCheck(String tahfidz, String waktu) {
        // The date is checked first, so with both fields blank only the date message is shown;
        // whitespace-only text counts as blank.
        if (StringsKt.isBlank(tahfidz) || tahfidz.length() == 0) {
            view.showMessage(999, "Tanggal harus dipilih");
        } else if (StringsKt.isBlank(waktu) || waktu.length() == 0) {
            view.showMessage(999, "Waktu Tahfidz harus dipilih");
        } else {
            view.onNext(tahfidz, waktu);
        }
    }

    @Override
    public void onCheckStore() {
        if (izins.isEmpty())
            interactor.callGetStoressAPI(context, restModel);
        else
            interactor.callGetStoressAPI(context, restModel);
    }

    @Override
    public void updateSiswa(Siswa data) {

    }

    @Override
    public void updateTahfidz(Tahfidz data) {

    }

    @Override
    public void onDestroy() {
        interactor.onDestroy();
    }

    @Override
    public void onFailedAPI(int errorId, String msg) {
        view.showMessage(errorId, msg);
    }

    @Override
    public void onSuccessAdd(String msg) {
        view.onClose(Activity.RESULT_OK);
    }

    @Override
    public void onSuccessGetData(List<Tahfidz> items) {
        // Only the first record is used. An empty list leaves both fields for the user to pick, and
        // a null waktu throws NullPointerException.
        if (items.isEmpty()) return;
        view.setData(items.get(0).getDate(), Objects.requireNonNull(items.get(0).getWaktu_tahfidz()));
    }

    @Override
    public void onSuccessGetStore(List<Tahfidz> items) {
        if (items.isEmpty()) {
            view.showMessage(999, "No Data");
        } else {
            // Each record becomes one dialog item, with its id as the item id and its waktu as the
            // text shown.
            izins = new ArrayList<>();
            for (Tahfidz izinz : items) {
                DialogModel izine = new DialogModel();
                izine.setId(izinz.getId_tahfidz());
                izine.setValue(izinz.getWaktu_tahfidz());
                izins.add(izine);
            }
            view.openStaff("Waktu Tahfidz", izins, izin);
        }
    }

    @Override
    public void onViewCreated() {
        loadData();
    }

    @Override
    public void setSelectedDate(CalendarDay date) {
        // Only stores the day; unlike the list screen it does not reload anything.
        this.date = date;
    }

    @Override
    public void setSelectedStaff(DialogModel data) {
        // Stored before the null check below, so the choice is kept even if showing its value
        // throws.
        this.izin = data;
        view.setTahfidzDate(Objects.requireNonNull(data.getValue()));
    }

}
