/*
 * Validates the activity date and name picked on the first attendance step, then passes them on to
 * the view. It also fetches the activity list through the interactor, which reports back through
 * this object's InteractorOutput methods. Each returned record becomes a dialog entry, and the
 * dialog opens with the previous pick passed as the current selection. When the user picks an
 * entry, the presenter stores it and shows its value.
 */
package id.ralrivik.android.feature.presensiSantri.kegiatan.main;

import static android.app.Activity.RESULT_OK;

import android.content.Context;

import com.prolificinteractive.materialcalendarview.CalendarDay;

import id.ralrivik.android.base.BasePresenter;
import id.ralrivik.android.models.DialogModel;
import id.ralrivik.android.models.tahfidz.Tahfidz;
import id.ralrivik.android.models.tahfidz.TahfidzRestModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import kotlin.text.StringsKt;

public final class MainPresensiKegiatanPresenter
    extends BasePresenter<MainPresensiKegiatanContract.View>
    implements MainPresensiKegiatanContract.Presenter, MainPresensiKegiatanContract.InteractorOutput {
  private final Context context;

  private final MainPresensiKegiatanContract.View view;

  private MainPresensiKegiatanInteractor interactor;
  private TahfidzRestModel restModel;
  private CalendarDay date;
  /**
   * Dialog entries built from the last non-empty fetch; each successful fetch replaces the list
   * rather than adding to it.
   */
  private ArrayList<DialogModel> izins;
  /**
   * The entry last picked through setSelectedStaff, handed back to the view whenever the dialog
   * opens again.
   */
  private DialogModel izin;

  public MainPresensiKegiatanPresenter(Context context, MainPresensiKegiatanContract.View view) {
    this.context = context;
    this.view = view;
    this.interactor = new MainPresensiKegiatanInteractor(this);
    this.restModel = new TahfidzRestModel(context);
    izins = new ArrayList<>();
  }

  public final Context getContext() {
    return context;
  }

  public final MainPresensiKegiatanContract.View getView() {
    return view;
  }

  @Override public void setSelectedDate(CalendarDay date) {
    this.date = date;
  }

  @Override public CalendarDay getSelectedDate() {
    return date;
  }

  @Override public void onViewCreated() {

  }

  @Override public void onCheck(String date, String type) {
    // A whitespace-only value such as "  " is rejected as well as an empty one, and the date is
    // checked before the type, so only one message shows at a time.
    if (StringsKt.isBlank(date) || date.length() == 0) {
      view.showMessage(999, "Tanggal Kegiatan harus dipilih");
    } else if (StringsKt.isBlank(type) || type.length() == 0) {
      view.showMessage(999, "Nama Kegiatan harus dipilih");
    } else {
      view.onNext(date, type);
    }
  }

  @Override public void onCheckStore() {
    // Both branches fetch, so the list is requested again on every call even when earlier entries
    // exist.
    if (izins.isEmpty()) {
      interactor.callGetStoressAPI(context, restModel);
    } else {
      interactor.callGetStoressAPI(context, restModel);
    }
  }

  @Override public void onSuccessGetStore(List<Tahfidz> list) {
    // An empty result shows "No Data" and leaves the earlier entries and selection untouched.
    if (list.isEmpty()) {
      view.showMessage(999, "No Data");
    } else {
      izins = new ArrayList<>();
      // Each record maps id_tahfidz to the entry id and waktu_tahfidz to the text shown in the
      // dialog.
      for (Tahfidz izin : list) {
        DialogModel dialogModel = new DialogModel();
        dialogModel.setId(izin.getId_tahfidz());
        dialogModel.setValue(izin.getWaktu_tahfidz());
        izins.add(dialogModel);
      }
      view.openStaff("Nama Kegiatan", izins, this.izin);
    }
  }

  @Override public void onSuccessAdd(String msg) {
    // The message is not shown; the screen just closes with RESULT_OK.
    view.onClose(RESULT_OK);
  }

  @Override public void onFailedAPI(int errorCode, String msg) {
    view.showMessage(errorCode, msg);
  }

  @Override public void onDestroy() {
    interactor.onDestroy();
  }

  @Override public void setSelectedStaff(DialogModel data) {
    this.izin = data;
    String value = data.getValue();
    // The picked entry must have a value, or this throws NullPointerException after izin is
    // already stored but before the view is updated.
    Objects.requireNonNull(value);
    getView().setTahfidzDate(value);
  }
}
