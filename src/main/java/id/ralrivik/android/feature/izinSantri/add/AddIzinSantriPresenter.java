/*
 * Drives the add izin santri form. It holds the selected student, date and permit item, checks the
 * form before submitting, and turns interactor results into view calls. The permit chooser opens
 * only after the list has been fetched, with each Permit mapped to a DialogModel id/value pair. A
 * successful add closes the view with -1, and failures pass their code and message straight to the
 * view.
 */
package id.ralrivik.android.feature.izinSantri.add;

import android.content.Context;

import com.prolificinteractive.materialcalendarview.CalendarDay;

import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import id.ralrivik.android.base.BasePresenter;
import id.ralrivik.android.models.DialogModel;
import id.ralrivik.android.models.permit.Permit;
import id.ralrivik.android.models.permit.PermitRestModel;
import id.ralrivik.android.models.siswa.Siswa;

import java.util.ArrayList;
import java.util.List;

public final class AddIzinSantriPresenter extends BasePresenter<AddIzinSantriContract.View> implements AddIzinSantriContract.Presenter,
        AddIzinSantriContract.InteractorOutput {

    private final Context context;
    private final AddIzinSantriContract.View view;
    /**
     * Created with this presenter as its output, so the callbacks below receive its results.
     */
    private AddIzinSantriInteractor interactor;
    private Siswa siswa;
    /**
     * Holds the chooser items and is rebuilt on each successful fetch.
     */
    private ArrayList<DialogModel> izins;
    /**
     * The last chosen permit item, passed back to the chooser as its preselection.
     */
    private DialogModel izin;
    private PermitRestModel restModel;

    public AddIzinSantriPresenter(@NotNull Context context,
                                @NotNull AddIzinSantriContract.View view) {
        this.context = context;
        this.view = view;
        interactor = new AddIzinSantriInteractor(this);
        restModel = new PermitRestModel(context);
        izins = new ArrayList<>();
    }

    public final Context getContext() {
        return context;
    }

    public final AddIzinSantriContract.View getView() {
        return view;
    }

    @Override
    public void onViewCreated() {
    }

    @Override
    public void onCheckStore() {
        // Both branches make the same call, so the list is fetched again every time the chooser is
        // requested.
        if (izins.isEmpty()) {
            interactor.callGetStoressAPI(context,restModel);
        } else {
            interactor.callGetStoressAPI(context,restModel);
        }
    }

    @Override
    public void onCheck(String mPermitId, String mPermitName, String day, String detail) {
        // Checks run in order and stop at the first failure; each failure is shown with code 999
        // and nothing is sent.
        if (StringsKt.isBlank(mPermitName) || mPermitName.length() == 0) {
            view.showMessage(999, "Nama Izin harus dipilih");
            return;
        }
        if (StringsKt.isBlank(day) || day.length() == 0) {
            view.showMessage(999, "Jumlah Hari harus diisi");
            return;
        }
        if (StringsKt.isBlank(detail) || detail.length() == 0) {
            view.showMessage(999, "Detail izin harus diisi");
            return;
        }
        // The date is set only through setSelectedDate, so the user must have picked one.
        if (date == null) {
            view.showMessage(999, "Tanggal harus dipilih");
            return;
        }
        if (siswa == null) {
            view.showMessage(999, "Siswa harus dipilih");
            return;
        }
        else{
            // The date is sent in the string form of its getDate value, and the student's nis and
            // id_kelas come from the stored Siswa.
            interactor.callAddAPI(context,restModel, mPermitId,mPermitName,String.valueOf(date.getDate()), day,siswa.getNis(),siswa.getId_kelas(),detail);
        }
    }

    @Override
    public void setSelectedStaff(@NotNull DialogModel data) {
        // Stored so that the next chooser opens with this item preselected. The view receives the
        // value as the name and the id as the class id.
        izin = data;
        view.setStaffName(data.getValue());
        view.setIdkelas(data.getId());
    }

    @Override
    public void onSuccessAdd(String message) {
        // The server's message is not shown; the view just closes with -1.
        view.onClose(-1);
    }

    @Override
    public void onSuccessGetStore(@NotNull List<Permit> list) {
        // An empty result shows "No Data" and leaves the earlier izins list unchanged.
        if (list.isEmpty()) {
            view.showMessage(999, "No Data");
            return;
        }

        // A new list is built instead of clearing the old one, so a list already handed to the
        // view is not mutated.
        izins = new ArrayList<>();

        // Permit order is kept, so chooser entries appear in the order the server returned them.
        list.forEach( data -> {
            DialogModel m = new DialogModel();
            m.setId(data.getId_permit());
            m.setValue(data.getName_permit());
            izins.add(m);
        });

        view.openStaff("Nama Izin",izins,izin);

    }

    /**
     * Stays null until setSelectedDate is called, which blocks onCheck.
     */
    private CalendarDay date;

    @Override
    public void updateSiswa(@Nullable Siswa data) {
        this.siswa = data;
        // Passing null clears the shown name along with the stored student.
        view.setSiswaName(data == null ? null : data.getNama_lengkap());
    }

    @Override
    public void setSelectedDate(CalendarDay selectedDate) {
        date = selectedDate;
    }

    @Override
    public CalendarDay getSelectedDate() {
        return date;
    }

    @Override
    public void onDestroy() {
        // Cancels pending requests so that no results are delivered to the view after this call.
        interactor.onDestroy();
    }

    @Override
    public void onFailedAPI(int errorCode, @NotNull String msg) {
        view.showMessage(errorCode, msg);
    }
}
