/*
 * Presenter for a list of tahfidz attendance records filtered by a date range. onViewCreated sets
 * the range to today, builds the camera permission callback and loads data, and each later
 * setSelectedDate narrows the range to that one day and reloads. Results come back through the
 * InteractorOutput methods, which store the first record's id and hand the list to the view. That
 * id is shared by the scan flow and the barcode search, so both rely on a load having finished
 * first.
 */
package id.ralrivik.android.feature.tahfidz.absensiTahfidz.list;

import android.app.Activity;
import android.content.Context;

import com.prolificinteractive.materialcalendarview.CalendarDay;

import id.ralrivik.android.R;
import id.ralrivik.android.base.BasePresenter;
import id.ralrivik.android.callback.PermissionCallback;
import id.ralrivik.android.models.tahfidz.Tahfidz;
import id.ralrivik.android.models.tahfidz.TahfidzRestModel;
import id.ralrivik.android.utils.PermissionUtil;

import java.util.List;
import java.util.Objects;

import org.threeten.bp.LocalDate;

public final class ListAbsensiTahfidzPresenter extends BasePresenter<ListAbsensiTahfidzContract.View> implements
        ListAbsensiTahfidzContract.Presenter, ListAbsensiTahfidzContract.InteractorOutput {

    private final Context context;
    private final ListAbsensiTahfidzContract.View view;
    private ListAbsensiTahfidzInteractor interactor;
    private TahfidzRestModel restModel;
    private CalendarDay date;
    private CalendarDay today;
    private CalendarDay firstDate;
    private CalendarDay lastDate;
    /**
     * Starts as the empty string and is replaced on each successful load, as onSuccessGetData
     * shows.
     */
    private String tahfidzId;
    private PermissionUtil permissionUtil;
    private PermissionCallback cameraPermission;

    public ListAbsensiTahfidzPresenter(Context context, ListAbsensiTahfidzContract.View view) {
        this.context = context;
        this.view = view;
        this.interactor = new ListAbsensiTahfidzInteractor(this);
        this.restModel = new TahfidzRestModel(context);
        this.tahfidzId = "";
        this.permissionUtil = new PermissionUtil(context);
    }

    @Override
    public CalendarDay getSelectedDate() {
        return date;
    }

    public final Context getContext() {
        return context;
    }

    public final ListAbsensiTahfidzContract.View getContractView() {
        return view;
    }

    @Override
    public void onViewCreated() {
        today = CalendarDay.from(LocalDate.now());
        LocalDate todayDate = today == null ? null : today.getDate();
        Objects.requireNonNull(todayDate);
        // minusWeeks(0) returns the same date, so the first request has today as both its first
        // and last date.
        firstDate = CalendarDay.from(todayDate.minusWeeks(0L));
        lastDate = today;

        // This callback must exist before onCheckScan runs, and until onViewCreated has run the
        // field is still null.
        cameraPermission = new PermissionCallback() {
            @Override
            public void onSuccess() {
                view.openScanPage(Objects.requireNonNull(tahfidzId));
            }

            @Override
            public void onFailed() {
                view.showErrorMessage(999, context.getString(R.string.reason_permission_camera));
            }
        };

        loadData();
    }

    @Override
    public void loadData() {
        // Each date goes out as its LocalDate string form, and a null bound becomes the text
        // "null" through String.valueOf.
        interactor.callGetDataAPI(context, restModel,
                String.valueOf(firstDate == null ? null : firstDate.getDate()),
                String.valueOf(lastDate == null ? null : lastDate.getDate()));
    }

    @Override
    public void onSuccessGetData(List<Tahfidz> list) {
        // Only the first item's id is kept, and both the scan page and the barcode search use it.
        // An empty range keeps no id.
        tahfidzId = list.isEmpty() ? "" : list.get(0).getId_tahfidz();
        view.setData(list);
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
    public void onSuccessByBarcode(String search) {
        // The search string is not used, and a success only closes the screen with RESULT_OK.
        view.onClose(Activity.RESULT_OK);
    }

    @Override
    public void setSelectedDate(CalendarDay date) {
        // Choosing a day sets both bounds to it, so the reload covers that single day.
        this.date = date;
        firstDate = date;
        lastDate = date;
        loadData();
    }

    @Override
    public void onCheckScan() {
        permissionUtil.checkCameraPermission(cameraPermission);
    }

    @Override
    public void searchByBarcode(String qrcode) {
        // Uses the id from the most recent load, which is the empty string after an empty result.
        interactor.callSearchByBarcodeAPI(context, restModel, qrcode, Objects.requireNonNull(tahfidzId));
    }

}
