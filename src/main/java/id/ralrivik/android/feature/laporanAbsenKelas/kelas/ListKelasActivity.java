/*
 * Lists the classes of one building with their student counts and, on tap, shows that class's
 * attendance in a dialog. There is no presenter, so the activity calls the REST models itself. It
 * keeps the loaded classes in a list in the same order as the rows and keeps every request in one
 * CompositeDisposable. Errors from both requests go through showError.
 */
package id.ralrivik.android.feature.laporanAbsenKelas.kelas;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;
import java.util.List;

import id.ralrivik.android.R;
import id.ralrivik.android.base.BaseActivity;
import id.ralrivik.android.models.asrama.Asrama;
import id.ralrivik.android.models.asrama.AsramaRestModel;
import id.ralrivik.android.models.siswa.Siswa;
import id.ralrivik.android.models.siswa.SiswaRestModel;
import id.ralrivik.android.rest.entity.RestException;
import id.ralrivik.android.ui.ext.CustomExtKt;
import id.ralrivik.android.utils.AppSession;
import io.reactivex.disposables.CompositeDisposable;

/**
 * The classes of the building under "id_asrama" ("nama_asrama" is the title); a tap shows the
 * class's attendance of today, one student a line.
 */
public final class ListKelasActivity extends BaseActivity<Object, Object> {
    /**
     * Holds the class load and every attendance request from taps, so onDestroy cancels them all.
     */
    private final CompositeDisposable requests = new CompositeDisposable();
    /**
     * Appended in the same order as the adapter rows, so a tapped position finds its class.
     */
    private final List<Asrama> classes = new ArrayList<>();

    @Override
    public int createLayout() {
        return R.layout.activity_laporan_kelas;
    }

    @Override
    public Object createPresenter() {
        return null;
    }

    @Override
    public void startingUpActivity(Bundle savedInstanceState) {
        setTitle(getIntent().getStringExtra("nama_asrama"));
        // The token is read once and reused by every tap's request.
        String token = new AppSession().getToken(this);
        ListView list = findViewById(R.id.lv_kelas);
        requests.add(new AsramaRestModel(this).getLaporanKelas(token, getIntent().getStringExtra("id_asrama")).subscribe(result -> {
            classes.addAll(result);
            List<String> names = new ArrayList<>();
            // A class named X with 30 students shows as "X (30 siswa)".
            for (Asrama kelas : result) names.add(kelas.getNama_asrama() + " (" + kelas.getJumlah_santri() + " siswa)");
            list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        }, this::showError));
        // Before the classes arrive the list has no rows, so no tap can index an empty list.
        list.setOnItemClickListener((parent, view, position, id) -> {
            Asrama kelas = classes.get(position);
            // Each tap starts a new request and adds it to the container. Tapping twice shows two
            // dialogs.
            requests.add(new SiswaRestModel(this).getLaporanAbsen(token, kelas.getId_asrama()).subscribe(students -> {
                List<String> lines = new ArrayList<>();
                for (Siswa siswa : students) lines.add(siswa.getNama_lengkap() + ": " + siswa.getStatus_absen());
                // Items have no listener, so tapping a student line only closes the dialog.
                new AlertDialog.Builder(this).setTitle(kelas.getNama_asrama())
                        .setItems(lines.toArray(new String[0]), null).setPositiveButton("OK", null).show();
            }, this::showError));
        });
    }

    private void showError(Throwable error) {
        // Errors that are not a RestException count as 999 and end in the toast.
        int code = error instanceof RestException ? ((RestException) error).getErrorCode() : 999;
        if (code == RestException.Companion.getCODE_USER_NOT_FOUND()) {
            restartLoginActivity();
        } else if (code == RestException.Companion.getCODE_MAINTENANCE()) {
            openMaintenanceActivity();
        } else if (code == RestException.Companion.getCODE_UPDATE_APP()) {
            openUpdateActivity();
        } else {
            // A null message shows as the text "null".
            CustomExtKt.toast(this, this, String.valueOf(error.getMessage()));
        }
    }

    @Override
    protected void onDestroy() {
        // Requests are cancelled before the activity's own teardown so no callback reaches a
        // destroyed screen.
        requests.dispose();
        super.onDestroy();
    }
}
