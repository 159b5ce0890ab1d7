/*
 * Declares the roles of the edit-assessment screen: the View, the Presenter, the Interactor for
 * the backend calls, and the InteractorOutput through which those calls report back. Besides the
 * fields and kind picker it shares with the add screen, the View can open a single-date picker, a
 * student chooser and a kind chooser. The Presenter keeps the selected date.
 */
package id.ralrivik.android.feature.kepengasuhan.penilaian.edit;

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
import id.ralrivik.android.models.siswa.Siswa;
import id.ralrivik.android.models.tahfidz.Tahfidz;
import id.ralrivik.android.models.tahfidz.TahfidzRestModel;

/**
 * Contract of the caretaking assessment edit screen.
 */
public interface EditPenilaianContract {

    interface View extends BaseViewImpl {
        void onClose(int resultCode);

        void showMessage(int code, String message);

        /**
         * Fills the form from the assessment being edited: student name, kind id, score and note.
         */
        void onDataEdit(String nama_siswa, String id_jenis, String nilai, String detail);

        void openStaff(String title, List<DialogModel> list, DialogModel selected);

        void setStaffName(String value);

        void setIdkelas(String value);

        void setSiswaName(String siswaName);

        void setTahfidzName(String tahfidzName);

        /**
         * selectedDate is the current choice, minDate and maxDate bound the offered range, and
         * requestType is an integer code for the request.
         */
        void openSingleDatePickerDialog(CalendarDay selectedDate, LocalDate minDate, LocalDate maxDate, int requestType);

        void openChooseSiswa();

        void openChooseJenis();
    }

    interface Presenter extends BasePresenterImpl<View> {
        void onViewCreated(Intent intent);

        CalendarDay getSelectedDate();

        void setSelectedDate(CalendarDay selectedDate);

        void onCheck(String id_jenis, String nilai, String detail);

        void onCheckStore();

        void onDestroy();

        void setSelectedStaff(DialogModel data);

        void updateSiswa(Siswa siswa);

        void updateTahfidz(Tahfidz jenis);
    }

    interface Interactor extends BaseInteractorImpl {
        void callGetStoressAPI(Context context, TahfidzRestModel restModel);

        /**
         * Unlike the add call, the edit call takes the assessment id and no nis or class id, so an
         * edit does not send the student.
         */
        void callEditAPI(Context context, TahfidzRestModel restModel, String id, String id_jenis, String nilai, String detail);

        void onDestroy();
    }

    interface InteractorOutput extends BaseInteractorOutputImpl {
        void onFailedAPI(int code, String message);

        void onSuccessAdd(String message);

        void onSuccessGetStore(List<Tahfidz> list);
    }
}
