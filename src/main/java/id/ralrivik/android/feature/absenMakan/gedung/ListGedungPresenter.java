/*
 * selectedDate is the only state: onViewCreated sets it to today and setSelectedDate replaces it,
 * each time asking the view to reload, and loadData turns it into the request for the interactor.
 */
package id.ralrivik.android.feature.absenMakan.gedung;

import android.content.Context;
import android.content.Intent;

import com.prolificinteractive.materialcalendarview.CalendarDay;

import org.threeten.bp.LocalDate;

import java.util.List;

import id.ralrivik.android.base.BasePresenter;
import id.ralrivik.android.models.asrama.AsramaRestModel;
import id.ralrivik.android.models.asrama.Makan;

/**
 * Loads the buildings' meal attendance for one day: today at first, then the day picked in the
 * date dialog.
 */
public final class ListGedungPresenter extends BasePresenter<ListGedungContract.View>
        implements ListGedungContract.Presenter, ListGedungContract.InteractorOutput {
    private final Context context;
    private final ListGedungContract.View view;
    private final ListGedungInteractor interactor;
    private final AsramaRestModel restModel;
    /**
     * Null until onViewCreated runs, so loadData has to come after it.
     */
    private CalendarDay selectedDate;

    public ListGedungPresenter(Context context, ListGedungContract.View view) {
        this.context = context;
        this.view = view;
        this.interactor = new ListGedungInteractor(this);
        this.restModel = new AsramaRestModel(context);
    }

    @Override
    public void onViewCreated(Intent intent) {
        // LocalDate.now() uses the device clock and default time zone.
        selectedDate = CalendarDay.from(LocalDate.now());
        view.reloadData();
    }

    @Override
    public void loadData() {
        // LocalDate.toString gives the ISO form year-month-day, which is the text the request
        // carries.
        String date = selectedDate.getDate().toString();
        // The same date is sent as both start and end, so the request covers exactly one day.
        interactor.callGetDataAPI(context, restModel, date, date);
    }

    @Override
    public void onDestroy() {
        interactor.onDestroy();
    }

    @Override
    public CalendarDay getSelectedDate() {
        return selectedDate;
    }

    /** A picked day replaces the shown one; clearing the pick keeps it. */
    @Override
    public void setSelectedDate(CalendarDay selectedDate) {
        if (selectedDate == null) return;
        this.selectedDate = selectedDate;
        view.reloadData();
    }

    @Override
    public void onSuccessGetData(List<Makan> list) {
        view.setData(list);
    }

    @Override
    public void onFailedAPI(int errorCode, String message) {
        // Codes reach the view unchanged.
        view.showErrorMessage(errorCode, message);
    }
}
