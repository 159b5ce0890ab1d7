/*
 * Shows the detail screen for one Pelanggaran record as the View side of an MVP trio.
 * startingUpActivity first wires the click listeners and then hands the launching Intent to
 * DetailPresenter. The presenter later pushes loaded data into setData, errors into showMessage
 * and completion into onClose. The approve and reject buttons each open a dialog that collects a
 * required text and forward it to presenter.onAprove. A date pick from SingleDateDialog is stored
 * in the presenter, which also supplies the preselected date the next time the picker opens. The
 * toolbar is set up on every resume, and the presenter is released in onDestroy.
 */
package id.ralrivik.android.feature.pelanggaran.detail;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;

import app.util.AppUtils;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.prolificinteractive.materialcalendarview.CalendarDay;

import id.ralrivik.android.R;
import id.ralrivik.android.base.BaseActivity;
import id.ralrivik.android.feature.dialog.SingleDateDialog;
import id.ralrivik.android.models.pelanggaran.Pelanggaran;
import id.ralrivik.android.rest.entity.RestException;
import id.ralrivik.android.ui.ext.CustomExtKt;
import id.ralrivik.android.utils.AppConstant;
import id.ralrivik.android.utils.Helper;
import id.ralrivik.android.utils.glide.GlideApp;

import java.util.List;

import org.threeten.bp.LocalDate;

public final class DetailActivity extends BaseActivity<DetailPresenter, DetailContract.View> implements DetailContract.View, SingleDateDialog.Listener {
   @Override
   public DetailPresenter createPresenter() {
      return new DetailPresenter(this, this);
   }

   @Override
   public int createLayout() {
      return R.layout.activity_pelanggaran;
   }

   @Override
   public void startingUpActivity(Bundle savedInstanceState) {
      // Listeners are attached before the presenter sees the Intent. If getPresenter returns null,
      // nothing is loaded and the fields keep their layout defaults.
      this.renderView();
      DetailPresenter presenter = this.getPresenter();
      if (presenter != null) {
         Intent intent = this.getIntent();
         presenter.onViewCreated(intent);
      }

   }

   @Override
   public void showMessage(int errorCode, String errorMessage) {
      // The loading dialog is hidden before branching, so every outcome clears it. That includes
      // the silent one: an ordinary code with a null message only hides the dialog and shows no
      // toast.
      this.hideLoadingDialog();
      RestException.Companion companion = RestException.Companion;
      // These three codes are checked before the generic toast, so a message sent with one of them
      // is never shown and navigation happens instead.
      if (errorCode == companion.getCODE_USER_NOT_FOUND()) {
         this.restartLoginActivity();
      } else if (errorCode == companion.getCODE_MAINTENANCE()) {
         this.openMaintenanceActivity();
      } else if (errorCode == companion.getCODE_UPDATE_APP()) {
         this.openUpdateActivity();
      } else if (errorMessage != null) {
         CustomExtKt.toast(this, this, errorMessage);
      }

   }

   @Override
   public void onClose(int resultCode) {
      Toast.makeText(this, "Success", Toast.LENGTH_SHORT).show();
      // The Intent this activity was started with is returned as the result data, so the caller
      // gets back its own extras along with resultCode.
      this.setResult(resultCode, this.getIntent());
      this.finish();
   }

   private final void renderView() {
      ((TextView)this.findViewById(R.id.btn_aprove)).setOnClickListener(it -> {
         AlertDialog.Builder builder = new AlertDialog.Builder(this);
         builder.setTitle("Info");
         builder.setMessage("Anda Sudah Memproses Laporan ini, Silahkan isi Penjelasan Hukumannya dan klik tombol diproses");
         EditText input = new EditText(this);
         AppUtils.styleHint(0, input, "Penjelasan Hukuman");
         input.setPaddingRelative(60, 15, 60, 15);
         AppUtils.configureEditText(input, 51, false, builder, input);
         builder.setCancelable(false);
         // The check is exact equality with "", so text made only of spaces is accepted. The
         // dialog closes after either button, so an empty entry shows the toast and the user must
         // open the dialog again.
         builder.setPositiveButton("Diproses", (dialogInterface, i) -> {
            String data = input.getText().toString();
            if (data.equals("")) {
               Toast.makeText(this, "Anda Harus memasukkan Penjelasan...", Toast.LENGTH_LONG).show();
            } else {
               DetailPresenter presenter = this.getPresenter();
               if (presenter != null) {
                  // "aprove" and "reject" are the only two values this screen passes, each with
                  // the non-empty text typed in its dialog.
                  presenter.onAprove("aprove", data);
               }
            }

         }).setNegativeButton("Kembali", (dialogInterface, i) -> dialogInterface.dismiss()).show();
      });
      ((TextView)this.findViewById(R.id.btn_reject)).setOnClickListener(it -> {
         AlertDialog.Builder builder = new AlertDialog.Builder(this);
         builder.setTitle("Info");
         builder.setMessage("Anda menolak laporan ini, Silahkan isi Alasan Anda");
         EditText input = new EditText(this);
         AppUtils.styleHint(0, input, "Ketik Alasan Anda");
         input.setPaddingRelative(60, 15, 60, 15);
         AppUtils.configureEditText(input, 51, false, builder, input);
         builder.setCancelable(false);
         builder.setPositiveButton("Tolak", (dialogInterface, i) -> {
            String data = input.getText().toString();
            if (data.equals("")) {
               Toast.makeText(this, "Anda Harus memasukkan Alasan...", Toast.LENGTH_LONG).show();
            } else {
               DetailPresenter presenter = this.getPresenter();
               if (presenter != null) {
                  presenter.onAprove("reject", data);
               }
            }

         }).setNegativeButton("Kembali", (dialogInterface, i) -> dialogInterface.dismiss()).show();
      });
      ((TextView)this.findViewById(R.id.et_date)).setOnClickListener(it -> {
         // Today is passed as the earliest selectable date. The presenter's stored date, if any,
         // is preselected, and no upper bound is given.
         LocalDate minDate = LocalDate.now();
         DetailPresenter presenter = this.getPresenter();
         CalendarDay selectedDate = presenter != null ? presenter.getSelectedDate() : null;
         this.openSingleDatePickerDialog(selectedDate, minDate, null, AppConstant.Code.INSTANCE.getCODE_FILTER_DATE_SELL());
      });
   }

   @Override
   public void openSingleDatePickerDialog(CalendarDay selectedDate, LocalDate minDate, LocalDate maxDate, int requestCode) {
      SingleDateDialog dialog = SingleDateDialog.Companion.newInstance();
      dialog.setData(selectedDate, minDate, maxDate, -1);
      dialog.show(this.getSupportFragmentManager(), "SingleDateDialog");
   }

   @Override
   @SuppressLint({"SetTextI18n"})
   public void setData(List<Pelanggaran> list) {
      ((TextView)this.findViewById(R.id.et_namae)).setText(list.get(0).getNama_siswa());
      ((TextView)this.findViewById(R.id.et_kelas)).setText(list.get(0).getKelas());
      ((TextView)this.findViewById(R.id.et_date)).setText(Helper.INSTANCE.getDateFormat(this, list.get(0).getDate(), "yyyy-MM-dd", "EEEE, dd MMMM yyyy"));
      ((TextView)this.findViewById(R.id.et_lastdate)).setText(list.get(0).getHour());
      ((TextView)this.findViewById(R.id.et_alasan)).setText(list.get(0).getNama_pelanggaran());
      ((TextView)this.findViewById(R.id.et_day)).setText(list.get(0).getLocation());
      ((TextView)this.findViewById(R.id.et_detail)).setText(list.get(0).getDetail());
      ((TextView)this.findViewById(R.id.et_pelapor)).setText(list.get(0).getStaff());
      ((TextView)this.findViewById(R.id.et_penindak)).setText(list.get(0).getPenindak());
      // A null image hides the whole ll_doc block (8 is View.GONE). Otherwise Glide shows
      // ic_noimage while loading and on failure, and the image is center-cropped before its
      // corners are rounded by 4 px.
      if (list.get(0).getImg() == null) {
         ((LinearLayout)this.findViewById(R.id.ll_doc)).setVisibility(8);
      } else {
         GlideApp.with(this).load(list.get(0).getImg()).error(R.drawable.ic_noimage).placeholder(R.drawable.ic_noimage).transform(new Transformation[]{new CenterCrop(), new RoundedCorners(4)}).into((ImageView)this.findViewById(R.id.et_photo));
      }

      // Two statuses get getAlasan appended, each with its own label, and both read that same
      // field. Any other status, including null, is shown as is. Calling equals on the literal
      // keeps a null status from throwing.
      if ("Laporan Ditolak".equals(list.get(0).getStatus())) {
         ((TextView)this.findViewById(R.id.et_status)).setText(list.get(0).getStatus() + " dengan alasan: " + list.get(0).getAlasan());
      } else if ("Selesai".equals(list.get(0).getStatus())) {
         ((TextView)this.findViewById(R.id.et_status)).setText(list.get(0).getStatus() + " dengan hukuman: " + list.get(0).getAlasan());
      } else {
         ((TextView)this.findViewById(R.id.et_status)).setText(list.get(0).getStatus());
      }

      // Action buttons are only shown to a department head while the report is still new
      if ("YES".equals(list.get(0).getKabag())) {
         // Visibility is set in every branch (0 is View.VISIBLE, 8 is View.GONE), so the buttons
         // are also hidden when kabag or status is null.
         if ("Laporan Masuk".equals(list.get(0).getStatus())) {
            ((LinearLayout)this.findViewById(R.id.ll_tombol)).setVisibility(0);
         } else {
            ((LinearLayout)this.findViewById(R.id.ll_tombol)).setVisibility(8);
         }
      } else {
         ((LinearLayout)this.findViewById(R.id.ll_tombol)).setVisibility(8);
      }

   }

   @Override
   public void onDateClicked(CalendarDay selectedDate, int requestCode) {
      // requestCode is not checked, so every pick simply replaces the presenter's stored date.
      DetailPresenter presenter = this.getPresenter();
      if (presenter != null) {
         presenter.setSelectedDate(selectedDate);
      }

   }

   @Override
   public void onDestroy() {
      super.onDestroy();
      // The superclass teardown runs first, and then the presenter is told to release its
      // resources.
      DetailPresenter presenter = this.getPresenter();
      if (presenter != null) {
         presenter.onDestroy();
      }

   }

   /**
    * Called from onResume, so the title and up arrow are applied again each time the screen
    * returns to the front. Elevation 0 removes the bar's shadow.
    */
   private final void setupToolbar() {
      ActionBar actionBar = this.getSupportActionBar();
      if (actionBar != null) {
         actionBar.setDisplayHomeAsUpEnabled(true);
         actionBar.setDisplayShowHomeEnabled(true);
         actionBar.setTitle(this.getString(R.string.lbl_detail_pelanggaran));
         actionBar.setElevation(0.0F);
      }

   }

   @Override
   public boolean onOptionsItemSelected(MenuItem item) {
      // The up arrow finishes without calling setResult, so the caller receives RESULT_CANCELED
      // unless onClose already set a result. The item is still passed to super.
      if (item.getItemId() == android.R.id.home) {
         this.finish();
      }

      return super.onOptionsItemSelected(item);
   }

   @Override
   public void onResume() {
      super.onResume();
      this.setupToolbar();
   }
}
