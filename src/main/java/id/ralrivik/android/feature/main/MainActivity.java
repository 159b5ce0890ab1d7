package id.ralrivik.android.feature.main;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import id.ralrivik.android.R;
import id.ralrivik.android.base.BaseActivity;
import id.ralrivik.android.feature.hadist.main.HadistMenuActivity;
import id.ralrivik.android.feature.penilaian.jenis.JenisPenilaianActivity;
import id.ralrivik.android.feature.menu.MenuFragment;
import id.ralrivik.android.feature.jadwal.list.ListJadwalActivity;
import id.ralrivik.android.feature.laporanAbsenKelas.gedung.ListGedungKelasActivity;
import id.ralrivik.android.feature.penjemputan.list.ListEventActivity;
import id.ralrivik.android.utils.AppSession;

/**
 * Home: greets the signed-in user and lists each feature's first screen; the labels are the
 * string-array home_menu, in the order of SCREENS. Below them, the account menu (MenuFragment).
 */
public final class MainActivity extends BaseActivity<Object, Object> implements MenuFragment.MenuClick {
    private static final Class<?>[] SCREENS = {
            HadistMenuActivity.class,
            JenisPenilaianActivity.class,
            ListJadwalActivity.class,
            id.ralrivik.android.feature.waliKelas.kelas.ListKelasActivity.class,
            ListEventActivity.class,
            ListGedungKelasActivity.class,
    };

    @Override
    public int createLayout() {
        return R.layout.activity_main;
    }

    @Override
    public Object createPresenter() {
        return null;
    }

    @Override
    public void startingUpActivity(Bundle savedInstanceState) {
        ((TextView) findViewById(R.id.tv_name)).setText(new AppSession().getName(this));
        ListView menu = findViewById(R.id.lv_menu);
        menu.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1,
                getResources().getStringArray(R.array.home_menu)));
        menu.setOnItemClickListener((parent, view, position, id) ->
                startActivity(new Intent(this, SCREENS[position])));
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_menu, MenuFragment.newInstance()).commit();
        }
    }

    @Override
    public void loadStore() {
        recreate();
    }
}
