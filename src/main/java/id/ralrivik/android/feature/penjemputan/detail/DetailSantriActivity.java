/*
 * Shows one student's pickup record and lets the user mark the student as picked up or as
 * returned. At startup both buttons are wired first, then the launching intent goes to the
 * presenter. setInfo and setProfile fill the same text views and photo, and setProfile also
 * decides which action button is visible. Each button opens a dialog that asks for a name; a
 * non-empty name shows the loading dialog and is passed to the presenter. On success,
 * openSuccessPage reloads the profile; on failure, showMessage hides the loading dialog and routes
 * by error code.
 */
package id.ralrivik.android.feature.penjemputan.detail;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.core.widget.NestedScrollView;

import app.util.AppUtils;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;

import com.bumptech.glide.load.Transformation;

import kotlin.jvm.internal.Intrinsics;

import id.ralrivik.android.R;
import id.ralrivik.android.base.BaseActivity;
import id.ralrivik.android.models.penjemputan.Penjemputan;
import id.ralrivik.android.rest.entity.RestException;
import id.ralrivik.android.ui.ext.CustomExtKt;
import id.ralrivik.android.utils.glide.GlideApp;

import java.util.Locale;

public final class DetailSantriActivity extends BaseActivity<DetailSantriPresenter, DetailSantriContract.View> implements DetailSantriContract.View {

    private Bitmap qrImage;

    /**
     * Builds the two name dialogs. They follow the same steps and differ only in their texts and
     * in calling onPenjemputan or onPengembalian.
     */
    private final void renderView() {
        // A new dialog and EditText are built on every tap, so nothing typed in an earlier dialog
        // carries over.
        findViewById(R.id.btn_dijemput).setOnClickListener(v -> {
            AlertDialog.Builder alert = new AlertDialog.Builder(this);
            alert.setTitle("Info");
            alert.setMessage("Masukkan nama penjemput dan Tekan OK Jika Santri sudah di jemput kerumah");

            EditText input = new EditText(this);
            AppUtils.styleHint(0, input, "Nama Penjemput");
            input.setPaddingRelative(60, 15, 60, 15);

            AppUtils.configureEditText(input, Gravity.TOP | Gravity.LEFT, false, alert, input);
            // Not cancelable, so the back key or a tap outside does not close it; only OKE or
            // Batal do.
            alert.setCancelable(false);
            alert.setPositiveButton("OKE", (dialog, which) -> {
                Intrinsics.checkNotNullParameter(input, "$input");
                String value = input.getText().toString();
                // Only the exact empty string is rejected, so a name made of spaces still goes to
                // the presenter.
                if (Intrinsics.areEqual(value, "")) {
                    Toast.makeText(this, "Anda Tidak memasukkan Nama Penjemput...", Toast.LENGTH_LONG).show();
                } else {
                    // The loading dialog appears before the request starts; showMessage hides it
                    // when the request fails.
                    showLoadingDialog();
                    DetailSantriPresenter presenter = getPresenter();
                    if (presenter != null) {
                        presenter.onPenjemputan(value);
                    }
                }
            });
            alert.setNegativeButton("Batal", (dialog, which) -> dialog.dismiss());
            alert.show();
        });

        // Same flow as the pickup button, for bringing the student back; the typed name goes to
        // onPengembalian.
        findViewById(R.id.btn_dikembalikan).setOnClickListener(v -> {
            AlertDialog.Builder alert = new AlertDialog.Builder(this);
            alert.setTitle("Info");
            alert.setMessage("Masukkan nama Pengantar dan Tekan OK Jika Santri sudah di Antar kepondok");

            EditText input = new EditText(this);
            AppUtils.styleHint(0, input, "Nama Pengantar");
            input.setPaddingRelative(60, 15, 60, 15);

            AppUtils.configureEditText(input, Gravity.TOP | Gravity.LEFT, false, alert, input);
            alert.setCancelable(false);
            alert.setPositiveButton("OKE", (dialog, which) -> {
                Intrinsics.checkNotNullParameter(input, "$input");
                String value = input.getText().toString();
                if (Intrinsics.areEqual(value, "")) {
                    Toast.makeText(this, "Anda Tidak memasukkan Nama Pengantar...", Toast.LENGTH_LONG).show();
                } else {
                    showLoadingDialog();
                    DetailSantriPresenter presenter = getPresenter();
                    if (presenter != null) {
                        presenter.onPengembalian(value);
                    }
                }
            });
            alert.setNegativeButton("Batal", (dialog, which) -> dialog.dismiss());
            alert.show();
        });
    }

    /**
     * Runs from onResume, so the up arrow, the title and the flat elevation are applied again each
     * time the screen returns.
     */
    private final void setupToolbar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setTitle(getString(R.string.lbl_data_siswa));
            actionBar.setElevation(0.0f);
        }
    }

    @Override
    public NestedScrollView getParentLayout() {
        // Throws at once if the layout has no ns_scroll view, instead of returning null.
        NestedScrollView ns_scroll = findViewById(R.id.ns_scroll);
        Intrinsics.checkNotNullExpressionValue(ns_scroll, "ns_scroll");
        return ns_scroll;
    }

    @Override
    public void loadProfile() {
        // The refresh goes through the presenter and does nothing if there is none.
        DetailSantriPresenter presenter = getPresenter();
        if (presenter != null) {
            presenter.loadProfile();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intrinsics.checkNotNullParameter(item, "item");
        // The toolbar up arrow closes this screen; the item is still passed to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        setupToolbar();
    }

    @Override
    public void openSuccessPage() {
        // Reloads the profile so the status and the buttons show the finished action, then shows a
        // short toast.
        loadProfile();
        Toast.makeText(this, "Success", Toast.LENGTH_SHORT).show();
    }

    /**
     * Each field is cleared before its value is set, so a null value leaves the view blank instead
     * of keeping text from an earlier call. Model fields map to views by position, not by view
     * name: sekolah to tv_store, nama_lengkap to tv_name_staff, nis to tv_job, kelas to tv_id,
     * asrama to tv_phone, nama_event to tv_email and status to tv_status. Unlike setProfile, this
     * method does not change button visibility.
     */
    @Override
    public void setInfo(Penjemputan data) {
        Intrinsics.checkNotNullParameter(data, "data");
        ((TextView) findViewById(R.id.tv_store)).setText("");
        if (data.getSekolah() != null) {
            ((TextView) findViewById(R.id.tv_store)).setText(data.getSekolah());
        }

        ((TextView) findViewById(R.id.tv_name_staff)).setText("");
        String nama_lengkap = data.getNama_lengkap();
        if (nama_lengkap != null) {
            // Locale.ROOT keeps the casing the same whatever the device language; for example,
            // "ahmad" becomes "AHMAD".
            String upperCase = nama_lengkap.toUpperCase(Locale.ROOT);
            Intrinsics.checkNotNullExpressionValue(upperCase, "this as java.lang.String).toUpperCase(locale)");
            ((TextView) findViewById(R.id.tv_name_staff)).setText(upperCase);
            ((TextView) findViewById(R.id.tv_name_staff)).setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        }

        ((TextView) findViewById(R.id.tv_job)).setText("");
        String nis = data.getNis();
        if (nis != null) {
            String upperCase = nis.toUpperCase(Locale.ROOT);
            Intrinsics.checkNotNullExpressionValue(upperCase, "this as java.lang.String).toUpperCase(locale)");
            ((TextView) findViewById(R.id.tv_job)).setText(upperCase);
        }

        ((TextView) findViewById(R.id.tv_id)).setText("");
        if (data.getKelas() != null) {
            ((TextView) findViewById(R.id.tv_id)).setText(data.getKelas());
        }

        ((TextView) findViewById(R.id.tv_phone)).setText("");
        if (data.getAsrama() != null) {
            ((TextView) findViewById(R.id.tv_phone)).setText(data.getAsrama());
        }

        ((TextView) findViewById(R.id.tv_email)).setText("");
        if (data.getNama_event() != null) {
            ((TextView) findViewById(R.id.tv_email)).setText(data.getNama_event());
        }

        ((TextView) findViewById(R.id.tv_status)).setText("");
        if (data.getStatus() != null) {
            ((TextView) findViewById(R.id.tv_status)).setText(data.getStatus());
        }
        // The user drawable shows while the photo loads and when loading fails. CenterCrop and
        // then CircleCrop fill the square and cut it to a round avatar.
        GlideApp.with(this).load(data.getImg()).error(R.drawable.user).placeholder(R.drawable.user).transform(new Transformation[]{new CenterCrop(), new CircleCrop()}).into((ImageView) findViewById(R.id.iv_photo));
    }

    /**
     * Uses the same clear-then-set pattern as setInfo, with a different mapping: no_kk to
     * tv_store, name to tv_name_staff, job to tv_job, id to tv_id, phone to tv_phone, email to
     * tv_email and status to tv_status. name and job are uppercased with Locale.ROOT.
     */
    @Override
    public void setProfile(String phone, String id, String name, String email, String job, String store, String logo, String image, String status, String no_kk) {
        ((TextView) findViewById(R.id.tv_store)).setText("");
        if (no_kk != null) {
            ((TextView) findViewById(R.id.tv_store)).setText(no_kk);
        }

        ((TextView) findViewById(R.id.tv_name_staff)).setText("");
        if (name != null) {
            String upperCase = name.toUpperCase(Locale.ROOT);
            Intrinsics.checkNotNullExpressionValue(upperCase, "this as java.lang.String).toUpperCase(locale)");
            ((TextView) findViewById(R.id.tv_name_staff)).setText(upperCase);
            ((TextView) findViewById(R.id.tv_name_staff)).setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        }

        ((TextView) findViewById(R.id.tv_job)).setText("");
        if (job != null) {
            String upperCase = job.toUpperCase(Locale.ROOT);
            Intrinsics.checkNotNullExpressionValue(upperCase, "this as java.lang.String).toUpperCase(locale)");
            ((TextView) findViewById(R.id.tv_job)).setText(upperCase);
        }

        ((TextView) findViewById(R.id.tv_id)).setText("");
        if (id != null) {
            ((TextView) findViewById(R.id.tv_id)).setText(id);
        }

        ((TextView) findViewById(R.id.tv_phone)).setText("");
        if (phone != null) {
            ((TextView) findViewById(R.id.tv_phone)).setText(phone);
        }

        ((TextView) findViewById(R.id.tv_email)).setText("");
        if (email != null) {
            ((TextView) findViewById(R.id.tv_email)).setText(email);
        }

        ((TextView) findViewById(R.id.tv_status)).setText("");
        if (status != null) {
            ((TextView) findViewById(R.id.tv_status)).setText(status);
        }
        // The status decides the action buttons: "Belum Dijemput" shows only the pickup button,
        // "Sudah Dijemput" shows only the return button, and "Sudah Dikembalikan" hides both. A
        // null status or any other value leaves visibility as it was.
        if (status != null) {
            // The hashCode switch narrows the choice to one case, and the equals check inside each
            // case stops a different string with the same hash from matching.
            switch (status.hashCode()) {
                case 822901921:
                    if (status.equals("Belum Dijemput")) {
                        findViewById(R.id.btn_dijemput).setVisibility(View.VISIBLE);
                        findViewById(R.id.btn_dikembalikan).setVisibility(View.GONE);
                        break;
                    }
                    break;
                case 836952069:
                    if (status.equals("Sudah Dikembalikan")) {
                        findViewById(R.id.btn_dijemput).setVisibility(View.GONE);
                        findViewById(R.id.btn_dikembalikan).setVisibility(View.GONE);
                        break;
                    }
                    break;
                case 1948053657:
                    if (status.equals("Sudah Dijemput")) {
                        findViewById(R.id.btn_dijemput).setVisibility(View.GONE);
                        findViewById(R.id.btn_dikembalikan).setVisibility(View.VISIBLE);
                        break;
                    }
                    break;
                default:
                    break;
            }
        }
        // Loads the photo the same way as setInfo, but from the image argument.
        GlideApp.with(this).load(image).error(R.drawable.user).placeholder(R.drawable.user).transform(new Transformation[]{new CenterCrop(), new CircleCrop()}).into((ImageView) findViewById(R.id.iv_photo));
    }

    @Override
    public void showMessage(int errorCode, String messages) {
        // Hides the loading dialog first, so every error path clears it, including the ones that
        // leave this screen.
        hideLoadingDialog();
        if (errorCode == RestException.Companion.getCODE_USER_NOT_FOUND()) {
            restartLoginActivity();
        } else if (errorCode == RestException.Companion.getCODE_MAINTENANCE()) {
            openMaintenanceActivity();
        } else if (errorCode == RestException.Companion.getCODE_UPDATE_APP()) {
            openUpdateActivity();
        } else if (messages != null) {
            CustomExtKt.toast(this, this, messages);
        }
    }

    @Override
    public void startingUpActivity(Bundle savedInstanceState) {
        // The buttons are wired before the presenter gets the intent, so they already work when
        // data arrives.
        renderView();
        DetailSantriPresenter presenter = getPresenter();
        if (presenter != null) {
            Intent intent = getIntent();
            Intrinsics.checkNotNullExpressionValue(intent, "intent");
            presenter.onViewCreated(intent);
        }
    }

    @Override
    public DetailSantriPresenter createPresenter() {
        return new DetailSantriPresenter(this, this);
    }

    @Override
    public int createLayout() {
        // This layout must contain every view id that this class looks up.
        return R.layout.activity_santri;
    }
}
