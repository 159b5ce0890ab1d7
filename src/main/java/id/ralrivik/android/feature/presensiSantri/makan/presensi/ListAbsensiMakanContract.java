/*
 * Defines the roles of the meal attendance screen: view, presenter, interactor and the
 * interactor's result channel. The presenter asks the interactor for the attendance list or for a
 * single student's check-in. The interactor reports the result through InteractorOutput, and the
 * presenter passes it to the View. Both Interactor and Presenter have onDestroy so that pending
 * requests can be cancelled when the screen closes.
 */
package id.ralrivik.android.feature.presensiSantri.makan.presensi;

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

public interface ListAbsensiMakanContract
{
  /**
   * Runs the network calls; every result comes back through InteractorOutput, not through return
   * values.
   */
  public static interface Interactor
        extends BaseInteractorImpl
  {
    /**
     * Fetches the students for one date and meal time and answers with onSuccessGetData or
     * onFailedAPI.
     */
    public abstract void callGetDataAPI(Context context, SiswaRestModel restModel, String date, String waktu);
    
    /**
     * Records a check-in by student id; success arrives as onSuccessGetAbsen with no payload.
     */
    public abstract void callGetSantriAPI(Context context, SiswaRestModel restModel, String idSiswa, String jenis);
    
    /**
     * Same as callGetSantriAPI, but it identifies the student by search text, such as a scanned
     * barcode.
     */
    public abstract void callGetSantriSearchAPI(Context context, SiswaRestModel restModel, String search, String jenis);
    
    public abstract void onDestroy();
    
    /**
     * Cancels pending calls and makes the interactor usable again, while onDestroy only cancels.
     */
    public abstract void onRestartDisposable();
  }

  public static interface InteractorOutput
        extends BaseInteractorOutputImpl
  {
    /**
     * The code is the server error code, or 999 when the failure did not come from the REST layer.
     */
    public abstract void onFailedAPI(int code, String msg);
    
    public abstract void onSuccessGetAbsen();
    
    public abstract void onSuccessGetData(List<Siswa> list);
  }

  public static interface Presenter
        extends BasePresenterImpl<ListAbsensiMakanContract.View>
  {
    public abstract void jurnalPage();
    
    public abstract void loadData();
    
    public abstract void onCheckScan();
    
    public abstract void onDestroy();
    
    /**
     * Reads the "date" and "waktu" extras and must run before loadData, searchByBarcode or
     * updateSiswa.
     */
    public abstract void onViewCreated(Intent intent);
    
    public abstract void searchByBarcode(String search);
    
    public abstract void updateSiswa(Siswa siswa);
  }

  /**
   * Implemented by the screen; the presenter drives navigation, dialogs and list contents through
   * it.
   */
  public static interface View
        extends BaseViewImpl
  {
    void hideLoadingDialog();

    public abstract void dataClass(String staff, String date, String type);
    
    public abstract void onClose();

    public abstract void onJurnal(Jadwal data);
    
    public abstract void onVoicePage();
    
    public abstract void openChooseSiswa();
    
    public abstract void openScanPage();
    
    public abstract void openSuccessPage();

    public abstract void playSound();
    
    public abstract void reloadData();
    
    public abstract void setData(List<Siswa> list);
    
    public abstract void setSiswa(String nama);
    
    public abstract void showErrorMessage(int code, String msg);
    
    public abstract void showSuccessMessage(String msg);
  }
}
