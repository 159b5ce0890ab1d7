package id.ralrivik.android.feature.kesehatan.add;

import android.content.Context;
import android.content.Intent;

import com.prolificinteractive.materialcalendarview.CalendarDay;

import id.ralrivik.android.base.BaseInteractorImpl;
import id.ralrivik.android.base.BaseInteractorOutputImpl;
import id.ralrivik.android.base.BasePresenterImpl;
import id.ralrivik.android.base.BaseViewImpl;
import id.ralrivik.android.models.DialogModel;
import id.ralrivik.android.models.kesehatan.Diagnosa;
import id.ralrivik.android.models.kesehatan.Kesehatan;
import id.ralrivik.android.models.kesehatan.KesehatanRestModel;
import id.ralrivik.android.models.kesehatan.Treatment;
import id.ralrivik.android.models.siswa.Siswa;

import java.util.List;

import org.threeten.bp.LocalDate;

/**
 * Wiring between the add-kesehatan screen, its presenter and its interactor.
 */
public interface AddKesehatanContract {

    interface View extends BaseViewImpl {
        /**
         * The presenter uses code 999 for its own validation messages as well as for failures
         * outside RestException.
         */
        void showMessage(int errorCode, String msg);
        void openImageChooser(String appKey, String basePath, String storeDirectory);
        void loadPhoto(String photoPath);
        /**
         * On a successful add, the presenter passes Activity.RESULT_OK.
         */
        void onClose(int result);
        void openSingleDatePickerDialog(CalendarDay date, LocalDate startDate, LocalDate endDate, int mode);
        void openChooseTreatment();
        void openChooseDiagnosa();
        void openChooseSiswa();
        /**
         * selectedData is the previously picked entry, so the list can show it. It may be null on
         * first open.
         */
        void openStaff(String type, List<DialogModel> staffList, DialogModel selectedData);
        void setDiagnosa(String name);
        void setTreatment(String name);
        void setStaffName(String name);
        void setSiswaName(String name);
    }

    interface Presenter extends BasePresenterImpl<View> {
        void onViewCreated(Intent intent);
        void onCheckPhoto();
        void setImagePhotoPath(String photoPath);
        CalendarDay getSelectedDate();
        void setSelectedDate(CalendarDay selectedDate);
        void updateDiagnosa(Diagnosa diagnosa);
        void updateTreatment(Treatment treatment);
        void updateSiswa(Siswa siswa);
        void onCheckStore();
        void setSelectedStaff(DialogModel pelanggaran);
        /**
         * The order of the arguments is not the order in which they are validated. Callers must
         * keep positions aligned, since every argument is a String.
         */
        void onCheck(String diagnosa, String keluhan, String time, String penanganan,String dijemput, String info_ortu, String istirahat, String kunjungan, String treatment);

        void onDestroy();
    }

    interface Interactor extends BaseInteractorImpl {
        /**
         * tanggal is the selected date as text. id_siswa and photoPath may be null when no student
         * extra or photo was given.
         */
        void callAddAPI(Context context, KesehatanRestModel restModel, String diagnosa, String keluhan, String tanggal, String hour, String penanganan,String id_siswa,String dijemput, String info_ortu, String istirahat, String kunjungan, String treatment, String photoPath);
        /**
         * The result comes back through onSuccessGetStore or onFailedAPI.
         */
        void callGetStoressAPI(Context context, KesehatanRestModel restModel);

        void onDestroy();
        void onRestartDisposable();
    }

    interface InteractorOutput extends BaseInteractorOutputImpl {
        /**
         * errorCode is 999 when the failure was not a RestException.
         */
        void onFailedAPI(int errorCode, String msg);
        void onSuccessAdd(String message);
        void onSuccessGetStore(List<Kesehatan> pelanggaranList);
    }
}
