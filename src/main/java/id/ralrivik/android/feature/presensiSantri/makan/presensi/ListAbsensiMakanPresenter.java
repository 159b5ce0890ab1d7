/*
 * Coordinates the meal attendance screen. onViewCreated stores the date and meal time from the
 * Intent, prepares the camera permission callback and loads the list. A scan result leads to
 * searchByBarcode, and a chosen student leads to updateSiswa; both send a check-in. The interactor
 * reports back to this presenter, which passes results to the View. The date and meal time held
 * here are shared by every request, so onViewCreated must run first.
 */
package id.ralrivik.android.feature.presensiSantri.makan.presensi;

import android.content.Context;
import android.content.Intent;

import id.ralrivik.android.R;
import id.ralrivik.android.base.BasePresenter;
import id.ralrivik.android.callback.PermissionCallback;
import id.ralrivik.android.models.jadwal.Jadwal;
import id.ralrivik.android.models.siswa.Siswa;
import id.ralrivik.android.models.siswa.SiswaRestModel;
import id.ralrivik.android.utils.PermissionUtil;

import java.util.List;
import java.util.Objects;

public final class ListAbsensiMakanPresenter
  extends BasePresenter<ListAbsensiMakanContract.View>
  implements ListAbsensiMakanContract.Presenter, ListAbsensiMakanContract.InteractorOutput
{
  /**
   * Null until onViewCreated, so onCheckScan called earlier passes null to the permission check.
   */
  private PermissionCallback cameraPermission;
  private final Context context;
  private String date;
  /**
   * The journal page opens only when this holds a schedule.
   */
  private Jadwal data;
  
  private ListAbsensiMakanInteractor interactor;
  private PermissionUtil permissionUtil;
  private SiswaRestModel restModel;
  private Siswa siswa;
  private String waktu;
  private final ListAbsensiMakanContract.View view;
  
  public ListAbsensiMakanPresenter(Context context, ListAbsensiMakanContract.View view)
  {
    super();
    this.context = context;
    this.view = view;
    // The presenter itself is the output, so results return to onFailedAPI and the onSuccess
    // methods.
    ListAbsensiMakanInteractor interactor = new ListAbsensiMakanInteractor(this);
    this.interactor = interactor;
    SiswaRestModel restModel = new SiswaRestModel(context);
    this.restModel = restModel;
    PermissionUtil permissionUtil = new PermissionUtil(context);
    this.permissionUtil = permissionUtil;
  }
  
  public final Context getContext()
  {
    return context;
  }
  
  public final ListAbsensiMakanContract.View getView()
  {
    return view;
  }
  
  @Override
  public void jurnalPage()
  {
    Jadwal data = this.data;
    if (data != null)
    {
      getView().onJurnal(data);
    }
  }
  
  @Override
  public void loadData()
  {
    ListAbsensiMakanInteractor interactor = this.interactor;
    Context context = this.context;
    SiswaRestModel restModel = this.restModel;
    String date = this.date;
    // Throws if onViewCreated has not run or the Intent lacked these extras.
    Objects.requireNonNull(date);
    String waktu = this.waktu;
    Objects.requireNonNull(waktu);
    interactor.callGetDataAPI(context, restModel, date, waktu);
  }
  
  @Override
  public void onCheckScan()
  {
    PermissionUtil permissionUtil = this.permissionUtil;
    PermissionCallback cameraPermission = this.cameraPermission;
    permissionUtil.checkCameraPermission(cameraPermission);
  }
  
  @Override
  public void onDestroy()
  {
    this.interactor.onDestroy();
  }
  
  @Override
  public void onFailedAPI(int code, String msg)
  {
    this.view.showErrorMessage(code, msg);
  }
  
  @Override
  public void onSuccessGetAbsen()
  {
    // Hides the loading dialog before navigating, so the dialog does not remain after the success
    // page opens.
    this.view.hideLoadingDialog();
    this.view.openSuccessPage();
  }
  
  @Override
  public void onSuccessGetData(List<Siswa> list)
  {
    // The list goes to the view even when empty, so the view still receives it. The header values
    // are taken only from the first row.
    this.view.setData(list);
    if (list.isEmpty())
    {
      return;
    }
    ListAbsensiMakanContract.View view = this.view;
    // With 3 students returned, staff, date and meal type all come from index 0, on the assumption
    // that the whole list shares them. A null in any of them throws.
    String staff = list.get(0).getStaff();
    Objects.requireNonNull(staff);
    String date = list.get(0).getDate();
    Objects.requireNonNull(date);
    String type = list.get(0).getType();
    Objects.requireNonNull(type);
    view.dataClass(staff, date, type);
  }
  
  @Override
  public void onViewCreated(Intent intent)
  {
    // A denied permission is shown as error 999 with the reason text; a granted one opens the
    // scanner.
    PermissionCallback res = new PermissionCallback() {
      @Override
      public void onFailed()
      {
        ListAbsensiMakanContract.View view = ListAbsensiMakanPresenter.this.getView();
        String msg = ListAbsensiMakanPresenter.this.getContext().getString(R.string.reason_permission_camera);
        view.showErrorMessage(999, msg);
      }
      
      @Override
      public void onSuccess()
      {
        ListAbsensiMakanPresenter.this.getView().openScanPage();
      }
    };
    this.cameraPermission = res;
    // getStringExtra returns null for a missing extra, which makes loadData throw below.
    String dateObj = intent.getStringExtra("date");
    this.date = dateObj;
    String waktuObj = intent.getStringExtra("waktu");
    this.waktu = waktuObj;
    // The list is requested immediately, with no separate call from the view.
    loadData();
  }
  
  @Override
  public void searchByBarcode(String search)
  {
    ListAbsensiMakanInteractor interactor = this.interactor;
    Context context = this.context;
    SiswaRestModel restModel = this.restModel;
    String waktu = this.waktu;
    Objects.requireNonNull(waktu);
    // The meal time doubles as the jenis parameter of the check-in.
    interactor.callGetSantriSearchAPI(context, restModel, search, waktu);
  }
  
  @Override
  public void updateSiswa(Siswa siswa)
  {
    this.siswa = siswa;
    ListAbsensiMakanContract.View view = this.view;
    String nama;
    if (siswa == null) {
      nama = null;
    } else {
      nama = siswa.getNama_lengkap();
    }
    // The name is shown before the request is sent, even if the check-in later fails.
    view.setSiswa(nama);
    ListAbsensiMakanInteractor interactor = this.interactor;
    Context context = this.context;
    SiswaRestModel restModel = this.restModel;
    String idSiswa;
    if (siswa == null) {
      idSiswa = null;
    } else {
      idSiswa = siswa.getId_siswa();
    }
    // A null student has already cleared the shown name by this point, and then throws here, so no
    // request is sent.
    Objects.requireNonNull(idSiswa);
    String waktu = this.waktu;
    Objects.requireNonNull(waktu);
    interactor.callGetSantriAPI(context, restModel, idSiswa, waktu);
  }
}
