/*
 * Declares four interfaces for the list screen: View, which the list activity implements,
 * Presenter, Interactor for the get and delete API calls, and InteractorOutput for their success
 * and failure results.
 */
package id.ralrivik.android.feature.kepengasuhan.penilaian.list;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prolificinteractive.materialcalendarview.CalendarDay;

import id.ralrivik.android.base.BaseInteractorImpl;
import id.ralrivik.android.base.BaseInteractorOutputImpl;
import id.ralrivik.android.base.BasePresenterImpl;
import id.ralrivik.android.base.BaseViewImpl;
import id.ralrivik.android.models.tahfidz.Tahfidz;
import id.ralrivik.android.models.tahfidz.TahfidzRestModel;

import java.util.List;

import org.threeten.bp.LocalDate;

public interface ListPenilaianKepengasuhanContract {

    interface InteractorOutput extends BaseInteractorOutputImpl {

        void onFailedAPI(int errorCode, String errorMessage);

        void onSuccessDeleteData(String message);

        void onSuccessGetData(List<Tahfidz> data);
    }

    interface Interactor extends BaseInteractorImpl {

        /**
         * Both API calls take a context, a request model, a token and a userId; the delete call
         * also takes the item's id.
         */
        void callGetDataAPI(Context context, TahfidzRestModel param, String token, String userId);

        void callHapusPenilaianAPI(Context context, TahfidzRestModel param, String token, String userId, String id);

        void onDestroy();

        void onRestartDisposable();
    }

    interface Presenter extends BasePresenterImpl<View> {

        CalendarDay getSelectedDate();

        void loadData();

        void onDestroy();

        void onViewCreated();

        void setSelectedDate(CalendarDay date);

        /**
         * Called after the view's delete confirmation; the view then expects showSuccessMessage or
         * showErrorMessage to hide its loading dialog.
         */
        void hapusPenilaian(Tahfidz tahfidz);
    }

    interface View extends BaseViewImpl {

        void onPermit(Tahfidz data);

        void openAddPage();

        void openEditPage(Tahfidz data);

        void openFilterDateDialog();

        void openSingleDatePickerDialog(CalendarDay startDate, @Nullable LocalDate minDate, @Nullable LocalDate maxDate, int dateCode);

        void reloadData();

        void setData(@NonNull List<Tahfidz> object);

        /**
         * The activity compares errorCode with the RestException codes to choose between
         * restarting login, the maintenance screen, the update screen or a plain toast.
         */
        void showErrorMessage(int errorCode, String errorMessage);

        void showSuccessMessage(String successMessage);
    }
}
