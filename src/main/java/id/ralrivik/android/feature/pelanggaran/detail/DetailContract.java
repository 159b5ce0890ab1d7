/*
 * Declares the MVP contract for the violation detail screen. DetailActivity implements View,
 * DetailInteractor implements Interactor and performs the REST calls, and it reports back through
 * InteractorOutput to the Presenter that sits between them.
 */
package id.ralrivik.android.feature.pelanggaran.detail;

import android.content.Context;
import android.content.Intent;

import com.prolificinteractive.materialcalendarview.CalendarDay;

import id.ralrivik.android.base.BaseInteractorImpl;
import id.ralrivik.android.base.BaseInteractorOutputImpl;
import id.ralrivik.android.base.BasePresenterImpl;
import id.ralrivik.android.base.BaseViewImpl;
import id.ralrivik.android.models.pelanggaran.Pelanggaran;
import id.ralrivik.android.models.pelanggaran.PelanggaranRestModel;

import java.util.List;

import org.threeten.bp.LocalDate;

public interface DetailContract {
   public interface Interactor extends BaseInteractorImpl {
      void onDestroy();

      void onRestartDisposable();

      /**
       * DetailInteractor passes id, value and alasan unchanged to aproveLaporanSantri, together
       * with the session token.
       */
      void callAproveDetailAPI(Context context, PelanggaranRestModel restModel, String id, String value, String alasan);

      void callUpdateDateAPI(Context context, PelanggaranRestModel restModel, String id, String date);

      /**
       * The fetched list is delivered through InteractorOutput.onSuccessGetData.
       */
      void callRekapAPI(Context context, PelanggaranRestModel restModel, String id);
   }

   public interface View extends BaseViewImpl {
      void onClose(int resultCode);

      void setData(List<Pelanggaran> list);

      void showMessage(int errorCode, String errorMessage);

      void openSingleDatePickerDialog(CalendarDay selectedDate, LocalDate minDate, LocalDate maxDate, int requestCode);
   }

   public interface Presenter extends BasePresenterImpl<View> {
      void onViewCreated(Intent intent);

      void onDestroy();

      void onCheck(String id, String value, String alasan, String date);

      /**
       * DetailActivity calls this with "aprove" or "reject" and the non-empty text from its
       * dialog.
       */
      void onAprove(String value, String alasan);

      void loadData();

      void updateDate();

      void setSelectedDate(CalendarDay selectedDate);

      /**
       * DetailActivity reads this to preselect the date in the picker, and it may be null.
       */
      CalendarDay getSelectedDate();
   }

   public interface InteractorOutput extends BaseInteractorOutputImpl {
      /**
       * code is the RestException error code, or 999 for any other failure.
       */
      void onFailedAPI(int code, String message);

      void onSuccessGetData(List<Pelanggaran> list);

      void onSuccessAdd(String message);

      /**
       * DetailInteractor reports success of both the approve call and the date-update call through
       * this callback.
       */
      void onSuccessDeleteDetail(String message);
   }
}
