/*
 * Presenter of the score list. onViewCreated sets the default range and triggers the first load,
 * and setSelectedDate narrows the range to one day and reloads. Each load and each delete turns
 * firstDate and lastDate into strings for the interactor. This class receives the interactor's
 * callbacks as InteractorOutput and passes them to the view unchanged.
 */
package id.ralrivik.android.feature.tahfidz.penilaian.list;

import android.content.Context;

import com.prolificinteractive.materialcalendarview.CalendarDay;

import org.threeten.bp.LocalDate;

import java.util.List;

import id.ralrivik.android.base.BasePresenter;
import id.ralrivik.android.models.tahfidz.Tahfidz;
import id.ralrivik.android.models.tahfidz.TahfidzRestModel;

/**
 * Keeps the date range of the score list (this month up to today, or one picked day) and forwards
 * the interactor's results to the view.
 */
public final class ListPenilaianPresenter extends BasePresenter<ListPenilaianContract.View>
        implements ListPenilaianContract.Presenter, ListPenilaianContract.InteractorOutput {
    private final Context context;
    private final ListPenilaianContract.View view;
    private final ListPenilaianInteractor interactor;
    private final TahfidzRestModel restModel;
    /**
     * Both dates stay null until onViewCreated or setSelectedDate runs, so loadData and
     * hapusPenilaian need one of those calls first.
     */
    private CalendarDay firstDate;
    private CalendarDay lastDate;

    public ListPenilaianPresenter(Context context, ListPenilaianContract.View view) {
        this.context = context;
        this.view = view;
        this.interactor = new ListPenilaianInteractor(this);
        this.restModel = new TahfidzRestModel(context);
    }

    @Override
    public void onViewCreated() {
        // On day 17 of a month this gives a range from day 1 to day 17 of that month.
        firstDate = CalendarDay.from(LocalDate.now().withDayOfMonth(1));
        lastDate = CalendarDay.from(LocalDate.now());
        loadData();
    }

    @Override
    public void loadData() {
        // String.valueOf on the LocalDate yields ISO yyyy-MM-dd, the format sent as awal and
        // akhir.
        interactor.callGetDataAPI(context, restModel, String.valueOf(firstDate.getDate()), String.valueOf(lastDate.getDate()));
    }

    @Override
    public CalendarDay getSelectedDate() {
        // In the default range this is today, the end of the range.
        return lastDate;
    }

    @Override
    public void setSelectedDate(CalendarDay date) {
        // Start and end become the same day, so the load covers that single day.
        firstDate = date;
        lastDate = date;
        loadData();
    }

    @Override
    public void hapusPenilaian(Tahfidz data) {
        // The delete sends the range currently shown, along with the score's id.
        interactor.callHapusPenilaianAPI(context, restModel, String.valueOf(firstDate.getDate()), String.valueOf(lastDate.getDate()), data.getId_tahfidz());
    }

    @Override
    public void onDestroy() {
        interactor.onDestroy();
    }

    @Override
    public void onFailedAPI(int code, String msg) {
        view.showErrorMessage(code, msg);
    }

    @Override
    public void onSuccessDeleteData(String msg) {
        view.showSuccessMessage(msg);
    }

    @Override
    public void onSuccessGetData(List<Tahfidz> list) {
        view.setData(list);
    }
}
