/*
 * Fills the memorisation detail layout from the Tahfidz extra: student name, type, waktu, page
 * range and note. The date is changed from yyyy-MM-dd into a long weekday form through
 * Helper.getDateFormat. Nothing is loaded or edited here.
 */
package id.ralrivik.android.feature.tahfidz.halaqoh.detail;

import android.os.Bundle;
import android.widget.TextView;

import id.ralrivik.android.R;
import id.ralrivik.android.base.BaseActivity;
import id.ralrivik.android.models.tahfidz.Tahfidz;
import id.ralrivik.android.utils.Helper;

/**
 * Read-only view of one memorisation record, the Tahfidz passed under "data".
 */
public final class DetailActivity extends BaseActivity<Object, Object> {

    @Override
    public int createLayout() {
        return R.layout.activity_detail_hafalan;
    }

    @Override
    public Object createPresenter() {
        return null;
    }

    @Override
    public void startingUpActivity(Bundle savedInstanceState) {
        setTitle(R.string.lbl_detail_hafalan);
        // The extra is cast without a check, so the screen must be started with a Tahfidz under
        // "data", as ListHalaqohActivity does. Without one, the first setText throws a
        // NullPointerException.
        Tahfidz data = (Tahfidz) getIntent().getSerializableExtra("data");
        ((TextView) findViewById(R.id.tv_name)).setText(data.getNama_siswa());
        ((TextView) findViewById(R.id.tv_date)).setText(Helper.INSTANCE.getDateFormat(this, data.getDate(), "yyyy-MM-dd", "EEEE, dd MMMM yyyy"));
        ((TextView) findViewById(R.id.tv_jenis)).setText(data.getJenis_tahfidz());
        ((TextView) findViewById(R.id.tv_waktu)).setText(data.getWaktu_tahfidz());
        ((TextView) findViewById(R.id.tv_halaman)).setText("Halaman " + data.getHalaman() + " - " + data.getHalaman_end());
        ((TextView) findViewById(R.id.tv_detail)).setText(data.getDetail());
    }
}
