/*
 * Defines the pieces of the edit-assessment screen and how they talk to each other. The view shows
 * fields, pickers and messages. The presenter takes the launching Intent and the user's choices.
 * The interactor runs the edit call and the lookup of assessment types. Results come back through
 * InteractorOutput, either as a success message and type list or as a failure code with a message.
 */
package id.ralrivik.android.feature.tahfidz.penilaian.edit;

import android.content.Context;
import android.content.Intent;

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

public interface EditPenilaianContract {

  interface View extends BaseViewImpl {

    /**
     * Fills the form with the record's id and its name, value and hour strings for editing.
     */
    void onDataEdit(String id, String nama, String nilai, String hour);

    /**
     * Ends the screen, handing back a response code.
     */
    void onClose(int responseCode);

    void showMessage(int responseCode, String message);

    void setTahfidzName(String tahfidzName);

    void setSiswaName(String siswaName);

    void setIdkelas(String idkelas);

    void setStaffName(String string);

    /**
     * The two LocalDate bounds and the position go to the date dialog together with the current
     * selection.
     */
    void openSingleDatePickerDialog(CalendarDay selectedDate, LocalDate now, LocalDate after, int selectedPosition);

    void openChooseSiswa();

    void openChooseJenis();

    void openStaff(String title, List<DialogModel> data, DialogModel selected);
  }

  interface Presenter extends BasePresenterImpl<View> {

    void onViewCreated(Intent justificationToSend);

    void updateTahfidz(Tahfidz strata2);

    void updateSiswa(Siswa siswa);

    void setSelectedDate(CalendarDay date);

    CalendarDay getSelectedDate();

    /**
     * The three strings are the edited values the presenter checks before an edit request.
     */
    void onCheck(String keterangan, String alamat, String hour);

    void onDestroy();

    void onCheckStore();

    void setSelectedStaff(DialogModel selectedStaff);

  }

  interface Interactor extends BaseInteractorImpl {
    /**
     * The implementation forwards the id and then the three strings, in this order, to the rest
     * model's edit call with the session token.
     */
    void callEditAPI(Context appContext, TahfidzRestModel rest, String idPenilaian, String keterangan, String alamat, String hour);

    void callGetStoressAPI(Context appContext, TahfidzRestModel rest);

    void onDestroy();

    /**
     * Swaps in a fresh subscription container so calls made after onDestroy are still tracked.
     */
    void onRestartDisposable();
  }

  interface InteractorOutput extends BaseInteractorOutputImpl {
    /**
     * responseCode is the RestException code, or 999 for any other failure.
     */
    void onFailedAPI(int responseCode, String message);

    /**
     * Receives the type list that the "santri" lookup returns.
     */
    void onSuccessGetStore(List<Tahfidz> data);

    /**
     * Receives only the text of the server's success message.
     */
    void onSuccessAdd(String string);
  }
}
