/*
 * Defines the roles of the add izin santri screen and how they talk to each other. The View
 * forwards user input to the Presenter, and the Presenter asks the Interactor for network work.
 * The Interactor reports results back through InteractorOutput, which the Presenter itself
 * implements.
 */
package id.ralrivik.android.feature.izinSantri.add;

import android.content.Context;

import com.prolificinteractive.materialcalendarview.CalendarDay;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import id.ralrivik.android.base.BaseInteractorImpl;
import id.ralrivik.android.base.BaseInteractorOutputImpl;
import id.ralrivik.android.base.BasePresenterImpl;
import id.ralrivik.android.base.BaseViewImpl;
import id.ralrivik.android.models.DialogModel;
import id.ralrivik.android.models.permit.Permit;
import id.ralrivik.android.models.permit.PermitRestModel;
import id.ralrivik.android.models.siswa.Siswa;

import java.util.List;

import org.threeten.bp.LocalDate;

public interface AddIzinSantriContract {
    interface InteractorOutput extends BaseInteractorOutputImpl {
        /**
         * The code is either a RestException error code or 999 for other failures; msg is shown to
         * the user as is.
         */
        void onFailedAPI(int code, @NotNull String msg);

        /**
         * Receives the server's message text after a permit is added.
         */
        void onSuccessAdd(String message);

        /**
         * The list may be empty; the implementation must handle that case itself.
         */
        void onSuccessGetStore(@NotNull List<Permit> list);
    }

    interface Interactor extends BaseInteractorImpl {
        void onDestroy();

        /**
         * Cancels outstanding requests but, unlike onDestroy, leaves the interactor able to make
         * new calls.
         */
        void onRestartDisposable();

        void callGetStoressAPI(@NotNull Context context, @NotNull PermitRestModel restModel);

        /**
         * Every field, including the date and the number of days, is sent as a string in this
         * parameter order.
         */
        void callAddAPI(@NotNull Context context, @NotNull PermitRestModel model,
                        @NotNull String id_izin, @NotNull String nama_izin,
                        @NotNull String date, @NotNull String day,
                        @NotNull String nis, @NotNull String id_kelas,
                        @NotNull String detail
        );
    }

    interface Presenter extends BasePresenterImpl<View> {
        void onViewCreated();

        CalendarDay getSelectedDate();

        void onDestroy();

        /**
         * Validates the form and submits it only when every required field is present.
         */
        void onCheck(String mPermitId, String mPermitName, String day, String detail);

        /**
         * Fetches the permit list; the chooser is opened from the result.
         */
        void onCheckStore();

        void updateSiswa(@Nullable Siswa data);

        void setSelectedStaff(@NotNull DialogModel data);

        void setSelectedDate(CalendarDay selectedDate);
    }

    interface View extends BaseViewImpl {
        /**
         * The presenter passes -1 after a successful add.
         */
        void onClose(int resultCode);

        void openChooseSiswa();

        void setSiswaName(@Nullable String name);

        /**
         * tag is used as the chooser title, and selectItem is the item to preselect; it may be
         * null before any choice is made.
         */
        void openStaff(String tag, @NotNull List<DialogModel> list, DialogModel selectItem);

        void setStaffName(@NotNull String value);
        /**
         * The presenter passes the chosen item's id here.
         */
        void setIdkelas(@NotNull String value);

        void showMessage(int code, @NotNull String msg);

        void openSingleDatePickerDialog(
                @NotNull CalendarDay selectedDate,
                @NotNull LocalDate minSelectedDate,
                @NotNull LocalDate maxSelectedDate,
                int mode);
    }
}
