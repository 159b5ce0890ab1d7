/*
 * Declares the four roles of the add-assessment screen. The View shows choices and messages, the
 * Presenter takes user actions and validates them, the Interactor makes the REST calls, and the
 * InteractorOutput carries their outcomes back. In the shown code, one presenter implements both
 * Presenter and InteractorOutput and hands itself to the interactor. Network results therefore
 * return to the same object that drives the View.
 */
package id.ralrivik.android.feature.tahfidz.penilaian.add;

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

import org.jetbrains.annotations.NotNull;

public interface AddPenilaianContract {

    interface View extends BaseViewImpl {

        void openSingleDatePickerDialog(CalendarDay selectedDate, LocalDate minDate, LocalDate maxDate, int requestCode);

        void setStaffName(String name);

        void onClose(int resultCode);

        /**
         * Shows a titled single-choice list. The presenter passes its previous choice as selected,
         * which is null until something has been picked.
         */
        void openStaff(@NotNull String title, @NotNull List<DialogModel> list, DialogModel selected);

        void openChooseSiswa();

        void setSiswaName(String siswaName);

        void openChooseJenis();

        void setTahfidzName(String tahfidzName);

        void setIdkelas(String kelas);

        /**
         * The presenter uses code 999 for its own validation messages, and the interactor uses it
         * for any failure that is not a RestException.
         */
        void showMessage(int code, String message);
    }

    interface Presenter extends BasePresenterImpl<View>{

        CalendarDay getSelectedDate();

        void setSelectedDate(CalendarDay selectedDate);

        void onCheckStore();

        void onDestroy();

        void onCheck(String idJenis, String nilai, String detail);

        void setSelectedStaff(DialogModel data);

        void updateSiswa(Siswa siswa);

        void updateTahfidz(Tahfidz jenis);

        void onViewCreated();
    }

    interface Interactor extends BaseInteractorImpl{

        /**
         * The interactor forwards every string unchanged, after the session token, to
         * TahfidzRestModel.addPenilaianSantri.
         */
        void callAddAPI(@NotNull Context context,
                        @NotNull TahfidzRestModel model,
                        @NotNull String id_jenis,
                        @NotNull String nilai,
                        @NotNull String nis,
                        @NotNull String id_kelas,
                        @NotNull String detail);

        void callGetStoressAPI(@NotNull Context context,
                               @NotNull TahfidzRestModel restModel);

        void onDestroy();

        void onRestartDisposable();
    }

    interface InteractorOutput extends BaseInteractorOutputImpl{

        void onSuccessGetStore(@NotNull List<Tahfidz> list);

        void onSuccessAdd(@NotNull String message);

        /**
         * Receives the RestException code and message, or code 999 with the throwable's message
         * text.
         */
        void onFailedAPI(int throwableErrorCode, @NotNull String throwableMessage);
    }
}
