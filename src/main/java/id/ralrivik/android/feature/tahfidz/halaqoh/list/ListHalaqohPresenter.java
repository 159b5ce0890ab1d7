/*
 * Keeps a list of tahfidz records filtered by a date range and lets the user delete one record.
 * onViewCreated sets the default range from the first day of the current week to today and loads
 * it, and setSelectedDate narrows the range to one day and reloads. Each request goes through
 * ListHalaqohInteractor with the shared TahfidzRestModel, sending the range bounds as text.
 * Results and failures come back through the InteractorOutput callbacks, which pass them straight
 * to the view.
 */
package id.ralrivik.android.feature.tahfidz.halaqoh.list;

import android.content.Context;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import org.threeten.bp.jdk8.Jdk8Methods;

import id.ralrivik.android.base.BasePresenter;
import id.ralrivik.android.models.tahfidz.Tahfidz;
import id.ralrivik.android.models.tahfidz.TahfidzRestModel;
import id.ralrivik.android.utils.Helper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import org.threeten.bp.LocalDate;
import org.threeten.bp.format.DateTimeFormatter;
import org.threeten.bp.temporal.TemporalAccessor;
import org.threeten.bp.temporal.TemporalQuery;

import org.threeten.bp.format.DateTimeParseException;

public final class ListHalaqohPresenter extends BasePresenter<ListHalaqohContract.View> implements ListHalaqohContract.Presenter, ListHalaqohContract.InteractorOutput {

    private final Context context;
    private final ListHalaqohContract.View view;

    private ListHalaqohInteractor interactor;
    private TahfidzRestModel restModel;

    /**
     * Set only in onViewCreated, where it becomes the end of the default range.
     */
    private CalendarDay today;
    /**
     * Set only by setSelectedDate and returned by getSelectedDate, so it stays null until the user
     * picks a day.
     */
    private CalendarDay date;

    /**
     * Bounds sent with every load and delete request; both stay null until onViewCreated or
     * setSelectedDate runs, and a null bound is sent as the string "null".
     */
    private CalendarDay firstDate, lastDate;

    public ListHalaqohPresenter(Context context, ListHalaqohContract.View view) {
        this.context = context;
        this.view = view;

        interactor = new ListHalaqohInteractor(this);
        restModel = new TahfidzRestModel(context);
    }

    public final Context getContext() {
        return context;
    }

    @Override
    public CalendarDay getSelectedDate() {
        return date;
    }

    public final ListHalaqohContract.View getView() {
        return view;
    }

    @Override
    public void hapusRekapan(Tahfidz data) {
        // Throws NullPointerException before any request if the record has no id; the current
        // range is sent along with the id.
        interactor.callHapusRekapanAPI(context, restModel, String.valueOf(firstDate == null ? null : firstDate.getDate()), String.valueOf(lastDate == null ? null : lastDate.getDate()), Objects.requireNonNull(data.getId_tahfidz()));
    }

    @Override
    public void loadData() {
        interactor.callGetDataAPI(context, restModel, String.valueOf(firstDate == null ? null : firstDate.getDate()), String.valueOf(lastDate == null ? null : lastDate.getDate()));
    }

    @Override
    public void onDestroy() {
        interactor.onDestroy();
    }

    @Override
    public void onFailedAPI(int errorId, String msg) {
        view.showErrorMessage(errorId, msg);
    }

    @Override
    public void onSuccessDeleteData(String msg) {
        view.showSuccessMessage(msg);
    }

    @Override
    public void onSuccessGetData(List<Tahfidz> items) {
        view.setData(items);
    }

    @Override
    public void onViewCreated() {
        Date currentTime = new Date();

        Calendar cal = Calendar.getInstance();
        cal.setTime(currentTime);
        // Calendar numbers days from Sunday as 1, so on a Wednesday (4) the next step adds -3 days
        // and lands on that week's Sunday.
        int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
        // move back to the first day of the current week
        cal.add(Calendar.DAY_OF_YEAR, -dayOfWeek + 1);

        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        String firstDay = formatter.format(cal.getTime());

        CharSequence text = Helper.INSTANCE.getDateFormat(context, firstDay, "yyyy-MM-dd", "yyyy-MM-dd");

        // parse the "yyyy-MM-dd" text into a date
        DateTimeFormatter isoFormatter = DateTimeFormatter.ISO_LOCAL_DATE;
        Jdk8Methods.requireNonNull(isoFormatter, "formatter");
        TemporalQuery<LocalDate> query = LocalDate.FROM;
        Jdk8Methods.requireNonNull(text, "text");
        Jdk8Methods.requireNonNull(query, "type");
        Object parsed;
        // A DateTimeParseException is rethrown unchanged; any other runtime failure is wrapped in
        // one whose message quotes the text, cut to its first 64 characters plus "..." when
        // longer.
        try {
            TemporalAccessor builder = isoFormatter.parse(text);
            parsed = query.queryFrom(builder);
        } catch (DateTimeParseException e) {
            throw e;
        } catch (RuntimeException e) {
            String shown = text.length() > 64 ? text.subSequence(0, 64).toString() + "..."
                    : text.toString();
            throw new DateTimeParseException("Text '" + shown + "' could not be parsed: " + e.getMessage(), text, 0, e);
        }
        LocalDate parse = (LocalDate) parsed;

        today = CalendarDay.from(LocalDate.now());

        // The default range runs from the week's first day up to today, and the list is fetched
        // for it at once.
        firstDate = CalendarDay.from(parse);
        lastDate = today;

        loadData();
    }

    @Override
    public void setSelectedDate(CalendarDay date) {
        this.date = date;
        // Picking a day sets both bounds to that day, so the reload fetches records for that
        // single date only.
        this.firstDate = date;
        this.lastDate = date;

        loadData();
    }

}
