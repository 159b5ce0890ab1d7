/*
 * Screen for the family-member list. It wires a vertical RecyclerView to its adapter before asking
 * the presenter to load, then receives either the list, which the adapter shows, or an error code
 * and message. Three RestException codes open the login, maintenance or update screen, and every
 * other code becomes a toast with the message. Destroying the screen tells the presenter, so a
 * request still running no longer reaches it.
 */
package id.ralrivik.android.feature.dataKeluarga.list;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.util.AppUtils;
import id.ralrivik.android.R;
import id.ralrivik.android.base.BaseActivity;
import id.ralrivik.android.models.staff.Keluarga;
import id.ralrivik.android.rest.entity.RestException;
import id.ralrivik.android.ui.ext.CustomExtKt;

/**
 * The signed-in staff member's family members, listed from the backend.
 */
public final class DataKeluargaListActivity extends BaseActivity<DataKeluargaListPresenter, DataKeluargaListContract.View> implements DataKeluargaListContract.View {
    private final DataKeluargaListAdapter adapter = new DataKeluargaListAdapter();

    public DataKeluargaListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public int createLayout() {
        // The documents and education screens use this layout too, and it must hold a RecyclerView
        // with id rv_list.
        return R.layout.activity_list_pegawai;
    }

    @Override
    public DataKeluargaListPresenter createPresenter() {
        return new DataKeluargaListPresenter(this, this);
    }

    @Override
    public void startingUpActivity(Bundle savedInstanceState) {
        AppUtils.configureActionBar(getSupportActionBar(), true, true, getString(R.string.lbl_data_keluarga), 0f);
        RecyclerView list = findViewById(R.id.rv_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        // Called after the adapter is attached, so a result arriving later has somewhere to land.
        getPresenter().onViewCreated();
    }

    @Override
    public void setData(List<Keluarga> list) {
        adapter.setItems(list);
    }

    @Override
    public void showErrorMessage(int code, String msg) {
        // The first matching code wins. The message text is used only when no code matches.
        if (code == RestException.Companion.getCODE_USER_NOT_FOUND()) {
            restartLoginActivity();
        } else if (code == RestException.Companion.getCODE_MAINTENANCE()) {
            openMaintenanceActivity();
        } else if (code == RestException.Companion.getCODE_UPDATE_APP()) {
            openUpdateActivity();
        } else {
            CustomExtKt.toast(this, this, msg);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The up arrow finishes the screen, but the item is still passed to the superclass and
            // its result returned.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getPresenter().onDestroy();
    }
}
