/*
 * Presents the assessment list for a date range. It holds the range start and end, asks the
 * interactor for data with them and passes results or errors back to the view. onViewCreated sets
 * the default range, from the first day of the current month to today. setSelectedDate narrows the
 * range to one day, and both reload at once. Deletion reuses the current range.
 */
package id.ralrivik.android.feature.kepengasuhan.penilaian.list;

import android.content.Context;

import com.prolificinteractive.materialcalendarview.CalendarDay;

import id.ralrivik.android.base.BasePresenter;
import id.ralrivik.android.models.tahfidz.Tahfidz;
import id.ralrivik.android.models.tahfidz.TahfidzRestModel;

import java.util.List;

import org.threeten.bp.LocalDate;

public final class ListPenilaianKepengasuhanPresenter extends BasePresenter<ListPenilaianKepengasuhanContract.View> implements ListPenilaianKepengasuhanContract.Presenter, ListPenilaianKepengasuhanContract.InteractorOutput {
    private final Context context;
    private final ListPenilaianKepengasuhanContract.View view;
    private ListPenilaianKepengasuhanInteractor interactor;
    private TahfidzRestModel restModel;

    private CalendarDay firstDate;
    private CalendarDay lastDate;

    private CalendarDay date;

    private CalendarDay today;

    public ListPenilaianKepengasuhanPresenter(Context context, ListPenilaianKepengasuhanContract.View view) {
        this.context = context;
        this.view = view;
        this.interactor = new ListPenilaianKepengasuhanInteractor(this);
        this.restModel = new TahfidzRestModel(context);
    }

    public final Context getContext() {
        return context;
    }


    @Override
    public void setSelectedDate(CalendarDay date) {
        this.date = date;
        this.firstDate = date;
        this.lastDate = date;
        loadData();
    }

    @Override
    public CalendarDay getSelectedDate() {
        return date;
    }

    public final ListPenilaianKepengasuhanContract.View getContractView() {
        return view;
    }

    @Override
    public void loadData() {
        // Each bound is sent as the text of its LocalDate in year-month-day form, and a missing
        // bound is sent as the text "null". With the defaults, the start is the first of this
        // month and the end is today.
        interactor.callGetDataAPI(context,restModel,String.valueOf(firstDate != null? firstDate.getDate(): null), String.valueOf(lastDate != null? lastDate.getDate(): null));
    }

    @Override
    public void hapusPenilaian(Tahfidz tahfidz) {
        // A null record sends a null id.
        interactor.callHapusPenilaianAPI(context,restModel,String.valueOf(firstDate != null? firstDate.getDate(): null), String.valueOf(lastDate != null? lastDate.getDate(): null),tahfidz == null ? null : tahfidz.getId_tahfidz());
    }

    @Override
    public void onDestroy() {
        interactor.onDestroy();
    }

    @Override
    public void onFailedAPI(int errorCode, String msg) {
        view.showErrorMessage(errorCode, msg);
    }

    @Override
    public void onSuccessDeleteData(String message) {
        // Only the message is shown; the list is not reloaded here.
        this.view.showSuccessMessage(message);
    }

    @Override
    public void onSuccessGetData(List<Tahfidz> list) {
        view.setData(list);
    }

    @Override
    public void onViewCreated() {
        // First day of the current month, used as the default range start.
        LocalDate initial = LocalDate.now().withDayOfMonth(1);
        this.today = CalendarDay.from(LocalDate.now());
        today.getDate().minusWeeks(0L);
        this.firstDate = CalendarDay.from(initial);
        this.lastDate = today;

        loadData();
    }

}
