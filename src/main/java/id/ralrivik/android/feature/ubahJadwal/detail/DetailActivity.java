/*
 * Reads the request from the intent once at start-up and copies six of its fields into text views;
 * it makes no backend call and offers no action.
 */
package id.ralrivik.android.feature.ubahJadwal.detail;

import android.os.Bundle;
import android.widget.TextView;

import id.ralrivik.android.R;
import id.ralrivik.android.base.BaseActivity;
import id.ralrivik.android.models.ubahJadwal.UbahJadwal;

/**
 * One schedule-change request ("data" = UbahJadwal): slot, date, both teachers, reason, status.
 */
public final class DetailActivity extends BaseActivity<Object, Object> {

    @Override
    public int createLayout() {
        return R.layout.activity_detail_ubahjadwal;
    }

    @Override
    public Object createPresenter() {
        // No presenter is used, since the screen only displays.
        return null;
    }

    @Override
    public void startingUpActivity(Bundle savedInstanceState) {
        if (getSupportActionBar() != null) getSupportActionBar().setTitle("Detail Ubah Jadwal");
        // The caller must put an UbahJadwal under "data", as ListUbahJadwalActivity does;
        // otherwise data is null and the next line throws.
        UbahJadwal data = (UbahJadwal) getIntent().getSerializableExtra("data");
        ((TextView) findViewById(R.id.tv_jadwal)).setText(data.getJadwal());
        ((TextView) findViewById(R.id.tv_date)).setText(data.getDate());
        ((TextView) findViewById(R.id.tv_name_staff)).setText(data.getStaff());
        ((TextView) findViewById(R.id.tv_name_staffb)).setText(data.getStaff2());
        ((TextView) findViewById(R.id.tv_alasan)).setText(data.getAlasan());
        ((TextView) findViewById(R.id.tv_status)).setText(data.getStatus());
    }
}
