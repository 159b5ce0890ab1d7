/*
 * Contract for the add-halaqoh screen. The View receives display updates and pickers, the
 * Presenter takes user actions, the Interactor makes the REST calls, and InteractorOutput carries
 * their results back. In the presenter shown, one class implements both Presenter and
 * InteractorOutput and owns the Interactor, so data flows from view to presenter to interactor and
 * returns through the output callbacks.
 */
package id.ralrivik.android.feature.tahfidz.halaqoh.add;

import android.content.Context;

import com.prolificinteractive.materialcalendarview.CalendarDay;

import id.ralrivik.android.base.BaseInteractorImpl;
import id.ralrivik.android.base.BaseInteractorOutputImpl;
import id.ralrivik.android.base.BasePresenterImpl;
import id.ralrivik.android.base.BaseViewImpl;
import id.ralrivik.android.models.DialogModel;
import id.ralrivik.android.models.siswa.Siswa;
import id.ralrivik.android.models.tahfidz.Tahfidz;
import id.ralrivik.android.models.tahfidz.TahfidzRestModel;

import java.util.List;

import org.threeten.bp.LocalDate;

public interface AddHalaqohContract {

    interface View extends BaseViewImpl {

        void onClose(int result);

        void setIdkelas(String kelas);

        void setStaffName(String string);

        void setSiswaName(String string);

        void setTahfidzName(String string);

        void openChooseJenis();

        void openChooseSiswa();

        /**
         * Shows a selection dialog over data, with selected as the current choice, which is null
         * before the first pick.
         */
        void openStaff(String title, List<DialogModel> data, DialogModel selected);

        void showMessage(int code, String msg);

        void openSingleDatePickerDialog(CalendarDay startDate, LocalDate initialDate, LocalDate maxDate, int reqCode);
    }

    interface Presenter extends BasePresenterImpl<View> {

        CalendarDay getSelectedDate();

        void setSelectedDate(CalendarDay date);

        void setSelectedStaff(DialogModel item);

        void updateTahfidz(Tahfidz item);

        void updateSiswa(Siswa item);

        /**
         * Checks the form fields and starts the add request if they pass, and each failed check is
         * reported through showMessage.
         */
        void onCheck(String id_jenis, String waktu_hafalan, String halaman, String halaman_end, String detail, String jumlah);

        void onViewCreated();

        void onDestroy();

        void onCheckStore();
    }

    interface Interactor extends BaseInteractorImpl {

        void onDestroy();

        void onRestartDisposable();

        /**
         * nis and id_kelas are not typed into the form; the presenter takes both from the chosen
         * Siswa.
         */
        void callAddAPI(Context context, TahfidzRestModel model, String id_jenis, String waktu_hafalan,
                        String halaman, String halaman_end, String nis, String id_kelas, String detail, String jumlah);

        void callGetStoressAPI(Context context, TahfidzRestModel restModel);
    }

    interface InteractorOutput extends BaseInteractorOutputImpl {

        void onSuccessAdd(String string);

        void onFailedAPI(int code, String error);

        void onSuccessGetStore(List<Tahfidz> list);

    }
}
