/*
 * Holds the logic of the meal attendance start screen: it validates the date and meal time texts,
 * supplies the fixed meal time options and keeps the chosen date and option. The activity creates
 * it with itself as both the context and the view. All results go back through View calls, so the
 * presenter never touches widgets directly. It passes itself to the interactor as the output for
 * API results and disposes that interactor in onDestroy.
 */
package id.ralrivik.android.feature.presensiSantri.makan.main;

import android.content.Context;

import com.prolificinteractive.materialcalendarview.CalendarDay;

import kotlin.text.StringsKt;

import id.ralrivik.android.base.BasePresenter;
import id.ralrivik.android.models.DialogModel;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public final class MainPresensiMakanPresenter extends BasePresenter<MainPresensiMakanContract.View>
        implements MainPresensiMakanContract.Presenter, MainPresensiMakanContract.InteractorOutput {
    @NotNull
    private final Context context;
    @NotNull
    private final MainPresensiMakanContract.View view;
    private MainPresensiMakanInteractor interactor;
    /**
     * The meal time options offered in the dialog.
     */
    private ArrayList<DialogModel> izins;
    /**
     * The meal time option that is currently chosen.
     */
    private DialogModel izin;
    /**
     * Null until the user picks a date, and null again if the user clears it.
     */
    private CalendarDay date;

    public MainPresensiMakanPresenter(@NotNull Context context, @NotNull MainPresensiMakanContract.View view) {
        super();
        this.context = context;
        this.view = view;

        interactor = new MainPresensiMakanInteractor(this);
        izins = new ArrayList<>();
    }

    @NotNull
    public Context getContext() {
        return context;
    }

    @NotNull
    public MainPresensiMakanContract.View getView() {
        return view;
    }

    @Override
    public void onCheck(final String dates, final String status) {
        // The date is checked first, so when both fields are empty only the date message appears;
        // for example, "" and "pagi" produce "Tanggal harus dipilih" with code 999.
        if (!StringsKt.isBlank(dates) && dates.length() != 0) {
            if (!StringsKt.isBlank(status) && status.length() != 0) {
                view.onNext(dates, status);
            } else {
                view.showMessage(999, "Waktu Makan harus dipilih");
            }
        } else {
            view.showMessage(999, "Tanggal harus dipilih");
        }
    }

    @Override
    public void onCheckStore() {
        // A new list on every call keeps the options from piling up across repeated opens.
        izins = new ArrayList<>();

        DialogModel dilmodel = new DialogModel();
        dilmodel.setId("pagi");
        dilmodel.setValue("Pagi");
        izins.add(dilmodel);
        // The choice is reset to Pagi on every open, so the dialog always preselects Pagi, even
        // after another option was chosen earlier.
        izin = dilmodel;

        DialogModel izmodel = new DialogModel();
        izmodel.setId("siang");
        izmodel.setValue("Siang");
        izins.add(izmodel);

        DialogModel hkmodel = new DialogModel();
        hkmodel.setId("malam");
        hkmodel.setValue("Malam");
        izins.add(hkmodel);

        view.openStaff("Waktu Makan", izins, izin);
    }

    @Override
    public void setSelectedStaff(@NotNull DialogModel data) {
        izin = data;
        // The field receives the id, so choosing Siang writes "siang".
        view.setTahfidzDate(data.getId());
    }

    @Override
    public void onViewCreated() {

    }

    @Override
    public void onDestroy() {
        interactor.onDestroy();
    }

    @Override
    public void onFailedAPI(int code, @NotNull String msg) {
        view.showMessage(code, msg);
    }

    @Override
    public void onSuccessAdd(@NotNull String msg) {
        // -1 is passed to onClose, which becomes the activity result code.
        view.onClose(-1);
    }


    @Override
    public CalendarDay getSelectedDate() {
        return date;
    }

    @Override
    public void setSelectedDate(CalendarDay calendarDate) {
        this.date = calendarDate;
    }
}
