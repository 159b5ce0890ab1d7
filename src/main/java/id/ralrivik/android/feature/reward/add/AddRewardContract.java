/*
 * Declares the four roles of the add-reward screen: View shows dialogs, names, pickers and
 * messages; Presenter takes the user's input and validates it; Interactor runs the REST calls;
 * InteractorOutput receives their results. In the shown implementation one presenter object is
 * both Presenter and InteractorOutput, so the results of Interactor calls come back to it, and it
 * pushes them on to the View.
 */
package id.ralrivik.android.feature.reward.add;

import android.content.Context;

import com.prolificinteractive.materialcalendarview.CalendarDay;

import id.ralrivik.android.base.BaseInteractorImpl;
import id.ralrivik.android.base.BaseInteractorOutputImpl;
import id.ralrivik.android.base.BasePresenterImpl;
import id.ralrivik.android.base.BaseViewImpl;
import id.ralrivik.android.models.DialogModel;
import id.ralrivik.android.models.pelanggaran.Pelanggaran;
import id.ralrivik.android.models.pelanggaran.PelanggaranRestModel;
import id.ralrivik.android.models.siswa.Siswa;

import java.util.List;

import org.threeten.bp.LocalDate;

public interface AddRewardContract {

    interface View extends BaseViewImpl {
        /**
         * The presenter fills jabatans with id/value pairs built from the fetched list and passes
         * its current choice as data, which is null until setSelectedStaff has run.
         */
        void openStaff(String dialogTitle, List<DialogModel> jabatans, DialogModel data);

        void setStaffName(String name);
        void setSiswaName(String name);

        void onClose(int resultCode);

        /**
         * Called only from the success branch of the presenter's camera permission callback.
         */
        void openImageChooser(String SecKey, String baseApiUrl, String typeMedia);

        void loadPhoto(String path);

        void openSingleDatePickerDialog(CalendarDay selectedDate, LocalDate minDate, LocalDate maxDate, int resource);

        void openChooseSiswa();

        void showMessage(int code, String message);
    }

    interface Presenter extends BasePresenterImpl<View> {
        void setImagePhotoPath(String path);

        void setSelectedDate(CalendarDay calendarDate);

        CalendarDay getSelectedDate();

        void onCheckPhoto();

        void onCheckStore();

        void setSelectedStaff(DialogModel data);

        void updateSiswa(Siswa siswa);

        /**
         * Takes the four typed fields; the date, student and photo come from earlier setter calls
         * on the presenter.
         */
        void onCheck(String nama_pelanggaran, String hour, String location, String detail);

        void onViewCreated();

        void onDestroy();
    }

    interface Interactor extends BaseInteractorImpl {
        void onDestroy();

        void onRestartDisposable();

        /**
         * photo may be null; every other argument is marked non-null.
         */
        void callAddAPI(Context context, PelanggaranRestModel model, String nama_reward, String date, String hour, String location, String nama_siswa, String detail, String photo);

        void callGetStoressAPI(Context context, PelanggaranRestModel restModel);
    }

    interface InteractorOutput extends BaseInteractorOutputImpl {
        void onFailedAPI(int code, String message);

        void onSuccessAdd(String message);

        void onSuccessGetStore(List<Pelanggaran> means);
    }
}
