/*
 * Defines the four roles of the activity attendance list screen and the calls between them. The
 * View shows students and results, and the Presenter reacts to screen events by driving the
 * Interactor. The Interactor calls the REST model and reports back through InteractorOutput.
 */
package id.ralrivik.android.feature.presensiSantri.kegiatan.presensi;

import android.content.Context;
import android.content.Intent;

import id.ralrivik.android.base.BaseInteractorImpl;
import id.ralrivik.android.base.BaseInteractorOutputImpl;
import id.ralrivik.android.base.BasePresenterImpl;
import id.ralrivik.android.base.BaseViewImpl;
import id.ralrivik.android.models.jadwal.Jadwal;
import id.ralrivik.android.models.siswa.Siswa;
import id.ralrivik.android.models.siswa.SiswaRestModel;

import java.util.List;

public interface ListAbsensiKegiatanContract {

  interface Presenter extends BasePresenterImpl<View> {
    void loadData();
    void onViewCreated(Intent intent);

    void onCheckScan();

    void searchByBarcode(String value);

    void updateSiswa(Siswa siswa);

    void jurnalPage();

    void onDestroy();

  }

  interface View extends BaseViewImpl {
    void hideLoadingDialog();

    void openScanPage();

    void openSuccessPage();

    void reloadData();

    void setData(List<Siswa> list);

    void playSound();
    void onVoicePage();

    void openChooseSiswa();

    void setSiswa(String nama);

    void showErrorMessage(int errorCode, String msg);

    void showSuccessMessage(String msg);

    void onClose();

    void dataClass(String staff, String date, String type);

    void onJurnal(Jadwal data);
  }

  interface Interactor extends BaseInteractorImpl {
    void onRestartDisposable();

    /**
     * Lists students for one date and activity type.
     */
    void callGetDataAPI(Context context, SiswaRestModel restModel, String date, String type);
    /**
     * Marks one student by id, or by a search value in the next method; both report through
     * onSuccessGetAbsen.
     */
    void callGetSantriAPI(Context context, SiswaRestModel restModel, String siswaId, String type);
    void callGetSantriSearchAPI(Context context, SiswaRestModel restModel, String search, String type);

    void onDestroy();
  }

  interface InteractorOutput extends BaseInteractorOutputImpl {
    /**
     * Carries no data; it only signals that a student was recorded.
     */
    void onSuccessGetAbsen();

    void onSuccessGetData(List<Siswa> list);

    void onFailedAPI(int errorCode, String msg);
  }
}
