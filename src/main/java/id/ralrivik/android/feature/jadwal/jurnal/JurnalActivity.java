/*
 * Shows one schedule entry's teacher, class, subject, date and attendance counts, and lets the
 * user edit the chapter and detail text before saving. startingUpActivity wires the save button
 * and passes the launching Intent to the presenter. The presenter reports back through the View
 * methods: setData fills the form, showMessage reports errors and onClose ends the screen with a
 * result. The loading dialog shown on save is hidden only by showMessage or by the screen
 * finishing in onClose.
 */
package id.ralrivik.android.feature.jadwal.jurnal;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;

import app.util.AppUtils;

import com.google.android.material.button.MaterialButton;

import id.ralrivik.android.R;
import id.ralrivik.android.base.BaseActivity;
import id.ralrivik.android.models.jadwal.Jadwal;
import id.ralrivik.android.rest.entity.RestException;
import id.ralrivik.android.ui.ext.CustomExtKt;
import id.ralrivik.android.utils.Helper;

import java.util.List;

public final class JurnalActivity extends BaseActivity<JurnalPresenter,
		JurnalContract.View> implements JurnalContract.View {
	
	/**
	 * Each tap hides the keyboard and shows the loading dialog before reading the form. All four
	 * values are trimmed and handed to onCheck, so any checks happen in the presenter.
	 */
	private final void renderView() {
		((MaterialButton) this.findViewById(R.id.btn_save)).setOnClickListener((view) -> {
			this.hideKeyboard();
			this.showLoadingDialog();
			String bab = AppUtils.getTrimmedText((EditText) this.findViewById(R.id.et_bab));
			String detail = AppUtils.getTrimmedText((EditText) this.findViewById(R.id.et_detail));
			// These two are read from TextViews that setData fills from the loaded record, so they
			// send back the loaded values.
			String jumlahAbsen = AppUtils.getTrimmedTextView((TextView) this.findViewById(R.id.et_jumlah_absen));
			String jumlahData = AppUtils.getTrimmedTextView((TextView) this.findViewById(R.id.et_jumlahdata));
			JurnalPresenter presenter = this.getPresenter();
			if (presenter != null) {
				presenter.onCheck(bab, detail, jumlahAbsen, jumlahData);
			}
		});
	}
	
	/**
	 * This runs from onResume, so the up arrow, title and zero elevation are applied again each
	 * time the screen returns to the foreground.
	 */
	private final void setupToolbar() {
		ActionBar supportActionBar = this.getSupportActionBar();
		if (supportActionBar != null) {
			supportActionBar.setDisplayHomeAsUpEnabled(true);
			supportActionBar.setDisplayShowHomeEnabled(true);
			supportActionBar.setTitle(this.getString(R.string.lbl_jurnal));
			supportActionBar.setElevation(0.0F);
		}
		
	}
	
	/**
	 * The launching Intent is sent back unchanged as the result data, so the caller receives the
	 * given code together with its own extras.
	 */
	@Override
	public void onClose(int RESULT_CODE) {
		Toast.makeText(this, "Success", Toast.LENGTH_SHORT).show();
		this.setResult(RESULT_CODE, this.getIntent());
		this.finish();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// The presenter is told after super.onDestroy so that it can release any work it still
		// holds for this screen.
		JurnalPresenter presenter = this.getPresenter();
		if (presenter != null) {
			presenter.onDestroy();
		}
		
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The up arrow closes the screen; the call still falls through to super for its return
		// value.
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
	
	/**
	 * Only the first record is read, so an empty list throws IndexOutOfBoundsException. The date
	 * is converted from the "yyyy-MM-dd" pattern to "EEEE, dd MMMM yyyy", and each count gets the
	 * suffix " Siswa", so 30 becomes "30 Siswa".
	 */
	@Override
	@SuppressLint("SetTextI18n")
	public void setData(List<Jadwal> list) {
		((TextView) this.findViewById(R.id.et_nama_guru)).setText(list.get(0).getStaff());
		((TextView) this.findViewById(R.id.et_nama_kelas)).setText(list.get(0).getNama_kelas());
		((TextView) this.findViewById(R.id.et_mata_pelajaran)).setText(list.get(0).getMata_pelajaran());
		((TextView) this.findViewById(R.id.et_date)).setText(Helper.INSTANCE.getDateFormat(this, list.get(0).getDate(), "yyyy-MM-dd", "EEEE, dd MMMM yyyy"));
		((TextView) this.findViewById(R.id.et_jumlah_siswa)).setText(list.get(0).getJumlah() + " Siswa");
		((TextView) this.findViewById(R.id.et_hadir)).setText(list.get(0).getHadir() + " Siswa");
		((TextView) this.findViewById(R.id.et_sakit)).setText(list.get(0).getSakit() + " Siswa");
		((TextView) this.findViewById(R.id.et_izin)).setText(list.get(0).getIzin() + " Siswa");
		((TextView) this.findViewById(R.id.et_alfa)).setText(list.get(0).getAlfa() + " Siswa");
		((EditText) this.findViewById(R.id.et_bab)).setText(list.get(0).getBab());
		((EditText) this.findViewById(R.id.et_detail)).setText(list.get(0).getDetail());
		((TextView) this.findViewById(R.id.et_jumlah_absen)).setText(list.get(0).getJumlahabsen());
		((TextView) this.findViewById(R.id.et_jumlahdata)).setText(list.get(0).getJumlah());
		
	}
	
	@Override
	public void showMessage(int code, String message) {
		// The dialog is hidden first so that every outcome, including a redirect, leaves the
		// screen usable.
		this.hideLoadingDialog();
		RestException.Companion companion = RestException.Companion;
		if (code == companion.getCODE_USER_NOT_FOUND()) {
			this.restartLoginActivity();
		} else if (code == companion.getCODE_MAINTENANCE()) {
			this.openMaintenanceActivity();
		} else if (code == companion.getCODE_UPDATE_APP()) {
			this.openUpdateActivity();
		} else if (message != null) {
			CustomExtKt.toast(this, this, message);
		}
		
	}
	
	@Override
	public void startingUpActivity(Bundle savedInstanceState) {
		// The click listener is set before the presenter starts, so the button already works once
		// data arrives.
		this.renderView();
		JurnalPresenter presenter = this.getPresenter();
		if (presenter != null) {
			Intent intent = this.getIntent();
			presenter.onViewCreated(intent);
		}
		
	}
	
	@Override
	public JurnalPresenter createPresenter() {
		return new JurnalPresenter(this, this);
	}
	
	@Override
	public int createLayout() {
		return R.layout.activity_add_jurnal;
	}
}
