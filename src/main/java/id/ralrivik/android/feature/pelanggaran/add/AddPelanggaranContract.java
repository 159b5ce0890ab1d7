/*
 * Declares how the parts of the violation report form talk. The view asks the presenter to check
 * the photo, the type list and the fields. The presenter asks the Interactor for the type list or
 * the add request, and answers come back through InteractorOutput, which the presenter implements.
 */
package id.ralrivik.android.feature.pelanggaran.add;

import android.content.Context;
import android.content.Intent;

import com.prolificinteractive.materialcalendarview.CalendarDay;

import org.threeten.bp.LocalDate;

import java.util.List;

import id.ralrivik.android.base.BaseInteractorImpl;
import id.ralrivik.android.base.BaseInteractorOutputImpl;
import id.ralrivik.android.base.BasePresenterImpl;
import id.ralrivik.android.base.BaseViewImpl;
import id.ralrivik.android.models.DialogModel;
import id.ralrivik.android.models.pelanggaran.Pelanggaran;
import id.ralrivik.android.models.pelanggaran.PelanggaranRestModel;
import id.ralrivik.android.models.siswa.Siswa;

/**
 * Contract of the violation report form.
 */
public interface AddPelanggaranContract {

    interface View extends BaseViewImpl {
        /**
         * The presenter passes three empty strings here.
         */
        void openImageChooser(String user, String domain, String source);

        void loadPhoto(String path);

        void openChooseSiswa();

        void setSiswaName(String name);

        void showMessage(int code, String message);

        /**
         * Shows the list of violation types to pick from, with the presenter's current choice as
         * the selected item; setStaffName then shows the chosen type.
         */
        void openStaff(String title, List<DialogModel> list, DialogModel selected);

        void setStaffName(String name);

        /**
         * Receives Activity.RESULT_OK after a report is added.
         */
        void onClose(int code);

        void openSingleDatePickerDialog(CalendarDay date, LocalDate minDate, LocalDate maxDate, int code);
    }

    interface Presenter extends BasePresenterImpl<View> {
        void onViewCreated(Intent intent);

        void setImagePhotoPath(String path);

        void onCheckPhoto();

        /**
         * type is the typed violation name; the date, student and chosen type come from the
         * presenter's own state.
         */
        void onCheck(String type, String hour, String location, String detail);

        void updateSiswa(Siswa siswa);

        void onCheckStore();

        CalendarDay getSelectedDate();

        void setSelectedDate(CalendarDay date);

        void setSelectedStaff(DialogModel data);

        void onDestroy();
    }

    interface Interactor extends BaseInteractorImpl {
        /**
         * Fetches the violation types offered in the form.
         */
        void callGetStoressAPI(Context context, PelanggaranRestModel restModel);

        void callAddAPI(Context context, PelanggaranRestModel restModel, String id_pelanggaran, String nama_pelanggaran, String date, String hour, String location, String nis, String detail, String photo);

        void onDestroy();
    }

    interface InteractorOutput extends BaseInteractorOutputImpl {
        /**
         * code is the REST error code, or 999 for other failures and for local checks.
         */
        void onFailedAPI(int code, String message);

        void onSuccessGetStore(List<Pelanggaran> list);

        void onSuccessAdd(String message);
    }
}
