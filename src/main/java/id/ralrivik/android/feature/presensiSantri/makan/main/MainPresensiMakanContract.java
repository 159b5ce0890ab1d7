/*
 * Defines the pieces of the meal attendance start screen and how they talk to each other. The
 * activity implements View, the presenter implements Presenter and also InteractorOutput, which is
 * how it receives results from the interactor, and the interactor implements Interactor. The
 * presenter drives the View through calls such as openStaff, onNext and showMessage.
 */
package id.ralrivik.android.feature.presensiSantri.makan.main;

import com.prolificinteractive.materialcalendarview.CalendarDay;

import id.ralrivik.android.base.BaseInteractorImpl;
import id.ralrivik.android.base.BaseInteractorOutputImpl;
import id.ralrivik.android.base.BasePresenterImpl;
import id.ralrivik.android.base.BaseViewImpl;
import id.ralrivik.android.models.DialogModel;

import java.util.List;

import org.threeten.bp.LocalDate;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface MainPresensiMakanContract {

    interface Interactor extends BaseInteractorImpl {

        /**
         * Disposes the current subscriptions and starts again with an empty container.
         */
        void onRestartDisposable();
        void onDestroy();
    }

    interface InteractorOutput extends BaseInteractorOutputImpl {

        /**
         * Reports an API failure with its status code, which showMessage uses to choose between a
         * redirect and a toast.
         */
        void onFailedAPI(int code, String msg);
        void onSuccessAdd(String msg);
    }

    interface View extends BaseViewImpl {

        void showMessage(int codeStatus, String message);
        /**
         * The int is used as the activity result code.
         */
        void onClose(int month);
        void setData(@NotNull String dates, @NotNull String status);
        void setTahfidzDate(@NotNull String status);
        void setTahfidzWaktu(String status);
        /**
         * Shows a date picker with an optional preselected day and an optional latest allowed day.
         */
        void openSingleDatePickerDialog(@Nullable CalendarDay selectedDate, @Nullable LocalDate halfOffDate, @Nullable LocalDate maxDate, int codeDate);
        void openStaff(@NotNull String entitas, @NotNull List<DialogModel> list, DialogModel selected);
        void onNext(@NotNull String dates, @NotNull String status);
    }

    interface Presenter extends BasePresenterImpl<MainPresensiMakanContract.View> {

        CalendarDay getSelectedDate();
        void setSelectedDate(CalendarDay calendarDate);
        void setSelectedStaff(@NotNull DialogModel data);

        void onViewCreated();
        void onDestroy();
        /**
         * Checks the date and meal time texts, then moves on or reports a message.
         */
        void onCheck(String dates, String status);
        void onCheckStore();
    }
}
