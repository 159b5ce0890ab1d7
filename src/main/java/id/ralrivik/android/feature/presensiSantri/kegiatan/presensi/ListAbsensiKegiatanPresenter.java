/*
 * Drives the attendance list for one activity. It reads the date and activity type (waktu) from
 * the launching intent, loads the students for them, and shows the list with a header taken from
 * the first row. A student is marked either by choosing them or by a scanned barcode, and both
 * paths end on the success page. Scanning first passes a camera permission check whose callback
 * opens the scan page or shows the reason. The interactor reports back through this object's
 * InteractorOutput methods.
 */
package id.ralrivik.android.feature.presensiSantri.kegiatan.presensi;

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

public final class ListAbsensiKegiatanPresenter
        extends BasePresenter<ListAbsensiKegiatanContract.View>
        implements ListAbsensiKegiatanContract.Presenter, ListAbsensiKegiatanContract.InteractorOutput {

  private final Context context;
  private final ListAbsensiKegiatanContract.View view;

  private ListAbsensiKegiatanInteractor interactor;
  private SiswaRestModel restModel;

  private PermissionCallback cameraPermission;
  private PermissionUtil permissionUtil;
  /**
   * Both come from intent extras in onViewCreated; loadData, updateSiswa and searchByBarcode throw
   * NullPointerException while waktu is null, and loadData also while date is null.
   */
  private String date;
  private String waktu;

  private Siswa siswa;
  /**
   * jurnalPage opens the journal only while this is non-null.
   */
  private Jadwal data;

  public ListAbsensiKegiatanPresenter(Context context, ListAbsensiKegiatanContract.View view) {
    this.context = context;
    this.view = view;
    this.interactor = new ListAbsensiKegiatanInteractor(this);
    this.restModel = new SiswaRestModel(context);
    this.permissionUtil = new PermissionUtil(context);
  }

  public final Context getContext() {
    return context;
  }

  public final ListAbsensiKegiatanContract.View getView() {
    return view;
  }

  @Override
  public void onViewCreated(Intent intent) {
    // Built here, so onCheckScan must run after onViewCreated to have a callback to pass.
    this.cameraPermission =
        new PermissionCallback() {
          @Override
          public void onSuccess() {
            getView().openScanPage();
          }

          @Override
          public void onFailed() {
            ListAbsensiKegiatanContract.View view = getView();
            String string = getContext().getString(R.string.reason_permission_camera);
            view.showErrorMessage(999, string);
          }
        };

    // A missing extra leaves the field null, and the loadData call just below then throws.
    this.date = intent.getStringExtra("date");
    this.waktu = intent.getStringExtra("waktu");
    loadData();
  }

  @Override
  public void loadData() {
    ListAbsensiKegiatanInteractor listAbsensiKegiatanInteractor = interactor;
    Context context = this.context;
    SiswaRestModel siswaRestModel = this.restModel;
    String date = this.date;
    // Reloads with the stored date and type, so later calls repeat the original query.
    Objects.requireNonNull(date);

    String waktu = this.waktu;
    Objects.requireNonNull(waktu);

    listAbsensiKegiatanInteractor.callGetDataAPI(context, siswaRestModel, date, waktu);
  }

  @Override
  public void jurnalPage() {
    Jadwal data = this.data;
    if (data != null) {
      getView().onJurnal(data);
    }
  }

  @Override
  public void onCheckScan() {
    PermissionUtil permissionUtil = this.permissionUtil;
    PermissionCallback permissionCallback = this.cameraPermission;
    permissionUtil.checkCameraPermission(permissionCallback);
  }

  @Override
  public void updateSiswa(Siswa siswa) {
    this.siswa = siswa;
    // The view shows the name before the request; a null student shows null and then throws at the
    // id check, so no request is sent.
    view.setSiswa(siswa == null ? null : siswa.getNama_lengkap());

    ListAbsensiKegiatanInteractor listAbsensiKegiatanInteractor = interactor;
    Context context = this.context;
    SiswaRestModel siswaRestModel = this.restModel;
    String id_siswa = siswa == null ? null : siswa.getId_siswa();
    Objects.requireNonNull(id_siswa);

    String waktu = this.waktu;
    Objects.requireNonNull(waktu);

    listAbsensiKegiatanInteractor.callGetSantriAPI(context, siswaRestModel, id_siswa, waktu);
  }

  @Override
  public void searchByBarcode(String search) {
    ListAbsensiKegiatanInteractor listAbsensiKegiatanInteractor = interactor;
    Context context = this.context;
    SiswaRestModel siswaRestModel = this.restModel;
    String waktu = this.waktu;
    Objects.requireNonNull(waktu);

    // The scanned or typed value is sent unchanged, together with the current activity type.
    listAbsensiKegiatanInteractor.callGetSantriSearchAPI(context, siswaRestModel, search, waktu);
  }

  @Override
  public void onSuccessGetAbsen() {
    // The loading dialog is hidden before the success page opens.
    view.hideLoadingDialog();
    view.openSuccessPage();
  }

  /**
   * The whole list goes to the view first. The header then comes from the first row alone, so that
   * row must have non-null staff, date and type. An empty list sets no header.
   */
  @Override
  public void onSuccessGetData(List<Siswa> list) {
    view.setData(list);
    if (list.isEmpty()) {
      return;
    }

    ListAbsensiKegiatanContract.View view = this.view;
    String staff = list.get(0).getStaff();
    Objects.requireNonNull(staff);

    String date = list.get(0).getDate();
    Objects.requireNonNull(date);

    String waktu = list.get(0).getType();
    Objects.requireNonNull(waktu);

    view.dataClass(staff, date, waktu);
  }

  @Override
  public void onFailedAPI(int errorCode, String msg) {
    // Failures from all three calls end up here with the interactor's code and message, 999 for
    // non-REST errors.
    view.showErrorMessage(errorCode, msg);
  }

  @Override
  public void onDestroy() {
    interactor.onDestroy();
  }
}
