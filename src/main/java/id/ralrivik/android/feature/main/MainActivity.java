/*
 * Builds the home screen from the home_menu labels and the SCREENS table: a tap on row N starts
 * SCREENS[N], adding extras for the rows that need them. The greeting is whatever name AppSession
 * holds when the screen starts, and the account menu fragment is placed into fl_menu. The activity
 * has no presenter, and a loadStore call rebuilds the whole screen.
 */
package id.ralrivik.android.feature.main;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import id.ralrivik.android.R;
import id.ralrivik.android.base.BaseActivity;
import id.ralrivik.android.feature.dzikirPagiPetang.list.DzikirPagiPetangActivity;
import id.ralrivik.android.feature.hadist.main.HadistMenuActivity;
import id.ralrivik.android.feature.penilaian.jenis.JenisPenilaianActivity;
import id.ralrivik.android.feature.tahfidz.halaqoh.list.ListHalaqohActivity;
import id.ralrivik.android.feature.tahfidz.main.MainTahfidzActivity;
import id.ralrivik.android.feature.tahfidz.penilaian.list.ListPenilaianActivity;
import id.ralrivik.android.feature.menu.MenuFragment;
import id.ralrivik.android.feature.hisnulMuslim.title.HisnulMuslimListActivity;
import id.ralrivik.android.feature.kaaba.KaabaActivity;
import id.ralrivik.android.feature.quran.surah.QuranListActivity;
import id.ralrivik.android.feature.tv.TvActivity;
import id.ralrivik.android.feature.jadwal.list.ListJadwalActivity;
import id.ralrivik.android.feature.laporanAbsenKelas.gedung.ListGedungKelasActivity;
import id.ralrivik.android.feature.penjemputan.list.ListEventActivity;
import id.ralrivik.android.utils.AppSession;

/**
 * Home: greets the signed-in user and lists each feature's first screen; the labels are the
 * string-array home_menu, in the order of SCREENS (keep the two in step). Below them, the account menu (MenuFragment).
 */
public final class MainActivity extends BaseActivity<Object, Object> implements MenuFragment.MenuClick {
    /**
     * Forty entries, indexed by list row. Rows 2 and 3 both open DzikirPagiPetangActivity, and
     * rows 34 and 35 both open ListAmbilTabunganActivity; each pair is told apart only by the
     * extras added on click. home_menu must not have more items than this table, since a row past
     * its end would throw ArrayIndexOutOfBoundsException.
     */
    private static final Class<?>[] SCREENS = {
            HadistMenuActivity.class,
            HisnulMuslimListActivity.class,
            DzikirPagiPetangActivity.class,
            DzikirPagiPetangActivity.class,
            QuranListActivity.class,
            KaabaActivity.class,
            TvActivity.class,
            JenisPenilaianActivity.class,
            id.ralrivik.android.feature.pelanggaran.add.AddPelanggaranActivity.class,
            id.ralrivik.android.feature.pelanggaran.list.ListPelanggaranActivity.class,
            id.ralrivik.android.feature.reward.list.ListRewardActivity.class,
            id.ralrivik.android.feature.izinSantri.add.AddIzinSantriActivity.class,
            id.ralrivik.android.feature.kesehatan.add.AddKesehatanActivity.class,
            id.ralrivik.android.feature.kepengasuhan.penilaian.list.ListPenilaianKepengasuhanActivity.class,
            MainTahfidzActivity.class,
            id.ralrivik.android.feature.tahfidz.absensiTahfidz.list.ListAbsensiTahfidzActivity.class,
            ListHalaqohActivity.class,
            ListPenilaianActivity.class,
            ListJadwalActivity.class,
            id.ralrivik.android.feature.waliKelas.kelas.ListKelasActivity.class,
            ListEventActivity.class,
            id.ralrivik.android.feature.presensiSantri.makan.main.MainPresensiMakanActivity.class,
            id.ralrivik.android.feature.presensiSantri.kegiatan.main.MainPresensiKegiatanActivity.class,
            id.ralrivik.android.feature.absenMakan.gedung.ListGedungActivity.class,
            id.ralrivik.android.feature.absenAsrama.gedung.ListGedungAsramaActivity.class,
            id.ralrivik.android.feature.santriPuasa.main.MainPuasaActivity.class,
            id.ralrivik.android.feature.presensiTahfidz.main.MainPresensiTahfidzActivity.class,
            id.ralrivik.android.feature.kegiatanPegawai.list.ListKegiatanPegawaiActivity.class,
            id.ralrivik.android.feature.ubahJadwal.main.ListUbahJadwalActivity.class,
            id.ralrivik.android.feature.kesehatanPegawai.main.MainKesehatanPegawaiActivity.class,
            id.ralrivik.android.feature.addOn.workManagement.list.StaffListActivity.class,
            ListGedungKelasActivity.class,
            id.ralrivik.android.feature.dapur.main.ManageStockActivity.class,
            id.ralrivik.android.feature.tabunganSantri.gedung.ListDataAsramaActivity.class,
            id.ralrivik.android.feature.keuangan.ambilTabungan.ListAmbilTabunganActivity.class,
            id.ralrivik.android.feature.keuangan.ambilTabungan.ListAmbilTabunganActivity.class,
            id.ralrivik.android.feature.historyTransaction.main.HistoryActivity.class,
            id.ralrivik.android.feature.pengadaan.main.PengadaanActivity.class,
            id.ralrivik.android.feature.pengadaan.data.ListDataActivity.class,
            id.ralrivik.android.feature.permintaanObat.list.ListPermintaanObatActivity.class,
    };
    /** The "waktu" extra of the SCREENS entries that need one, by position; they get their label as "name". */
    private static final String[] WAKTU = {null, null, "pagi", "petang"};

    @Override
    public int createLayout() {
        return R.layout.activity_main;
    }

    @Override
    public Object createPresenter() {
        // Null: the home screen keeps no presenter and calls none.
        return null;
    }

    @Override
    public void startingUpActivity(Bundle savedInstanceState) {
        ((TextView) findViewById(R.id.tv_name)).setText(new AppSession().getName(this));
        ListView menu = findViewById(R.id.lv_menu);
        // simple_list_item_1 shows each home_menu string as one text row, so a row position is the
        // index into home_menu and SCREENS alike.
        menu.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1,
                getResources().getStringArray(R.array.home_menu)));
        menu.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent(this, SCREENS[position]);
            // Only rows 2 and 3 match: row 2 gets waktu pagi and row 3 gets waktu petang, each
            // with its own label as name. Rows from 4 on are past the end of WAKTU and get
            // nothing.
            if (position < WAKTU.length && WAKTU[position] != null)
                intent.putExtra("waktu", WAKTU[position]).putExtra("name", (String) parent.getItemAtPosition(position));
            // Compared by class, so both ListAmbilTabunganActivity rows get their own label as
            // jenis, which is what tells the two apart.
            if (SCREENS[position] == id.ralrivik.android.feature.keuangan.ambilTabungan.ListAmbilTabunganActivity.class) intent.putExtra("jenis", (String) parent.getItemAtPosition(position));
            startActivity(intent);
        });
        // On recreate or rotation the FragmentManager restores the MenuFragment itself. A fresh
        // instance is therefore placed only on a first start, and a restored one keeps its state.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_menu, MenuFragment.newInstance()).commit();
        }
    }

    @Override
    public void loadStore() {
        // recreate rebuilds the activity, so the greeting is read from AppSession again and
        // startingUpActivity runs with a saved state, keeping the restored menu fragment.
        recreate();
    }
}
